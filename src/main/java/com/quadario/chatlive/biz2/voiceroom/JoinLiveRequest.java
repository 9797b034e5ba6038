/*
 * Sends a user id to VoiceRoomService's joinLive endpoint, with the BooleanStateModel reply going
 * to the callback. The owner and callback reach both the NetWorkRequest base and this class's
 * fields. The overrides give the base the call, the base URL and a request id.
 */
package com.quadario.chatlive.biz2.voiceroom;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class JoinLiveRequest extends NetWorkRequest<BooleanStateModel> {
    final String uid;

    JoinLiveRequest(LifecycleOwner owner, ResponseCallback<BooleanStateModel> callback, String uid) {
        super(owner, callback);
        this.owner = owner;
        this.callback = callback;
        this.uid = uid;
    }

    /**
     * Declared after the constructor but still final, and assigned exactly once there, like the
     * other fields.
     */
    final LifecycleOwner owner;
    final ResponseCallback<BooleanStateModel> callback;

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public Call<BooleanStateModel> createCall(Retrofit retrofit) {
        Call<BooleanStateModel> call = retrofit.create(VoiceRoomService.class).joinLive(this.uid);
        return call;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public String getBaseUrl() {
        String str = ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
        return str;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    protected String getReqId() {
        return "10306";
    }
}
