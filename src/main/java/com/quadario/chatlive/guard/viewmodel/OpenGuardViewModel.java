/*
 * The guard of a live room's host, loaded from the server: guardInfo holds the guard record once
 * it arrives.
 */
package com.quadario.chatlive.guard.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.biz2.model.guard.GuardStarModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.chatlive.net2.ResponseCallback;

public class OpenGuardViewModel extends ViewModel {

    public final MutableLiveData<GuardStarModel> guardInfo = new MutableLiveData<>();

    public void loadGuardInfo(String hostId) {
        VoiceRoomApi.INSTANCE.requestGuardInfo(null, hostId, new ResponseCallback<GuardStarModel>() {
            @Override
            public void onSuccess(String reqId, GuardStarModel data) {
                guardInfo.setValue(data);
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
            }
        });
    }
}
