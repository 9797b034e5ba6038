/*
 * A fragment that shows one paged list with a status view over it. In onCreate it makes the view
 * model and listens to its list LiveData; every page that arrives goes to setListData. Once the
 * views exist it wires the recycler view, layout manager and adapter from the create methods and
 * loads the first page. By default a first page or a refresh replaces the rows, a next page is
 * added after them, an empty first page shows the empty state and a failed one the error state.
 * A tap on the error state loads the first page again.
 */
package com.quadario.libuikit;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

import java.util.List;

public abstract class BaseListFragment<VM extends BaseListFragmentViewModel<M>, M extends BaseListModel<?>> extends BaseStatusFragment {

    protected VM mViewModel;
    /**
     * Raw so that subclasses can hand it rows of their own item type.
     */
    @SuppressWarnings("rawtypes")
    protected BaseQuickAdapter mAdapter;
    protected RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = createViewModel();
        mViewModel.getListLiveData().observe(this, this::setListData);
    }

    @Override
    protected void initViews(View rootView) {
        mRecyclerView = createRecyclerView();
        mRecyclerView.setLayoutManager(createLayoutManager());
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadInitialData();
    }

    /**
     * Loads the first page; runs once the views are set up.
     */
    protected void loadInitialData() {
        loadData(LoadEvent.EVENT_LOAD_INIT_OR_RETRY);
    }

    protected void loadData(LoadEvent event) {
        mViewModel.loadData(event);
    }

    @Override
    protected void onErrorViewClicked() {
        showLoading();
        loadData(LoadEvent.EVENT_LOAD_INIT_OR_RETRY);
    }

    /**
     * Shows one page that arrived from the view model, by the event it answers.
     */
    @SuppressWarnings("unchecked")
    public void setListData(M model) {
        if (model == null || model.event == null) {
            return;
        }
        if (model.errCode != 0) {
            showLoadFailed(model.event);
            return;
        }
        List<?> list = model.getListData();
        boolean hasRows = list != null && !list.isEmpty();
        if (model.event == LoadEvent.EVENT_LOAD_MORE) {
            if (hasRows) {
                mAdapter.addData(list);
            }
        } else if (hasRows) {
            showContent();
            mAdapter.setNewData(list);
        } else {
            mAdapter.setNewData(null);
            showEmpty();
        }
    }

    /**
     * A failed first page shows the error state. A failed refresh does so only when no rows are
     * shown, and a failed next page keeps the rows as they are.
     */
    @SuppressWarnings("unchecked")
    protected void showLoadFailed(LoadEvent event) {
        if (event == LoadEvent.EVENT_LOAD_MORE
                || (event == LoadEvent.EVENT_PULL_TO_REFRESH && !mAdapter.getData().isEmpty())) {
            return;
        }
        mAdapter.setNewData(null);
        showError();
    }

    protected abstract VM createViewModel();

    protected abstract BaseQuickAdapter<?, ?> createAdapter();

    protected abstract RecyclerView createRecyclerView();

    protected abstract RecyclerView.LayoutManager createLayoutManager();
}
