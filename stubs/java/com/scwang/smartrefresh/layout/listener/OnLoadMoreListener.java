/*
 * Stand-in for SmartRefreshLayout 1.x (not served): the load-more listener. SmartRefreshLayout
 * calls it when the list reaches its end or is pulled up.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

@FunctionalInterface
public interface OnLoadMoreListener {
    /** A load-more started; call refreshLayout.h(), i() or u(boolean) when it is done. */
    void onLoadMore(RefreshLayout refreshLayout);
}
