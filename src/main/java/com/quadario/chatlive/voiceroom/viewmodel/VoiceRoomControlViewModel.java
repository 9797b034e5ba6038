package com.quadario.chatlive.voiceroom.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import com.quadario.chatlive.base.utils.LiveStreamInfo;
import com.quadario.chatlive.base.viewmodel.BaseControllerViewModel;
import com.quadario.chatlive.biz2.ad.AdManager;
import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel;
import com.quadario.chatlive.net2.ResponseCallback;

public final class VoiceRoomControlViewModel extends BaseControllerViewModel {

    private final MutableLiveData<VoiceRoomInfoModel> voiceRoomInfo;

    public final MutableLiveData<VoiceRoomInfoModel> getVoiceRoomInfo() {
        return this.voiceRoomInfo;
    }

    public VoiceRoomControlViewModel(LiveStreamInfo liveStreamInfo) {
        super(liveStreamInfo);
        Intrinsics.checkNotNullParameter(liveStreamInfo, "liveStreamInfo");
        this.voiceRoomInfo = new MutableLiveData<>();
    }

    public final void loadVoiceRoomInfo(String hostId) {
        Intrinsics.checkNotNullParameter(hostId, "hostId");
        AdManager.getInstance().requestVoiceRoomInfo(null, hostId, new ResponseCallback<VoiceRoomInfoModel>() {
            @Override
            public void onSuccess(String str, VoiceRoomInfoModel data) {
                Intrinsics.checkNotNullParameter(str, "reqId");
                Intrinsics.checkNotNullParameter(data, "result");
                getVoiceRoomInfo().postValue(data);
            }

            @Override
            public void onFailure(String reqId, String errCode, String errMsg) {
                VoiceRoomInfoModel model = new VoiceRoomInfoModel();
                try {
                    model.errMsg = errMsg;
                    model.errCode = errCode == null ? -1 : Integer.parseInt(errCode);
                } catch (Exception e) {
                    // a non-numeric error code falls back to -1
                    model.errCode = -1;
                }
                getVoiceRoomInfo().postValue(model);
            }
        });
    }
}
