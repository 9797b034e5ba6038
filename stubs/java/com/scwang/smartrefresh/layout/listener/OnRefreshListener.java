/*
 * Stand-in for SmartRefreshLayout 1.x (not served): the refresh listener. SmartRefreshLayout
 * calls it when a pull-down is released past the header.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

@FunctionalInterface
public interface OnRefreshListener {
    /** A refresh started; call refreshLayout.g() when the new data is in. */
    void onRefresh(RefreshLayout refreshLayout);
}
