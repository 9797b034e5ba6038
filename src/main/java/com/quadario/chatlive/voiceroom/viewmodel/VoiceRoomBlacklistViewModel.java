/*
 * The signed-in host's room blacklist: loads it page by page into the list LiveData, and takes a
 * user off it with deleteBlacklist. The outcome of each removal, success or the server's error,
 * is posted to deleteBlacklistLiveData with the uid it was for (reqUserId).
 */
package com.quadario.chatlive.voiceroom.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.personalcenter.blacklist.BlacklistModel;
import com.quadario.chatlive.biz2.model.personalcenter.blacklist.DeleteBlacklistModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomPanelApi;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

public class VoiceRoomBlacklistViewModel extends BaseListFragmentViewModel<BlacklistModel> {

    public final MutableLiveData<DeleteBlacklistModel> deleteBlacklistLiveData = new MutableLiveData<>();

    public VoiceRoomBlacklistViewModel(Application application) {
        super(application);
    }

    @Override
    public void loadData(int page, LoadEvent event) {
        VoiceRoomPanelApi.INSTANCE.requestBlacklist(null, page, pageCallback(event, getListLiveData(), BlacklistModel::new));
    }

    public void deleteBlacklist(String uid) {
        VoiceRoomPanelApi.INSTANCE.deleteBlacklist(null, uid, new ResponseCallback<DeleteBlacklistModel>() {
            @Override
            public void onSuccess(String reqId, DeleteBlacklistModel data) {
                data.reqUserId = uid;
                deleteBlacklistLiveData.setValue(data);
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                DeleteBlacklistModel model = new DeleteBlacklistModel();
                model.reqUserId = uid;
                model.errCode = errCode(code);
                model.errMsg = msg;
                deleteBlacklistLiveData.setValue(model);
            }
        });
    }
}
