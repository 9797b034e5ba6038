/*
 * Requests a voice room's information from the server: the room of the given host, with its seats.
 */
package com.quadario.chatlive.biz2.ad;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomService;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void requestVoiceRoomInfo(LifecycleOwner owner, String hostId, ResponseCallback<VoiceRoomInfoModel> callback) {
        new NetWorkRequest<VoiceRoomInfoModel>(owner, callback) {
            @Override
            public Call<VoiceRoomInfoModel> createCall(Retrofit retrofit) {
                return retrofit.create(VoiceRoomService.class).getVoiceRoomInfo(hostId);
            }

            @Override
            public String getBaseUrl() {
                return ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
            }

            @Override
            protected String getReqId() {
                return "10302";
            }
        }.execute();
    }
}
