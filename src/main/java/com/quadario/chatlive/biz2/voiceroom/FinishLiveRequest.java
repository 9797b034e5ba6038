/*
 * Wraps VoiceRoomService's finishLive call for one channel, with the reply parsed as a
 * VoiceRoomFinishModel rather than the BooleanStateModel the sibling requests use. The constructor
 * passes owner and callback to the NetWorkRequest base and also keeps them in fields. The
 * overrides supply the call, the base URL and a request id.
 */
package com.quadario.chatlive.biz2.voiceroom;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomFinishModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class FinishLiveRequest extends NetWorkRequest<VoiceRoomFinishModel> {
    final String channelId;
    final LifecycleOwner owner;

    FinishLiveRequest(LifecycleOwner owner, ResponseCallback<VoiceRoomFinishModel> callback, String channelId) {
        super(owner, callback);
        this.owner = owner;
        this.callback = callback;
        this.channelId = channelId;
    }

    final ResponseCallback<VoiceRoomFinishModel> callback;

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public Call<VoiceRoomFinishModel> createCall(Retrofit retrofit) {
        // The service proxy is made anew from the passed Retrofit on every call, so this class
        // holds no Retrofit state of its own.
        Call<VoiceRoomFinishModel> call = retrofit.create(VoiceRoomService.class).finishLive(this.channelId);
        return call;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public String getBaseUrl() {
        String str = ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
        return str;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    protected String getReqId() {
        return "10312";
    }
}
