/*
 * Loads the current user's fans page by page and publishes each result, or a failure marker, to
 * the list LiveData together with the LoadEvent that started the load.
 */
package com.quadario.chatlive.voiceroom.viewmodel;

import android.app.Application;

import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.personalcenter.fans.FansModel;
import com.quadario.chatlive.biz2.personalcenter.fans.FansListRequest;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

/**
 * 邀请粉丝进入语音房的粉丝列表ViewModel
 */

public class InviteFansToVoiceRoomViewModel extends BaseListFragmentViewModel {

    /**
     * Fixed page size sent with every request; nothing in this class changes it after
     * construction.
     */
    private int pageSize = 20;

    public InviteFansToVoiceRoomViewModel(Application application) {
        super(application);
    }

    @Override
    public void loadData(int pager, LoadEvent event) {
        FansListRequest.getInstance().requestFansList(null, pager, pageSize, new ResponseCallback<FansModel>() {
            @Override
            public void onSuccess(String cbKey, FansModel body) {
                body.event = event;
                getListLiveData().setValue(body);
            }

            @Override
            public void onFailure(String cbKey, String retCode, String retMsg) {
                FansModel fansModel = new FansModel();
                fansModel.event = event;
                // A null or non-numeric retCode, such as "timeout", makes parseInt throw and is
                // stored as -1, so errCode is always set on failure.
                try {
                    fansModel.errCode = Integer.parseInt(retCode);
                } catch (Exception e) {
                    fansModel.errCode = -1;
                }
                getListLiveData().setValue(fansModel);
                // Called only after the error model is posted, so observers receive the failure
                // marker before the base class reacts to the error.
                onLoadError();
            }
        });
    }
}
