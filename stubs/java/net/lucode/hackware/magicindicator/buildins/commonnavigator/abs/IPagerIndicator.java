/*
 * Stand-in for MagicIndicator (not served): the marker a CommonNavigator draws under its
 * titles. The navigator hands it the title views and forwards the pager's scroll position.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The titles in page order; their bounds share the indicator's coordinate space. */
    void setTitleViews(List<View> titles);

    /** The pager is between page position and position + 1, positionOffset of the way. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Page position became the selected page. */
    void onPageSelected(int position);
}
