/*
 * The view model behind a paged list. loadData(LoadEvent) works out the page: page 1 for a first
 * load, a retry or a pull to refresh, the next page for a load-more. It then asks the subclass for
 * that page with loadData(int, LoadEvent). The subclass sets the event on its result and posts it
 * on getListLiveData. After a failed page the subclass calls onLoadError, so the next load-more
 * asks for the same page again; pageCallback does both for a request's reply.
 */
package com.quadario.libuikit.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.net2.ResponseCallback;

import java.util.function.Supplier;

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

    /**
     * The callback of one page's request: it posts the page, or after a failure an empty model
     * with the server's code (-1 when not a number) and message, with event set, on into; a
     * failure then steps the page back (after the post, as the first commit's list models do).
     */
    protected ResponseCallback<M> pageCallback(LoadEvent event, MutableLiveData<M> into, Supplier<M> emptyModel) {
        return new ResponseCallback<M>() {
            @Override
            public void onSuccess(String reqId, M data) {
                data.event = event;
                into.setValue(data);
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                M model = emptyModel.get();
                model.errCode = errCode(code);
                model.errMsg = msg;
                model.event = event;
                into.setValue(model);
                onLoadError();
            }
        };
    }

    /** The server's error code as a number, -1 when it is not one. */
    protected static int errCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
