/*
 * Stand-in for SmartRefreshLayout 1.x (not served): a header view placed as a child of
 * SmartRefreshLayout. The layout finds the child that implements this interface, shows it
 * above the content while the user pulls down, and drives it through these calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    /**
     * The header moved: offset is the shown height in pixels, percent is offset / height,
     * height is the trigger height and maxDragHeight the furthest it can be pulled.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** The layout changed from oldState to newState. */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** The user let go past the trigger height; a refresh is about to start. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh ended; returns how many milliseconds to keep the header open before it slides away. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
