/*
 * A ViewPager that puts page 0 on the right in a right-to-left layout, so swiping follows the
 * reading direction. In that case the adapter is shown through a wrapper that reverses the page
 * order, and setCurrentItem and the page change listeners turn positions around, so callers keep
 * using the adapter's own positions. In a left-to-right layout it behaves as a plain ViewPager.
 */
package com.quadario.libuikit.layout.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

public class RtlViewPager extends ViewPager {

    private final Map<OnPageChangeListener, ReversingListener> listeners = new HashMap<>();
    /**
     * The caller's adapter, as given to setAdapter.
     */
    private PagerAdapter adapter;
    /**
     * Set while the page order is shown reversed.
     */
    private ReversingAdapter reversingAdapter;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (reversingAdapter != null) {
            reversingAdapter.detach();
            reversingAdapter = null;
        }
        this.adapter = adapter;
        if (adapter != null && getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            reversingAdapter = new ReversingAdapter(adapter);
            super.setAdapter(reversingAdapter);
            super.setCurrentItem(reverse(0), false);
        } else {
            super.setAdapter(adapter);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(reverse(item));
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener reversing = new ReversingListener(listener);
        listeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener reversing = listeners.remove(listener);
        if (reversing != null) {
            super.removeOnPageChangeListener(reversing);
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        boolean rtl = layoutDirection == LAYOUT_DIRECTION_RTL;
        if (adapter != null && rtl != (reversingAdapter != null)) {
            // Set the adapter again in the new order and stay on the same page.
            int item = reverse(super.getCurrentItem());
            setAdapter(adapter);
            setCurrentItem(item);
        }
    }

    /**
     * Turns a page position of the caller's adapter into the shown one, or back; both are the
     * same unless the order is reversed.
     */
    private int reverse(int position) {
        return reversingAdapter == null ? position : reversingAdapter.getCount() - 1 - position;
    }

    /**
     * Shows the caller's adapter with its pages in reverse order.
     */
    private static final class ReversingAdapter extends PagerAdapter {
        private final PagerAdapter adapter;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };

        ReversingAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void detach() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int reverse(int position) {
            return adapter.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        /**
         * A change in the page count moves every shown position, so all pages are made again.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            return adapter.getPageWidth(reverse(position));
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }

    /**
     * Hands page changes on to a caller's listener with the positions of the caller's adapter.
     */
    private final class ReversingListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (reversingAdapter != null && positionOffset > 0f) {
                // Between shown pages p and p + 1 means between the caller's pages p + 1 and p,
                // seen from the other side.
                int pageSpan = Math.round(positionOffsetPixels / positionOffset);
                listener.onPageScrolled(reverse(position) - 1, 1f - positionOffset, pageSpan - positionOffsetPixels);
            } else {
                listener.onPageScrolled(reverse(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(reverse(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
