/*
 * Stand-in for MagicIndicator (not served): supplies a CommonNavigator with the number of
 * tabs, one title view per tab and the indicator. notifyDataSetChanged makes the navigator
 * that shows this adapter rebuild its tabs.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class CommonNavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** Rebuilds the tabs of every navigator showing this adapter. */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    /** Called by CommonNavigator when it starts showing this adapter. */
    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /** Called by CommonNavigator when it stops showing this adapter. */
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
