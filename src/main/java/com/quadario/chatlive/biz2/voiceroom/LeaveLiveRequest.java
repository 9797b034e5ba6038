/*
 * Sends a user id to VoiceRoomService's leaveLive endpoint and passes the BooleanStateModel reply
 * to the callback. Like the other requests in this package, it keeps owner and callback both in
 * the NetWorkRequest base and in its own fields. Its overrides supply the call, the base URL and a
 * request id.
 */
package com.quadario.chatlive.biz2.voiceroom;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class LeaveLiveRequest extends NetWorkRequest<BooleanStateModel> {
    final LifecycleOwner owner;
    final String uid;

    LeaveLiveRequest(LifecycleOwner owner, ResponseCallback<BooleanStateModel> callback, String uid) {
        super(owner, callback);
        this.owner = owner;
        this.callback = callback;
        this.uid = uid;
    }

    final ResponseCallback<BooleanStateModel> callback;

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public Call<BooleanStateModel> createCall(Retrofit retrofit) {
        // The Call is only built here, not executed, and uid is passed on unchecked.
        Call<BooleanStateModel> call = retrofit.create(VoiceRoomService.class).leaveLive(this.uid);
        return call;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public String getBaseUrl() {
        String str = ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
        return str;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    protected String getReqId() {
        return "10307";
    }
}
