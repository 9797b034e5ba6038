/*
 * Sends a user id and an int sort to VoiceRoomService's inviteLive endpoint and delivers the
 * BooleanStateModel reply to the callback. Owner and callback are handed to the NetWorkRequest
 * base and also kept in fields. The overrides give the base the call, the base URL and a request
 * id.
 */
package com.quadario.chatlive.biz2.voiceroom;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class InviteLiveRequest extends NetWorkRequest<BooleanStateModel> {
    final LifecycleOwner owner;
    final int sort;
    final String uid;

    InviteLiveRequest(LifecycleOwner owner, ResponseCallback<BooleanStateModel> callback, String uid, int sort) {
        super(owner, callback);
        this.owner = owner;
        this.callback = callback;
        this.uid = uid;
        this.sort = sort;
    }

    final ResponseCallback<BooleanStateModel> callback;

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public Call<BooleanStateModel> createCall(Retrofit retrofit) {
        // uid is sent first and sort second. Neither is validated here, so a null uid or any int
        // reaches the service as is.
        Call<BooleanStateModel> call = retrofit.create(VoiceRoomService.class).inviteLive(this.uid, this.sort);
        return call;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public String getBaseUrl() {
        String str = ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
        return str;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    protected String getReqId() {
        return "10308";
    }
}
