/*
 * Stand-in for MagicIndicator (not served): a tab title view in a CommonNavigator. The
 * navigator tells each title whether it belongs to the selected page.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    /** This title's page (index of totalCount) became the selected page. */
    void onSelected(int index, int totalCount);

    /** This title's page (index of totalCount) is no longer the selected page. */
    void onDeselected(int index, int totalCount);
}
