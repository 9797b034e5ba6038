/*
 * Stand-in for MagicIndicator (not served): links a MagicIndicator to an androidx ViewPager so
 * that page scrolls move the indicator and page changes select the matching title.
 */
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /** Makes indicator follow pager from now on, starting at the pager's current page; a null argument does nothing. */
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        if (indicator == null || pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        indicator.onPageSelected(pager.getCurrentItem());
        indicator.onPageScrolled(pager.getCurrentItem(), 0f, 0);
    }
}
