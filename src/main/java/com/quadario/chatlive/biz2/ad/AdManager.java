/*
 * Requests a voice room's information from the server: the room of the given host, with its seats.
 */
package com.quadario.chatlive.biz2.ad;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomService;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;

public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void requestVoiceRoomInfo(LifecycleOwner owner, String hostId, ResponseCallback<VoiceRoomInfoModel> callback) {
        new ServiceRequest<VoiceRoomInfoModel>(owner, callback, "10302", retrofit -> retrofit.create(VoiceRoomService.class).getVoiceRoomInfo(hostId)).execute();
    }
}
