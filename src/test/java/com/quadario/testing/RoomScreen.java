/*
 * Test support: a plain FragmentActivity standing for a voice room's screen (until the room screen
 * joins), with the room's VoiceRoomViewModel set up as the screen sets it up: the signed-in user
 * hosting a room it started, or entering another host's live room as audience.
 */
package com.quadario.testing;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomControlViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;

import org.robolectric.Robolectric;

public final class RoomScreen {

    public final FragmentActivity activity;
    public final VoiceRoomViewModel room;

    private RoomScreen(String hostId) {
        activity = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("hostId", hostId)).setup().get();
        room = ViewModelUtils.getViewModel(activity, VoiceRoomViewModel.class);
    }

    /** The signed-in user starts a room with no tag, as the start entry does; its start data. */
    public static StartVoiceRoomModel.DataBean start() throws Exception {
        StartVoiceRoomModel[] started = {null};
        VoiceRoomApi.INSTANCE.startVoiceRoom(null, "", CallbackHelper.<StartVoiceRoomModel>createCallback(
                (reqId, model) -> started[0] = model, null));
        StandIn.await(() -> started[0] != null);
        return started[0].getData();
    }

    /** The signed-in user starts a room and opens it as host. */
    public static RoomScreen host(String hostId) throws Exception {
        StartVoiceRoomModel.DataBean started = start();
        RoomScreen screen = new RoomScreen(hostId);
        screen.room.initHost(screen.activity, started);
        return screen;
    }

    /** The signed-in user enters hostId's live room. */
    public static RoomScreen enter(String hostId) throws Exception {
        RoomScreen screen = new RoomScreen(hostId);
        VoiceRoomControlViewModel control = ViewModelUtils.getViewModel(screen.activity, VoiceRoomControlViewModel.class);
        control.loadVoiceRoomInfo(hostId);
        StandIn.await(() -> control.getVoiceRoomInfo().getValue() != null);
        screen.room.initAudience(screen.activity, control.getVoiceRoomInfo().getValue());
        return screen;
    }
}
