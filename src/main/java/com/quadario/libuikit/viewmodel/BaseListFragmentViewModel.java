/*
 * The view model behind a paged list. loadData(LoadEvent) works out the page: page 1 for a first
 * load, a retry or a pull to refresh, the next page for a load-more. It then asks the subclass for
 * that page with loadData(int, LoadEvent). The subclass sets the event on its result and posts it
 * on getListLiveData. After a failed page the subclass calls onLoadError, so the next load-more
 * asks for the same page again.
 */
package com.quadario.libuikit.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.list.LoadEvent;

public abstract class BaseListFragmentViewModel<M extends BaseListModel<?>> extends AndroidViewModel {

    private final MutableLiveData<M> listLiveData = new MutableLiveData<>();
    /**
     * The page last asked for; 0 before the first load.
     */
    private int page;

    public BaseListFragmentViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<M> getListLiveData() {
        return listLiveData;
    }

    public void loadData(LoadEvent event) {
        if (event == LoadEvent.EVENT_LOAD_MORE) {
            page++;
        } else {
            page = 1;
        }
        loadData(page, event);
    }

    /**
     * Loads one page (1 is the first) and posts it, with event set, on getListLiveData.
     */
    public abstract void loadData(int page, LoadEvent event);

    /**
     * Steps back from the page that failed, so the next load-more asks for it again.
     */
    protected void onLoadError() {
        if (page > 0) {
            page--;
        }
    }
}
