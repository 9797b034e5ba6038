/*
 * Stand-in for SmartRefreshLayout 1.x (not served): the pull-to-refresh states that
 * SmartRefreshLayout walks through and reports to its header through onStateChanged.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /** Nothing is pulled and no refresh runs. */
    None,
    /** The user pulls down, but not yet past the header height. */
    PullDownToRefresh,
    /** The user pulls down past the header height; letting go starts a refresh. */
    ReleaseToRefresh,
    /** The user let go before the header height; the header slides back. */
    PullDownCanceled,
    /** The refresh listener has been called and the layout waits for finishRefresh. */
    Refreshing,
    /** The user let go past the header height; the header settles before Refreshing. */
    RefreshReleased,
    /** finishRefresh was called; the header is about to slide away. */
    RefreshFinish
}
