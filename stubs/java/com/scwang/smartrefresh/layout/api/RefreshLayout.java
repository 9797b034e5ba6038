/*
 * Stand-in for SmartRefreshLayout 1.x (not served): the view of the refresh layout that
 * listeners and headers receive. It carries the calls that end a refresh or a load-more,
 * so a listener can finish the work it was asked to do. SmartRefreshLayout implements it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** finishRefresh(): ends a running refresh and slides the header away. */
    RefreshLayout g();

    /** finishLoadMore(): ends a running load-more. */
    RefreshLayout h();

    /** finishLoadMoreWithNoMoreData(): ends a load-more and stops further loads. */
    RefreshLayout i();

    /** setNoMoreData(boolean): true stops further load-more calls, false allows them again. */
    RefreshLayout s(boolean noMoreData);

    /** finishLoadMore(boolean success): ends a running load-more, successful or not. */
    RefreshLayout u(boolean success);
}
