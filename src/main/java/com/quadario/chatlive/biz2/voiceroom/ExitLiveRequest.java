/*
 * Describes one network request that sends a channel id to VoiceRoomService's exLeave endpoint and
 * delivers the BooleanStateModel reply to the supplied callback. The owner and callback go to the
 * NetWorkRequest base and are also kept in fields. The three overrides give the base the call, the
 * base URL and a request id.
 */
package com.quadario.chatlive.biz2.voiceroom;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class ExitLiveRequest extends NetWorkRequest<BooleanStateModel> {
    final String channelId;
    final LifecycleOwner owner;

    /**
     * Package-private, so only classes in this package can build it. channelId goes to exLeave
     * unchecked, including null.
     */
    ExitLiveRequest(LifecycleOwner owner, ResponseCallback<BooleanStateModel> callback, String channelId) {
        super(owner, callback);
        this.owner = owner;
        this.callback = callback;
        this.channelId = channelId;
    }

    final ResponseCallback<BooleanStateModel> callback;

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public Call<BooleanStateModel> createCall(Retrofit retrofit) {
        Call<BooleanStateModel> call = retrofit.create(VoiceRoomService.class).exLeave(this.channelId);
        return call;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    public String getBaseUrl() {
        String str = ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
        return str;
    }

    @Override // com.quadario.chatlive.net2.NetWorkRequest
    protected String getReqId() {
        return "10313";
    }
}
