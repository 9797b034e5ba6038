/*
 * The voice room's jobs through VoiceRoomViewModel and VoiceRoomControlViewModel, as the room
 * screen gets them (ViewModelUtils with the room's hostId), against the stand-in server; the
 * signed-in user is 10001 and the other users are played over HTTP.
 */
package com.quadario.chatlive.voiceroom.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.quadario.chatlive.agoralive.engine.AgoraEngineHolder;
import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;
import com.quadario.standin.StandInServer;
import com.quadario.standin.VoiceRooms;
import com.quadario.testing.RoomScreen;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomViewModelTest {

    private static StandInServer server;
    /**
     * The activity from the latest room call. The init methods receive it, and the tests observe
     * LiveData on it.
     */
    private FragmentActivity screen;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    private static int imConnections;

    /** Waits for this test's own IM connection (the Application connects at each start). */
    @Before
    public void waitForIm() throws Exception {
        imConnections = StandIn.awaitOwnIm(server, "10001", imConnections);
    }

    private VoiceRoomViewModel room(String hostId) {
        // A plain FragmentActivity with hostId in its intent lets ViewModelUtils build the view
        // model as it does for the room screen. Each call replaces screen.
        screen = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("hostId", hostId)).setup().get();
        return ViewModelUtils.getViewModel(screen, VoiceRoomViewModel.class);
    }

    /** The signed-in user starts a room, as the start entry does, and opens it as host. */
    private VoiceRoomViewModel hostRoom() throws Exception {
        // The room is started on the server first. initHost then opens it with the returned data.
        StartVoiceRoomModel.DataBean started = RoomScreen.start();
        VoiceRoomViewModel vm = room("10001");
        vm.initHost(screen, started);
        return vm;
    }

    /** The signed-in user enters the given host's room, as the room screen does. */
    private VoiceRoomViewModel enterRoom(String hostId) throws Exception {
        VoiceRoomViewModel vm = room(hostId);
        VoiceRoomControlViewModel control = ViewModelUtils.getViewModel(screen, VoiceRoomControlViewModel.class);
        // initAudience takes the loaded room info, so the info must arrive before the view model
        // is set up.
        control.loadVoiceRoomInfo(hostId);
        StandIn.await(() -> control.getVoiceRoomInfo().getValue() != null);
        vm.initAudience(screen, control.getVoiceRoomInfo().getValue());
        return vm;
    }

    private static VoiceRoomMBean seat(VoiceRoomViewModel vm, int sort) {
        // Seats are numbered from 1 and the array from 0, so seat 1 is index 0.
        return vm.getLiveUsers().getValue()[sort - 1];
    }

    private static RtcEngine engine() {
        // Read through the holder on every call, because the holder becomes null once the view
        // model is cleared.
        return AgoraEngineHolder.engine;
    }

    @Test
    public void hostStartsAndDissolves() throws Exception {
        VoiceRoomViewModel vm = hostRoom();
        int[] started = {0};
        vm.getStartLiveSuccess().observe(screen, unit -> started[0]++);
        StandIn.await(() -> started[0] == 1);
        // In Agora's RtcEngine, client role 1 is the broadcaster and 2 is the audience.
        assertEquals(1, engine().getClientRole());
        assertEquals(vm.getChannelId(), engine().getChannelName());
        assertEquals(1, server.voiceRooms().roomState("10001").get("liveStatus").getAsInt());

        // A follow by 10004 during the live shows up as one new fan in the finish result.
        StandIn.call(server, "10004", "POST", "user/newfollowadd", "hostid", "10001", "position", "1");
        vm.finishLive();
        StandIn.await(() -> vm.getFinishLive().getValue() != null);
        assertEquals(0, vm.getFinishLive().getValue().errCode);
        assertEquals(1, vm.getFinishLive().getValue().getData().getNewFans());
        // After finishLive, the server's room state has playStatus "0".
        assertEquals("0", server.voiceRooms().roomState("10001").get("playStatus").getAsString());
    }

    @Test
    public void memberEntersHearsTheEndAndLeaves() throws Exception {
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        VoiceRoomViewModel vm = enterRoom("10002");
        // The room's owner 10002 sits in seat 1. Entering also makes the signed-in user a member
        // on the server.
        StandIn.await(() -> "10002".equals(seat(vm, 1).uid));
        assertTrue(server.voiceRooms().isMember("10002", "10001"));
        assertEquals(2, engine().getClientRole());
        // A member enters with the audience role and its local audio muted.
        assertTrue(engine().isLocalAudioMuted());
        assertTrue(vm.isAudience());

        String channel = vm.getChannelId();
        StandIn.call(server, "10002", "POST", "voiceroom/finish", "channelid", channel);
        StandIn.await(() -> vm.getLiveFinish().getValue() != null);
        // The finish push carries the uid of the owner who ended the room.
        assertEquals("10002", vm.getLiveFinish().getValue().uid);

        RtcEngine engine = engine();
        // The engine is kept in a local first. Clearing the store then clears the view model,
        // which leaves the channel and empties the holder; both effects are checked.
        screen.getViewModelStore().clear();
        assertNull(engine.getChannelName());
        assertNull(AgoraEngineHolder.engine);
    }

    @Test
    public void memberAppliesForASeatAndIsUnmutedByThePush() throws Exception {
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        VoiceRoomViewModel vm = enterRoom("10002");
        // Seat 3 is filled by the seat push. The member is then unmuted with the broadcaster role.
        vm.applyLive(3);
        StandIn.await(() -> vm.getApplyLive().getValue() != null && "10001".equals(seat(vm, 3).uid));
        assertEquals(0, vm.getApplyLive().getValue().errCode);
        assertEquals(3, server.voiceRooms().seatOf("10002", "10001"));
        StandIn.await(() -> !engine().isLocalAudioMuted());
        assertEquals(1, engine().getClientRole());
        assertTrue(vm.isLive());

        vm.applyLive(4);
        // The wait is on a nonzero code because the earlier reply was 0. Applying while already
        // seated returns ALREADY_SEATED.
        StandIn.await(() -> vm.getApplyLive().getValue().errCode != 0);
        assertEquals(VoiceRooms.ALREADY_SEATED, vm.getApplyLive().getValue().errCode);
    }

    @Test
    public void seatInvitationIsAnsweredOnBothSides() throws Exception {
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        VoiceRoomViewModel member = enterRoom("10002");
        // The owner invites the signed-in user to seat 5, and responseInviteLive(1) accepts.
        StandIn.call(server, "10002", "POST", "voiceroom/invitelive", "uid", "10001", "sort", "5");
        StandIn.await(() -> member.getInviteLive().getValue() != null);
        member.responseInviteLive(1);
        StandIn.await(() -> "10001".equals(seat(member, 5).uid) && !engine().isLocalAudioMuted());
        assertEquals(1, engine().getClientRole());

        // The second half has the signed-in user start its own room as host. 10002 enters it
        // before being invited to seat 2.
        VoiceRoomViewModel host = hostRoom();
        StandIn.call(server, "10002", "GET", "voiceroom/info", "hostid", "10001");
        host.inviteLive("10002", 2);
        StandIn.await(() -> server.voiceRooms().pendingInvitation("10001", "10002") != null);
        StandIn.call(server, "10002", "POST", "voiceroom/responseinvitelive", "rid", "10001", "isagree", "1");
        StandIn.await(() -> host.getInviteLiveResponse().getValue() != null && "10002".equals(seat(host, 2).uid));
        // The act in the response matches the isagree value 1 that 10002 sent.
        assertEquals(1, host.getInviteLiveResponse().getValue().act);
    }

    @Test
    public void hostControlsSeatsAndKicks() throws Exception {
        VoiceRoomViewModel vm = hostRoom();
        StandIn.call(server, "10002", "POST", "voiceroom/applylive", "uid", "10001", "sort", "2");
        // 10002 takes seat 2 in the host's room with audio 1. The host's mic controls then toggle
        // that value.
        StandIn.await(() -> "10002".equals(seat(vm, 2).uid) && seat(vm, 2).audio == 1);

        vm.closeMic("10002");
        StandIn.await(() -> seat(vm, 2).audio == 0);
        vm.openMic("10002");
        StandIn.await(() -> seat(vm, 2).audio == 1);
        vm.closeLive("10002");
        // closeLive empties the seat, so its uid becomes an empty string.
        StandIn.await(() -> "".equals(seat(vm, 2).uid));

        // lockPlace sets the seat's lock to 1, and openPlace sets it back to 0.
        vm.lockPlace(6);
        StandIn.await(() -> seat(vm, 6).lock == 1);
        vm.openPlace(6);
        StandIn.await(() -> seat(vm, 6).lock == 0);

        StandIn.call(server, "10004", "GET", "voiceroom/info", "hostid", "10001");
        vm.kickOutRoom("10004");
        // kickOutRoom puts 10004 on the room's blacklist, so entering again returns KICKED_OUT.
        StandIn.await(() -> server.voiceRooms().isBlacklisted("10001", "10004"));
        JsonObject again = StandIn.call(server, "10004", "GET", "voiceroom/info", "hostid", "10001");
        assertEquals(VoiceRooms.KICKED_OUT, again.get("errCode").getAsInt());
    }

    @Test
    public void memberIsControlledAndKickedByTheHost() throws Exception {
        StandIn.call(server, "10003", "POST", "voiceroom/start");
        VoiceRoomViewModel vm = enterRoom("10003");
        vm.applyLive(2);
        StandIn.await(() -> "10001".equals(seat(vm, 2).uid) && !engine().isLocalAudioMuted());
        // As this test observes, act 1 mutes the seated user's local audio and act 5 returns it to
        // the audience role.
        StandIn.call(server, "10003", "POST", "voiceroom/controlplace", "uid", "10001", "act", "1", "type", "1");
        StandIn.await(() -> engine().isLocalAudioMuted());
        StandIn.call(server, "10003", "POST", "voiceroom/controlplace", "uid", "10001", "act", "5", "type", "1");
        StandIn.await(() -> engine().getClientRole() == 2);

        StandIn.call(server, "10003", "POST", "voiceroom/kickout", "uid", "10001");
        StandIn.await(() -> vm.getKickOutRoom().getValue() != null);
        VoiceRoomControlViewModel control = ViewModelUtils.getViewModel(screen, VoiceRoomControlViewModel.class);
        // After the kick, reloading the room info answers with the KICKED_OUT code.
        control.loadVoiceRoomInfo("10003");
        StandIn.await(() -> control.getVoiceRoomInfo().getValue() != null
                && control.getVoiceRoomInfo().getValue().errCode == VoiceRooms.KICKED_OUT);
    }

    @Test
    public void noticeAndBackgroundReachTheRoom() throws Exception {
        VoiceRoomViewModel vm = hostRoom();
        vm.updateRoomNotice("Welcome to the party");
        StandIn.await(() -> vm.getRoomNotice().getValue() != null);
        assertEquals("Welcome to the party", vm.getRoomNotice().getValue().content);
        vm.changeBg("bg2");
        StandIn.await(() -> "bg2".equals(vm.getChangeBg().getValue().value));
        // The background change is stored on the server under the room's photo value.
        assertEquals("bg2", server.voiceRooms().roomState("10001").getAsJsonObject("photo").get("value").getAsString());
    }

    @Test
    public void speakerOffAndSoundEffect() throws Exception {
        VoiceRoomViewModel vm = hostRoom();
        // Muting all remote streams is reported through LiveData and also applied on the engine.
        vm.muteAllRemoteAudioStreams(true);
        StandIn.await(() -> Boolean.TRUE.equals(vm.getMuteAllRemoteAudio().getValue()));
        assertTrue(engine().isRemoteAudioMuted());
        vm.playEffect("/sdcard/effects/applause.mp3");
        // The path is passed to the engine's effect manager as given.
        assertEquals("/sdcard/effects/applause.mp3",
                engine().getAudioEffectManager().getPlayedEffects().get(0));
    }

    @Test
    public void reconnectRereadsSeatsAndEndsAClosedRoom() throws Exception {
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        VoiceRoomViewModel vm = enterRoom("10002");
        vm.applyLive(4);
        StandIn.await(() -> "10001".equals(seat(vm, 4).uid));
        // while the voice channel is down, the host drops this user from the seat
        StandIn.call(server, "10002", "POST", "voiceroom/leavelive", "uid", "10001");
        // The rejoin callback is called directly on the event distributor. The view model then
        // rereads the seats, finds seat 4 empty and drops back to the audience role.
        vm.getVoiceRoomRtcManager().getEventDistribute().onRejoinChannelSuccess(vm.getChannelId(), 10001, 0);
        StandIn.await(() -> "".equals(seat(vm, 4).uid));
        assertEquals(2, engine().getClientRole());

        String channel = vm.getChannelId();
        StandIn.call(server, "10002", "POST", "voiceroom/finish", "channelid", channel);
        StandIn.await(() -> vm.getLiveFinish().getValue() != null);
        // A rejoin after the room has finished reports the finish again, this time with an empty
        // uid.
        vm.getVoiceRoomRtcManager().getEventDistribute().onRejoinChannelSuccess(channel, 10001, 0);
        StandIn.await(() -> "".equals(vm.getLiveFinish().getValue().uid));
    }

    @Test
    public void seatRulesOfTheLiveUserManager() throws Exception {
        VoiceRoomViewModel vm = hostRoom();
        // The host sits in seat 1, so findSelfBean finds it, while 10002 is not seated yet.
        StandIn.await(() -> "10001".equals(seat(vm, 1).uid));
        assertNotNull(vm.findSelfBean());
        assertNull(vm.findSomeOne("10002"));
        StandIn.call(server, "10002", "POST", "voiceroom/applylive", "uid", "10001", "sort", "3");
        StandIn.await(() -> vm.findSomeOne("10002") != null);

        // audio: a seated user's mic state comes from the engine; a removed user counts as on
        assertTrue(seat(vm, 3).hook.isEnableAudio("10002"));
        // A muted engine callback for 10002 turns its audio off. The offline callback that follows
        // turns it back on.
        vm.getVoiceRoomRtcManager().getEventDistribute().onUserMuteAudio(10002, true);
        assertFalse(seat(vm, 3).hook.isEnableAudio("10002"));
        vm.getVoiceRoomRtcManager().getEventDistribute().onUserOffline(10002, 0);
        assertTrue(seat(vm, 3).hook.isEnableAudio("10002"));

        // speaking: the engine's local speaker (uid 0) is this user's seat
        IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
        // A new AudioVolumeInfo has uid 0 by Java's default, so it names the local speaker. The
        // second argument is the total volume.
        vm.getVoiceRoomRtcManager().getEventDistribute().onAudioVolumeIndication(
                new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, 0);
        assertEquals("10001", vm.getSpeaking().getValue().uid);
    }
}
