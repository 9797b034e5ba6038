/*
 * Drives a paged, vertically swipeable list screen: subclasses supply the view model, refresh
 * layout, ViewPager2 and adapter, and this base wires them together and routes every load through
 * one path. A load starts with loadListData, which marks the fragment busy and asks the view model
 * for data. Results come back through the list LiveData observed in onCreate and land in
 * setListData, which clears the busy flag and updates the status view and adapter for the kind of
 * load that was asked for. Tab refresh events and the error view also trigger loads through
 * loadListData.
 */
package com.quadario.main.shortvideo.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quadario.chatlive.account.event.EventBus;
import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.tabrefresh.TabRefreshByEName;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.BaseStatusFragment;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseListViewpager2Fragment<ViewModel extends BaseListFragmentViewModel<Model>, Model extends BaseListModel<M>, M> extends BaseStatusFragment {
    /**
     * Holds views found by findCachedViewById, keyed by view id; onDestroyView empties it.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();
    /**
     * True from the moment a load is requested until its result reaches setListData; while true,
     * tab refresh events are ignored.
     */
    private boolean mIsLoadingListData;
    public ViewModel viewModel;
    public ViewPager2 viewPager2;
    public SmartRefreshLayout smartRefreshLayout;
    public BaseQuickAdapter<M, BaseViewHolder> adapter;
    /**
     * Identifies which tab this fragment is; it is read from the fragment arguments in onCreate
     * and matched against tab refresh events.
     */
    private String eName = "";

    public final boolean getMIsLoadingListData() {
        return mIsLoadingListData;
    }

    public final void setMIsLoadingListData(boolean mIsLoadingListData) {
        this.mIsLoadingListData = mIsLoadingListData;
    }

    public final ViewModel getViewModel() {
        return viewModel;
    }

    public final void setViewModel(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public final ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public final void setViewPager2(ViewPager2 viewPager2) {
        this.viewPager2 = viewPager2;
    }

    public final SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    public final void setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.smartRefreshLayout = smartRefreshLayout;
    }

    public final BaseQuickAdapter<M, BaseViewHolder> getAdapter() {
        return adapter;
    }

    public final void setAdapter(BaseQuickAdapter<M, BaseViewHolder> adapter) {
        this.adapter = adapter;
    }

    public final String getEName() {
        return eName;
    }

    public final void setEName(String eName) {
        this.eName = eName;
    }

    @java.lang.Override()
    public void onCreate(@org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        String name = "";
        if (arguments != null) {
            String value = arguments.getString("arg_second_ename");
            if (value != null) {
                name = value;
            }
        }
        // A missing bundle or key leaves the name empty rather than null, so the equals check in
        // the tab refresh observer cannot throw.
        eName = name;
        // The view model must be set before initObserver runs, because initObserver reads it to
        // subscribe to the list LiveData.
        setViewModel(createViewModel());
        initObserver();
    }

    @java.lang.Override()
    public void initViews(@org.jetbrains.annotations.Nullable()
    android.view.View rootView) {
        // The three parts are created in this order so that the ViewPager2 can be bound to the
        // adapter right after both exist.
        setSmartRefreshLayout(createSmartRefreshLayout());
        setViewPager2(createViewPager2());
        setAdapter(createAdapter());
        getViewPager2().setAdapter(getAdapter());
        getSmartRefreshLayout().c(true);
        getSmartRefreshLayout().f(false);
        getSmartRefreshLayout().g(false);
        getSmartRefreshLayout().j(false);
        getSmartRefreshLayout().i(false);
        // Each listener maps a gesture on the refresh layout to a load kind: this one requests a
        // pull-to-refresh reload and the next one requests the next page.
        getSmartRefreshLayout().setOnRefreshListener(refreshLayout -> loadListData(LoadEvent.EVENT_PULL_TO_REFRESH));
        getSmartRefreshLayout().setOnLoadMoreListener(refreshLayout -> loadListData(LoadEvent.EVENT_LOAD_MORE));
        // A tab refresh request only applies to the tab whose ename matches this fragment's
        EventBus.getInstance().with("event_second", TabRefreshByEName.class).observe(getViewLifecycleOwner(), name -> {
            if (eName.equals(name.eName) && !mIsLoadingListData) {
                // An empty adapter gets a full initial load; a tab that already shows items is
                // reloaded as a pull-to-refresh instead.
                if (getAdapter().getData().isEmpty()) {
                    showEmpty();
                    loadListData(LoadEvent.EVENT_LOAD_INIT_OR_RETRY);
                } else {
                    loadDataByEvent();
                }
            }
        });
    }

    @java.lang.Override()
    protected void onErrorViewClicked() {
        // Retries the initial load and then records the click with the event tracker.
        loadListData(LoadEvent.EVENT_LOAD_INIT_OR_RETRY);
        EventTracker.track("clickfeedSignUpBtn");
    }

    @java.lang.Override()
    public void onViewCreated(@org.jetbrains.annotations.NotNull()
    android.view.View view, @org.jetbrains.annotations.Nullable()
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips the initial load when the adapter already holds items. The adapter must exist by
        // now, so initViews has to run before this point.
        if (getAdapter().getData().isEmpty()) {
            loadListData(LoadEvent.EVENT_LOAD_INIT_OR_RETRY);
        }
    }

    public final void loadListData(@org.jetbrains.annotations.NotNull()
    com.quadario.chatlive.biz2.model.list.LoadEvent loadEvent) {
        // The flag is set before the request so that a tab refresh arriving while the load is
        // pending is ignored.
        mIsLoadingListData = true;
        getViewModel().loadData(loadEvent);
        getSmartRefreshLayout().s(false);
    }

    private void initObserver() {
        getViewModel().getListLiveData().observe(this, model -> setListData(model));
    }

    /**
     * Reloads with the pull-to-refresh path, which keeps the current items if the reload fails.
     */
    public final void loadDataByEvent() {
        loadListData(LoadEvent.EVENT_PULL_TO_REFRESH);
    }

    public abstract ViewModel createViewModel();

    public void setListData(@org.jetbrains.annotations.NotNull()
    Model model) {
        // The busy flag is cleared before the event check, so a model with no event still ends the
        // pending load.
        mIsLoadingListData = false;
        LoadEvent event = model.event;
        if (event == null) {
            return;
        }
        switch (event) {
            case EVENT_LOAD_INIT_OR_RETRY:
                // For example, errCode 500 shows the error view and empties the list, while
                // errCode 0 with three items shows the content with those three items.
                if (model.errCode != 0) {
                    showError();
                    getAdapter().setNewData(null);
                } else if (model.getListData() != null && model.getListData().size() != 0) {
                    showContent();
                    getAdapter().setNewData(model.getListData());
                } else {
                    showEmpty();
                    getAdapter().setNewData(null);
                }
                break;
            case EVENT_PULL_TO_REFRESH:
                getSmartRefreshLayout().g();
                if (model.errCode != 0) {
                    // Keep the current items on a failed refresh; only show the error when nothing is loaded
                    if (getAdapter().getData().size() <= 0) {
                        showError();
                        getAdapter().setNewData(null);
                    }
                } else if (model.getListData() == null || model.getListData().size() == 0) {
                    showEmpty();
                    getAdapter().setNewData(null);
                } else {
                    // Jumps to the first page without animation before swapping in the new data,
                    // so the pager is never left on a page the new list may not have.
                    getViewPager2().setCurrentItem(0, false);
                    getAdapter().setNewData(model.getListData());
                }
                break;
            case EVENT_LOAD_MORE:
                // A failed page leaves the items already loaded as they are.
                if (model.errCode != 0) {
                    getSmartRefreshLayout().u(false);
                } else if (model.getListData() != null && model.getListData().size() != 0) {
                    getSmartRefreshLayout().h();
                    // Appends the new page after the existing items instead of replacing them.
                    getAdapter().addData(model.getListData());
                } else {
                    getSmartRefreshLayout().i();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the id in the cache first. On a miss it searches the current root view and caches
     * only a non-null result. It returns null when there is no root view or the id is not found.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    public abstract com.scwang.smartrefresh.layout.SmartRefreshLayout createSmartRefreshLayout();

    public abstract androidx.viewpager2.widget.ViewPager2 createViewPager2();

    public abstract com.chad.library.adapter.base.BaseQuickAdapter<M, com.chad.library.adapter.base.BaseViewHolder> createAdapter();

    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache so later lookups cannot return views from a destroyed view hierarchy.
        clearViewCache();
    }

    public void clearViewCache() {
        viewCache.clear();
    }

    public BaseListViewpager2Fragment() {
        super();
    }
}
