package com.quadario.chatlive.voiceroom.viewmodel;

import androidx.lifecycle.MutableLiveData;

import c.ah;
import c.l.b.ak;

import com.quadario.chatlive.base.utils.LiveStreamInfo;
import com.quadario.chatlive.base.viewmodel.BaseControllerViewModel;
import com.quadario.chatlive.biz2.ad.AdManager;
import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel;
import com.quadario.chatlive.net2.ResponseCallback;

@ah(a = 1, b = {1, 6, 0}, d = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\b\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fR\u0017\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00070\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\t\u00a8\u0006\r", e = {"Lcom/quadario/chatlive/voiceroom/viewmodel/VoiceRoomControlViewModel;", "Lcom/quadario/chatlive/base/viewmodel/BaseControllerViewModel;", "liveStreamInfo", "Lcom/quadario/chatlive/base/utils/LiveStreamInfo;", "(Lcom/quadario/chatlive/base/utils/LiveStreamInfo;)V", "voiceRoomInfo", "Landroidx/lifecycle/MutableLiveData;", "Lcom/quadario/chatlive/biz2/model/stream/VoiceRoomInfoModel;", "getVoiceRoomInfo", "()Landroidx/lifecycle/MutableLiveData;", "", "hostId", "", "libstream_release"}, h = 48)
public final class VoiceRoomControlViewModel extends BaseControllerViewModel {

    private final MutableLiveData<VoiceRoomInfoModel> voiceRoomInfo;

    public final MutableLiveData<VoiceRoomInfoModel> getVoiceRoomInfo() {
        return this.voiceRoomInfo;
    }

    public VoiceRoomControlViewModel(LiveStreamInfo liveStreamInfo) {
        super(liveStreamInfo);
        ak.g(liveStreamInfo, "liveStreamInfo");
        this.voiceRoomInfo = new MutableLiveData<>();
    }

    public final void loadVoiceRoomInfo(String hostId) {
        ak.g(hostId, "hostId");
        AdManager.getInstance().requestVoiceRoomInfo(null, hostId, new ResponseCallback<VoiceRoomInfoModel>() {
            @Override
            public void onSuccess(String str, VoiceRoomInfoModel data) {
                ak.g(str, "reqId");
                ak.g(data, "result");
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
