/*
 * The recommended hosts: the first load asks for the first batch, each change (a pull to refresh)
 * for the next one, and submit tells the server that the user picked a host.
 */
package com.quadario.main.main.view.viewmodel;

import android.app.Application;

import com.quadario.chatlive.biz2.api.DiscoverApi;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.user.MiChatRecommendListModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

public class MiChatRecommendViewModel extends BaseListFragmentViewModel<MiChatRecommendListModel> {

    private int batch;

    public MiChatRecommendViewModel(Application application) {
        super(application);
    }

    @Override
    public void loadData(int page, LoadEvent event) {
        batch = event == LoadEvent.EVENT_PULL_TO_REFRESH ? batch + 1 : 0;
        DiscoverApi.getInstance().requestRecommendHosts(null, batch, new ResponseCallback<MiChatRecommendListModel>() {
            @Override
            public void onSuccess(String reqId, MiChatRecommendListModel data) {
                data.event = event;
                getListLiveData().setValue(data);
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                MiChatRecommendListModel model = new MiChatRecommendListModel();
                model.errCode = -1;
                model.errMsg = msg;
                model.event = event;
                getListLiveData().setValue(model);
            }
        });
    }

    public void submit(String uid) {
        DiscoverApi.getInstance().pickHost(null, uid, null);
    }
}
