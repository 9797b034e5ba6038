/*
 * Sends two ints, act and sort, to VoiceRoomService's lockLive endpoint and gives the
 * BooleanStateModel reply to the callback. Owner and callback are passed to the NetWorkRequest
 * base and also stored. The overrides supply the call, the base URL and a request id.
 */
package com.quadario.chatlive.biz2.voiceroom;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class LockLiveRequest extends NetWorkRequest<BooleanStateModel> {
    final int act;
    final LifecycleOwner owner;
    final int sort;

    /**
     * Both ints are positional: act is the first constructor argument and goes first to lockLive,
     * and sort goes second. Swapping them still compiles but sends the values in each other's
     * place.
     */
    LockLiveRequest(LifecycleOwner owner, ResponseCallback<BooleanStateModel> callback, int act, int sort) {
        super(owner, callback);
        this.owner = owner;
        this.callback = callback;
        this.act = act;
        this.sort = sort;
    }

    final ResponseCallback<BooleanStateModel> callback;

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public Call<BooleanStateModel> createCall(Retrofit retrofit) {
        Call<BooleanStateModel> call = retrofit.create(VoiceRoomService.class).lockLive(this.act, this.sort);
        return call;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public String getBaseUrl() {
        String str = ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
        return str;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    protected String getReqId() {
        return "10311";
    }
}
