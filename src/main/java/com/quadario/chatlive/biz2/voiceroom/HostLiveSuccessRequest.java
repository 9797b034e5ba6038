/*
 * Reports a channel id and an int status to VoiceRoomService's hostLiveSuccess endpoint and hands
 * the BooleanStateModel reply to the callback. Owner and callback go to the NetWorkRequest base
 * and are kept in fields as well. The overrides supply the call, the base URL and a request id.
 */
package com.quadario.chatlive.biz2.voiceroom;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class HostLiveSuccessRequest extends NetWorkRequest<BooleanStateModel> {
    final String channelId;
    final LifecycleOwner owner;
    final int status;

    HostLiveSuccessRequest(LifecycleOwner owner, ResponseCallback<BooleanStateModel> callback, String channelId, int status) {
        super(owner, callback);
        this.owner = owner;
        this.callback = callback;
        this.channelId = channelId;
        this.status = status;
    }

    final ResponseCallback<BooleanStateModel> callback;

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public Call<BooleanStateModel> createCall(Retrofit retrofit) {
        // Arguments go in the order channelId, status, matching the constructor. status is sent
        // exactly as given, with no range check here.
        Call<BooleanStateModel> call = retrofit.create(VoiceRoomService.class).hostLiveSuccess(this.channelId, this.status);
        return call;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public String getBaseUrl() {
        String str = ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
        return str;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    protected String getReqId() {
        return "10303";
    }
}
