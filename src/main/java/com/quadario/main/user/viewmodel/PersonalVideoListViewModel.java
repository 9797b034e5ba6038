/*
 * One user's short videos, page by page, for their personal centre.
 */
package com.quadario.main.user.viewmodel;

import android.app.Application;

import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel;
import com.quadario.chatlive.biz2.shortvideo.ShortVideoApi;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;
import com.quadario.main.shortvideo.viewmodel.HoneyShortVideoViewModel;

public class PersonalVideoListViewModel extends BaseListFragmentViewModel<HoneyShortVideoModel> {

    /**
     * 20 items per page, against the feed's 10.
     */
    public static final int PAGE_SIZE = 20;

    private final String uid;

    public PersonalVideoListViewModel(Application application, String uid) {
        super(application);
        // The uid is fixed for the model's whole life, supplied by
        // PersonalVideoListViewModelFactory.
        this.uid = uid;
    }

    @Override
    public void loadData(int page, LoadEvent event) {
        // Reusing the feed's pageCallback means these pages arrive in the same shape: the event is
        // stamped on, onLoadError runs first on failure, and the failed model carries the server's
        // code.
        ShortVideoApi.getUserVideos(uid, page, PAGE_SIZE,
                HoneyShortVideoViewModel.pageCallback(getListLiveData(), event, this::onLoadError));
    }
}
