/*
 * Sends an id and an int isAgree to VoiceRoomService's responseInviteLive endpoint and hands the
 * BooleanStateModel reply to the callback. Owner and callback are given to the NetWorkRequest base
 * and kept in fields too. The overrides supply the call, the base URL and a request id.
 */
package com.quadario.chatlive.biz2.voiceroom;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class ResponseInviteLiveRequest extends NetWorkRequest<BooleanStateModel> {
    final int isAgree;
    final LifecycleOwner owner;
    final String rid;

    ResponseInviteLiveRequest(LifecycleOwner owner, ResponseCallback<BooleanStateModel> callback, String rid, int isAgree) {
        super(owner, callback);
        this.owner = owner;
        this.callback = callback;
        this.rid = rid;
        this.isAgree = isAgree;
    }

    final ResponseCallback<BooleanStateModel> callback;

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public Call<BooleanStateModel> createCall(Retrofit retrofit) {
        // rid is sent first and isAgree second, both as passed to the constructor. isAgree is a
        // plain int, and no range is enforced here.
        Call<BooleanStateModel> call = retrofit.create(VoiceRoomService.class).responseInviteLive(this.rid, this.isAgree);
        return call;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public String getBaseUrl() {
        String str = ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
        return str;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    protected String getReqId() {
        return "10309";
    }
}
