/*
 * Stand-in for SmartRefreshLayout 1.x (not served): the refresh listener (OnRefreshListener,
 * obfuscated as f.d). SmartRefreshLayout calls it when a pull-down is released past the header.
 */
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

@FunctionalInterface
public interface d_2 {
    /** A refresh started; call refreshLayout.g() when the new data is in. */
    void onRefresh(RefreshLayout refreshLayout);
}
