/*
 * A paged list fragment inside a SmartRefreshLayout. Pulling down loads the first page again
 * through onRefresh, and reaching the end loads the next page. When a page arrives the running
 * refresh or load-more is finished before the page is shown; a next page that comes back empty
 * ends the paging until the list is loaded from the start again.
 */
package com.quadario.libuikit;

import android.view.View;

import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class BaseRefreshListFragment<VM extends BaseListFragmentViewModel<M>, M extends BaseListModel<?>> extends BaseListFragment<VM, M> {

    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        smartRefreshLayout = createSmartRefreshLayout();
        smartRefreshLayout.setOnRefreshListener(this::onRefresh);
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(LoadEvent.EVENT_LOAD_MORE));
    }

    /**
     * Called by the pull-down; loads the first page again.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(LoadEvent.EVENT_PULL_TO_REFRESH);
    }

    @Override
    public void setListData(M model) {
        if (model != null && smartRefreshLayout != null) {
            if (model.event == LoadEvent.EVENT_LOAD_MORE) {
                if (model.errCode != 0) {
                    smartRefreshLayout.u(false);
                } else if (model.getListData() == null || model.getListData().isEmpty()) {
                    smartRefreshLayout.i();
                } else {
                    smartRefreshLayout.h();
                }
            } else if (model.event != null) {
                smartRefreshLayout.g();
                if (model.errCode == 0) {
                    // A fresh first page allows paging again after an earlier last page.
                    smartRefreshLayout.s(false);
                }
            }
        }
        super.setListData(model);
    }

    protected abstract SmartRefreshLayout createSmartRefreshLayout();
}
