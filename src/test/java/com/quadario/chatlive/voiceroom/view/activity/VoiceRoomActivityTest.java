/*
 * The voice room's jobs through VoiceRoomActivity as the home opens it (the live tab's route or the
 * profile tab's start entry), against the stand-in server: the signed-in user is 10001, the other
 * users are played over HTTP.
 */
package com.quadario.chatlive.voiceroom.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quadario.chatlive.base.view.dialog.ActionDialog;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomListModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomMemberBean;
import com.quadario.chatlive.voiceroom.view.adapter.VoiceRoomMemberAdapter;
import com.quadario.chatlive.util.AppUtils;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import com.quadario.chatlive.agoralive.engine.AgoraEngineHolder;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;
import com.quadario.chatlive.live.view.activity.LiveEndActivity;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.stream.view.activity.StreamEndActivity;
import com.quadario.chatlive.voiceroom.view.adapter.VoiceRoomMAdapter;
import com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomShellDialogFragment;
import com.quadario.libgift.view.dialog.VoiceRoomGiftDialog;
import com.quadario.chatlive.voiceroom.view.layout.KickedOutVoiceRoomLayout;
import com.quadario.chatlive.voiceroom.view.layout.VoiceRoomMemberBottomToolsLayout;
import com.quadario.chatlive.voiceroom.view.layout.VoiceRoomOwnerBottomToolsLayout;
import com.quadario.main.main.view.activity.MainActivity;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomActivityTest {

    /**
     * One server serves every test in the class. It is started before the first test and stopped
     * after the last.
     */
    private static StandInServer server;
    /**
     * Carries the count of 10001's IM connections from one test to the next, so each setUp waits
     * relative to the previous value.
     */
    private static int imConnections;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    /** Waits for this test's own IM connection, grants the mic and turns notifications on. */
    @Before
    public void setUp() throws Exception {
        imConnections = StandIn.awaitOwnIm(server, "10001", imConnections);
        Application app = RuntimeEnvironment.getApplication();
        // Grants RECORD_AUDIO before any room opens. Several tests below drive the mic and the
        // voice engine.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Notifications are turned on by default. notificationsOffShowsTheNudge switches them off
        // again to bring up the nudge dialog.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
    }

    /** The room screen as the live tab's route opens it for the given host. */
    private static VoiceRoomActivity enter(String hostId) throws Exception {
        // The route only starts the activity by intent. nextStarted then picks that intent out of
        // the application's started screens, and the activity is built and set up from it.
        AppRouter.toVoiceRoom(hostId, "1");
        return Robolectric.buildActivity(VoiceRoomActivity.class, nextStarted(VoiceRoomActivity.class)).setup().get();
    }

    /** A member inside the host's live room, with the seats loaded. */
    private static VoiceRoomActivity enterLiveRoom(String host) throws Exception {
        // The host starts its room on the server first, so the member joins a room that is live.
        StandIn.call(server, host, "POST", "voiceroom/start");
        VoiceRoomActivity room = enter(host);
        // The room counts as entered once seat 1 holds the host. That means the seat list has
        // arrived from the server.
        StandIn.await(() -> seat(room, 1) != null && host.equals(seat(room, 1).uid));
        return room;
    }

    /** The signed-in user's own room, started from the profile tab's entry with no tag picked. */
    private static VoiceRoomActivity startOwnRoom() throws Exception {
        return startOwnRoom(null);
    }

    /** The signed-in user's own room, started from the profile tab's entry with the named tag picked. */
    private static VoiceRoomActivity startOwnRoom(String tag) throws Exception {
        // A fresh home screen is built on each call. The profile tab is selected so its start-room
        // entry exists to be clicked.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(com.quadario.main.R.id.main_tabs)).setSelectedItemId(com.quadario.main.R.id.tab_profile);
        home.findViewById(com.quadario.main.R.id.profile_entry_start_voice_room).performClick();
        // The tag picker is the latest alert dialog. Tags are awaited before clicking because they
        // load after the dialog opens, and the positive button confirms with or without a tag.
        AlertDialog tags = ShadowAlertDialog.getLatestAlertDialog();
        if (tag != null) {
            StandIn.await(() -> withText(tags.getWindow().getDecorView(), tag) != null);
            withText(tags.getWindow().getDecorView(), tag).performClick();
        }
        tags.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, nextStarted(VoiceRoomActivity.class)).setup().get();
        // Returns only once the server reports liveStatus 1 for the signed-in user's room.
        StandIn.await(() -> server.voiceRooms().roomState("10001").get("liveStatus").getAsInt() == 1);
        return room;
    }

    private static VoiceRoomMBean seat(VoiceRoomActivity room, int sort) {
        VoiceRoomMBean[] seats = room.getVoiceRoomViewModel().getLiveUsers().getValue();
        // Seat numbers run from 1 to 8 and map to array index sort - 1, so seat 1 is seats[0]. The
        // result is null until the view model has received seats.
        return seats == null ? null : seats[sort - 1];
    }

    private static View bottomTools(VoiceRoomActivity room) {
        // The container's first child is the tools layout chosen for the user's role. Tests check
        // whether it is the owner or the member variant.
        return ((FrameLayout) room.findViewById(R.id.fl_bottomtools_container)).getChildAt(0);
    }

    /** Clicks the positive (true) or negative button of the dialog on top. */
    private static void answerDialog(boolean positive) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs built by the shared dialog builder use the builder's ids for their two buttons.
        // That is why the ids come from the UI kit's R.
        dialog.findViewById(positive ? com.quadario.libuikit.R.id.dialog_builder_positive
                : com.quadario.libuikit.R.id.dialog_builder_negative).performClick();
    }

    /** Waits for the given screen to be started (skipping others) and takes its intent. */
    private static Intent nextStarted(Class<? extends Activity> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each pass peeks at the next started intent. If it is a different screen, it is taken off
        // the queue and the wait goes on; if it matches, the wait ends without removing it. For
        // example, with a settings intent queued before StreamEndActivity, the settings intent is
        // dropped and lost to later checks.
        StandIn.await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                shadowOf(app).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // Removes and returns the matching intent that the wait left at the head of the queue.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The first TextView under root that shows the text, or null. */
    private static View withText(View root, String text) {
        // Searches depth-first, checking a view before its children. The first match in that order
        // wins, and views that are not ViewGroups end the descent.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the seat (1 to 8) in the room's seat grid. */
    private static void tapSeat(VoiceRoomActivity room, int sort) throws Exception {
        RecyclerView seats = room.findViewById(R.id.voice_m_container).findViewById(R.id.recyclerView);
        // A row's view holder exists only after the list has laid out that position. The test
        // waits for it before clicking.
        StandIn.await(() -> seats.findViewHolderForAdapterPosition(sort - 1) != null);
        seats.findViewHolderForAdapterPosition(sort - 1).itemView.performClick();
    }

    /** The content of the room's sheet once it is up with the given number of rows. */
    private static RecyclerView sheetList(VoiceRoomActivity room, int rows) throws Exception {
        RecyclerView[] list = {null};
        // Looks through every fragment for the shell dialog and takes the list from the content
        // fragment inside its fl_shell_content. The wait ends only when the adapter holds exactly
        // the expected number of rows, so callers get the list after its data has arrived.
        StandIn.awaitMovingClock(() -> {
            for (Fragment each : room.getSupportFragmentManager().getFragments()) {
                Fragment content = each instanceof VoiceRoomShellDialogFragment
                        ? each.getChildFragmentManager().findFragmentById(R.id.fl_shell_content) : null;
                if (content != null && content.getView() != null) {
                    list[0] = content.getView().findViewById(R.id.recyclerView);
                }
            }
            return list[0] != null && ((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().size() == rows;
        });
        return list[0];
    }

    /** The row view at the position of the sheet's list. */
    private static View sheetRow(RecyclerView list, int position) throws Exception {
        // Waits for the row to be laid out before returning its view, because an unbound position
        // has no view holder.
        StandIn.awaitMovingClock(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The user card on top once it shows the user's name. */
    private static Dialog userCard(String name) throws Exception {
        // The latest dialog counts as the user card only when it is an ActionDialog whose name
        // field shows the expected name. This also waits for the card's data to load.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog && name.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_name)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    /** The guide overlay on the screen, or null. */
    private static View guide(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // The guide overlay is found among the decor view's direct children by the simple
            // class name "GuideLayer". Nested views are not searched.
            if (decor.getChildAt(i).getClass().getSimpleName().equals("GuideLayer")) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    /** The seat of the given number as the server holds it in the signed-in user's room. */
    private static com.google.gson.JsonObject serverSeat(int sort) {
        // Reads the server's own seat record, taking the JSON array entry at index sort - 1 of the
        // room's liveUsers.
        return server.voiceRooms().roomState("10001").getAsJsonArray("liveUsers").get(sort - 1).getAsJsonObject();
    }

    @Test
    public void ownerLocksAndOpensASeatAndMutesSeatTwoFromTheDeveloperPanel() throws Exception {
        VoiceRoomActivity room = startOwnRoom();
        // 10002 asks over HTTP for seat 2 in 10001's room. The wait needs the client to show 10002
        // on that seat with audio 1 before the panel mutes it.
        StandIn.call(server, "10002", "POST", "voiceroom/applylive", "uid", "10001", "sort", "2");
        StandIn.await(() -> seat(room, 2) != null && "10002".equals(seat(room, 2).uid) && seat(room, 2).audio == 1);
        View handle = room.findViewById(R.id.tools);
        // The developer panel is a sibling of the handle under the same parent. It stays GONE
        // until the handle is tapped.
        View panel = ((View) handle.getParent()).findViewById(R.id.content);
        assertEquals(View.GONE, panel.getVisibility());
        handle.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Locking has to show on both sides: the server's seat 3 and the client's seat 3 must both
        // read lock 1.
        panel.findViewById(R.id.lockLive).performClick();
        StandIn.await(() -> serverSeat(3).get("lock").getAsInt() == 1 && seat(room, 3).lock == 1);
        // The panel's log text echoes the server's reply, which should include the seat's "lock":
        // 1.
        assertTrue(((TextView) panel.findViewById(R.id.logText)).getText().toString().contains("\"lock\": 1"));
        panel.findViewById(R.id.openLive).performClick();
        StandIn.await(() -> serverSeat(3).get("lock").getAsInt() == 0 && seat(room, 3).lock == 0);

        // closeUserAudio is checked only on the server, where seat 2's audio drops to 0.
        panel.findViewById(R.id.closeUserAudio).performClick();
        StandIn.await(() -> serverSeat(2).get("audio").getAsInt() == 0);
    }

    @Test
    public void hostStartsSeesOwnerToolsAndGuideThenDissolves() throws Exception {
        VoiceRoomActivity room = startOwnRoom();
        assertTrue(room.getVoiceRoomViewModel().isHost());
        assertTrue(bottomTools(room) instanceof VoiceRoomOwnerBottomToolsLayout);
        assertEquals(View.GONE, room.findViewById(R.id.btn_master_room_follows).getVisibility());
        // The guide appears after a short delay, so the main looper is advanced 400 ms before
        // looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNotNull(guide(room));

        // Pressing back as host asks for confirmation. The positive answer ends the room, sets the
        // server's playStatus to "0" and opens the stream summary.
        room.onBackPressed();
        answerDialog(true);
        Intent summary = nextStarted(StreamEndActivity.class);
        assertTrue(room.isFinishing());
        assertEquals("0", server.voiceRooms().roomState("10001").get("playStatus").getAsString());
        StreamEndActivity end = Robolectric.buildActivity(StreamEndActivity.class, summary).setup().get();
        // No one followed the host during this room, so the summary reads "New fans 0".
        assertTrue(((TextView) end.findViewById(R.id.tv_end_info)).getText().toString().contains("New fans 0"));
    }

    @Test
    public void memberEntersTakesASeatFollowsAndLeavesWithTheEndCard() throws Exception {
        VoiceRoomActivity room = enterLiveRoom("10009");
        assertTrue(bottomTools(room) instanceof VoiceRoomMemberBottomToolsLayout);
        RecyclerView seats = room.findViewById(R.id.recyclerView);
        // The seat grid always shows eight seats, and the host 10009 is in the first.
        assertEquals(8, seats.getAdapter().getItemCount());
        assertEquals("10009", ((VoiceRoomMAdapter) seats.getAdapter()).getData().get(0).uid);
        // Sora has no avatar: her seat shows the female placeholder
        StandIn.await(() -> seats.findViewHolderForAdapterPosition(0) != null);
        ImageView avatar = seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_avatar);
        assertEquals(R.drawable.libres_avatar_female, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        TextView follow = room.findViewById(R.id.btn_master_room_follows);
        // After the tap, the follow button is disabled and shows the followed text. The server
        // must record 10001 following 10009.
        follow.performClick();
        StandIn.await(() -> !follow.isEnabled());
        assertTrue(server.isFollowing("10001", "10009"));
        assertEquals(room.getString(R.string.voice_room_followed), follow.getText().toString());

        // Asks for a seat, and the server may assign any number. So the test checks only for a
        // seat above 0, then waits for the view model to report the user as live.
        room.findViewById(R.id.iv_operate_m).performClick();
        StandIn.await(() -> server.voiceRooms().seatOf("10009", "10001") > 0);
        StandIn.await(() -> room.getVoiceRoomViewModel().isLive());

        // When a member leaves, the end card opens with the host's uid. Its "followed" is "1"
        // because the member followed the host above.
        room.onBackPressed();
        answerDialog(true);
        Intent card = nextStarted(LiveEndActivity.class);
        assertEquals("10009", card.getStringExtra("uid"));
        assertEquals("1", card.getStringExtra("followed"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void memberWhoFollowsTheHostSeesTheRoomEndedByTheHost() throws Exception {
        VoiceRoomActivity room = enterLiveRoom("10003");
        // 10001 follows 10003 (seeded): no live Follow button
        StandIn.await(() -> !room.findViewById(R.id.btn_master_room_follows).isEnabled());
        String channel = room.getVoiceRoomViewModel().getChannelId();
        // The host ends the room on the server with its channel id, which is read from the
        // member's view model. The member's room closes itself and opens the end card titled as a
        // party end.
        StandIn.call(server, "10003", "POST", "voiceroom/finish", "channelid", channel);
        Intent card = nextStarted(LiveEndActivity.class);
        assertEquals(room.getString(R.string.voice_room_party_end), card.getStringExtra("title"));
        assertEquals("1", card.getStringExtra("followed"));
        assertTrue(room.isFinishing());
    }

    @Test
    public void memberAcceptsASeatInvitation() throws Exception {
        VoiceRoomActivity room = enterLiveRoom("10004");
        // The host invites 10001 to seat 3. The invitation shows as a dialog on the member's
        // screen, and the positive answer seats them.
        StandIn.call(server, "10004", "POST", "voiceroom/invitelive", "uid", "10001", "sort", "3");
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        answerDialog(true);
        // Acceptance is confirmed first on the server, then on the client's seat 3.
        StandIn.await(() -> server.voiceRooms().seatOf("10004", "10001") == 3);
        StandIn.await(() -> seat(room, 3) != null && "10001".equals(seat(room, 3).uid));
    }

    @Test
    public void memberRejectsASeatInvitationAndTheHostIsTold() throws Exception {
        enterLiveRoom("10005");
        StandIn.call(server, "10005", "POST", "voiceroom/invitelive", "uid", "10001", "sort", "4");
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Declining clears the host's pending invitation on the server and leaves the member with
        // no seat, which the server reports as 0.
        answerDialog(false);
        StandIn.await(() -> server.voiceRooms().pendingInvitation("10005", "10001") == null);
        assertEquals(0, server.voiceRooms().seatOf("10005", "10001"));
    }

    @Test
    public void seatedMemberMutesAndUnmutesOwnMic() throws Exception {
        VoiceRoomActivity room = enterLiveRoom("10006");
        // applyM(null) takes a seat directly. The mic button is usable only once the user's own
        // seat record exists and the button is visible.
        room.applyM(null);
        StandIn.await(() -> room.getVoiceRoomViewModel().findSelfBean() != null
                && room.findViewById(R.id.iv_mic).getVisibility() == View.VISIBLE);
        // Each tap toggles the engine's local mute at once. The seat record's audio flag catches
        // up asynchronously, so it is awaited.
        room.findViewById(R.id.iv_mic).performClick();
        assertTrue(AgoraEngineHolder.engine.isLocalAudioMuted());
        StandIn.await(() -> !room.getVoiceRoomViewModel().findSelfBean().isEnableAudio());
        room.findViewById(R.id.iv_mic).performClick();
        assertFalse(AgoraEngineHolder.engine.isLocalAudioMuted());
    }

    @Test
    public void ownerMutesOwnMic() throws Exception {
        VoiceRoomActivity room = startOwnRoom();
        // The owner is expected on seat 1, so the mic toggle acts on the host's own seat.
        assertEquals(1, seat(room, 1).sort);
        room.findViewById(R.id.iv_mic).performClick();
        assertTrue(AgoraEngineHolder.engine.isLocalAudioMuted());
    }

    @Test
    public void ownerMutesAllRemoteAudio() throws Exception {
        VoiceRoomActivity room = startOwnRoom();
        // The tap sets the view model's muteAllRemoteAudio to true and mutes remote audio in the
        // engine. A second tap unmutes it.
        room.findViewById(R.id.iv_close_remote_member_mic).performClick();
        StandIn.await(() -> Boolean.TRUE.equals(room.getVoiceRoomViewModel().getMuteAllRemoteAudio().getValue()));
        assertTrue(AgoraEngineHolder.engine.isRemoteAudioMuted());
        room.findViewById(R.id.iv_close_remote_member_mic).performClick();
        assertFalse(AgoraEngineHolder.engine.isRemoteAudioMuted());
    }

    @Test
    public void kickedOutOverlayClosesTheRoom() throws Exception {
        VoiceRoomActivity room = enterLiveRoom("10007");
        // The host kicks 10001 out over HTTP. The kicked-out overlay appears, and closing it
        // finishes the room.
        StandIn.call(server, "10007", "POST", "voiceroom/kickout", "uid", "10001");
        KickedOutVoiceRoomLayout overlay = room.findViewById(R.id.kicked_out_layout);
        StandIn.await(() -> overlay.getVisibility() == View.VISIBLE);
        overlay.findViewById(R.id.iv_close).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void memberViewsAndReceivesTheNotice() throws Exception {
        VoiceRoomActivity room = enterLiveRoom("10002");
        room.findViewById(R.id.tv_voice_room_post).performClick();
        // A member sees the notice screen with isHost false. It shows the no-notice tip when the
        // room has none, and the edit button is hidden.
        Intent view = nextStarted(EditPostActivity.class);
        assertFalse(view.getBooleanExtra("isHost", true));
        EditPostActivity notice = Robolectric.buildActivity(EditPostActivity.class, view).setup().get();
        assertEquals(room.getString(R.string.no_notice_tip), ((TextView) notice.findViewById(R.id.tv_post)).getText().toString());
        assertEquals(View.GONE, notice.findViewById(R.id.btn_edit_post).getVisibility());

        // A notice the host sets later reaches the open room without the member reopening
        // anything.
        StandIn.call(server, "10002", "POST", "voiceroom/notice", "content", "Welcome all");
        StandIn.await(() -> "Welcome all".equals(room.getRoomNotice()));
    }

    @Test
    public void ownerEditsTheNoticeAndAnEmptyOneIsRefused() throws Exception {
        VoiceRoomActivity room = startOwnRoom();
        room.findViewById(R.id.tv_voice_room_post).performClick();
        EditPostActivity notice = Robolectric.buildActivity(EditPostActivity.class, nextStarted(EditPostActivity.class)).setup().get();
        notice.findViewById(R.id.btn_edit_post).performClick();
        PostAddActivity edit = Robolectric.buildActivity(PostAddActivity.class, nextStarted(PostAddActivity.class)).setup().get();
        // The send button stays disabled while the text is empty, so an empty notice cannot be
        // sent.
        assertFalse(edit.findViewById(R.id.btn_send_post).isEnabled());

        ((EditText) edit.findViewById(R.id.et_post)).setText("Tonight: songs");
        assertTrue(edit.findViewById(R.id.btn_send_post).isEnabled());
        // Sending closes the editor and updates both the notice screen and the room's notice.
        edit.findViewById(R.id.btn_send_post).performClick();
        StandIn.await(edit::isFinishing);
        assertEquals("Tonight: songs", ((TextView) notice.findViewById(R.id.tv_post)).getText().toString());
        StandIn.await(() -> "Tonight: songs".equals(room.getRoomNotice()));
    }

    @Test
    public void panelsGiftsAndGamesOpenFromTheBottomTools() throws Exception {
        VoiceRoomActivity member = enterLiveRoom("10003");
        // As a member, the gift tool opens a VoiceRoomGiftDialog and the game tool opens a dialog
        // with the lucky panel. The invite tool adds the shell dialog fragment.
        member.findViewById(R.id.iv_send_gift).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof VoiceRoomGiftDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        member.findViewById(R.id.iv_game).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ll_lucky));
        member.findViewById(R.id.iv_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(member.getSupportFragmentManager().getFragments().get(0) instanceof VoiceRoomShellDialogFragment);

        // As owner, the music tool opens a new dialog that is showing, separate from the one the
        // more button opened.
        VoiceRoomActivity owner = startOwnRoom();
        owner.findViewById(R.id.iv_more_operate).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        owner.findViewById(R.id.iv_music).performClick();
        assertTrue(more != ShadowDialog.getLatestDialog() && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void notificationsOffShowsTheNudge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With notifications off, entering a room brings up the nudge. Turning them on from it
        // closes the nudge and opens the app's notification settings.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        enterLiveRoom("10004");
        Dialog nudge = ShadowDialog.getLatestDialog();
        nudge.findViewById(R.id.btn_turn_on).performClick();
        assertFalse(nudge.isShowing());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void guardInfoIsLoaded() throws Exception {
        VoiceRoomActivity room = startOwnRoom();
        StandIn.await(() -> room.getOpenGuardViewModel().guardInfo.getValue() != null);
        // The guard info loaded for the owner's room names 10002 as its star.
        assertEquals("10002", room.getOpenGuardViewModel().guardInfo.getValue().data.star.uid);
    }

    @Test
    public void membersFirstVisitShowsTheMemberGuideOnce() throws Exception {
        VoiceRoomActivity first = enterLiveRoom("10005");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View guide = guide(first);
        // Four taps step through the guide's pages and remove it. A second visit to the same host
        // then shows no guide, so it appears only once.
        for (int page = 0; page < 4; page++) {
            guide.performClick();
        }
        assertNull(guide(first));
        // enter is used instead of enterLiveRoom because the host's room is already started.
        VoiceRoomActivity second = enter("10005");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(guide(second));
    }

    @Test
    public void roomEntryRules() throws Exception {
        // 10001 joins 10008's room over HTTP and is then kicked out. Opening the room again
        // afterwards must close the screen with the no-permission toast.
        StandIn.call(server, "10008", "POST", "voiceroom/start");
        StandIn.call(server, "10001", "GET", "voiceroom/info", "hostid", "10008");
        StandIn.call(server, "10008", "POST", "voiceroom/kickout", "uid", "10001");
        VoiceRoomActivity blacklisted = enter("10008");
        StandIn.await(blacklisted::isFinishing);
        assertEquals(blacklisted.getString(R.string.you_have_no_permission_to_enter_this_room), ShadowToast.getTextOfLatestToast());

        // A room that was started and then finished closes on entry with the down-live toast.
        StandIn.call(server, "10006", "POST", "voiceroom/start");
        String channel = server.voiceRooms().roomState("10006").get("channelId").getAsString();
        StandIn.call(server, "10006", "POST", "voiceroom/finish", "channelid", channel);
        VoiceRoomActivity closed = enter("10006");
        StandIn.await(closed::isFinishing);
        assertEquals(closed.getString(R.string.down_live_title), ShadowToast.getTextOfLatestToast());

        // Entering one's own id through the member route also closes the screen, and the user is
        // not treated as host.
        VoiceRoomActivity own = enter("10001");
        StandIn.await(own::isFinishing);
        assertFalse(own.getVoiceRoomViewModel().isHost());
    }
    @Test
    public void ownerInvitesOntoATappedSeatThenKicksFromTheSeatedUsersCard() throws Exception {
        VoiceRoomActivity room = startOwnRoom();
        // 10007 joins the room. Tapping open seat 6 brings up the member sheet with its single
        // row, and that row's operate button invites 10007 to seat 6.
        StandIn.call(server, "10007", "GET", "voiceroom/info", "hostid", "10001");
        StandIn.await(() -> seat(room, 6).lock == 0);
        tapSeat(room, 6);
        RecyclerView members = sheetList(room, 1);
        sheetRow(members, 0).findViewById(R.id.tv_operate).performClick();
        StandIn.await(() -> Integer.valueOf(6).equals(server.voiceRooms().pendingInvitation("10001", "10007")));

        // 10007 accepts over HTTP. Tapping the now-filled seat opens that user's card, and kicking
        // empties seat 6 (uid becomes "") and blacklists 10007 in the room.
        StandIn.call(server, "10007", "POST", "voiceroom/responseinvitelive", "rid", "10001", "isagree", "1");
        StandIn.await(() -> "10007".equals(seat(room, 6).uid));
        tapSeat(room, 6);
        userCard("Lena").findViewById(R.id.tv_kick).performClick();
        StandIn.await(() -> "".equals(seat(room, 6).uid));
        assertTrue(server.voiceRooms().isBlacklisted("10001", "10007"));
    }

    @Test
    public void memberCountOpensTheMemberListWithTheOwnerFirst() throws Exception {
        VoiceRoomActivity room = startOwnRoom();
        StandIn.call(server, "10003", "GET", "voiceroom/info", "hostid", "10001");
        TextView count = room.findViewById(R.id.tv_voice_room_member_count);
        // it opens the list and shows no figure (no push keeps one current)
        assertEquals(room.getString(R.string.voice_room_members), count.getText().toString());
        count.performClick();
        RecyclerView members = sheetList(room, 4);
        // The sheet lists four rows, with the owner 10001 at position 1. Tapping the row at
        // position 3 opens that user's card.
        assertEquals("10001", ((VoiceRoomMemberBean) ((VoiceRoomMemberAdapter) members.getAdapter()).getData().get(1)).uid);
        sheetRow(members, 3).performClick();
        userCard("Ana");
    }

    @Test
    public void hostsOwnSeatsStartOpen() throws Exception {
        VoiceRoomActivity room = startOwnRoom();
        StandIn.await(() -> {
            // Seats 2 to 8 must all read lock 0 once the owner's room has started. Seat 1 is the
            // host's own and is skipped.
            for (int sort = 2; sort <= 8; sort++) {
                if (seat(room, sort).lock != 0) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void seatedMemberHangsUpAndStaysInTheRoom() throws Exception {
        VoiceRoomActivity room = startOwnRoom();
        StandIn.call(server, "10005", "GET", "voiceroom/info", "hostid", "10001");
        // 10005 joins and requests seat 2 over HTTP. A second voice engine then plays that
        // member's phone in the room's channel.
        StandIn.call(server, "10005", "POST", "voiceroom/applylive", "uid", "10001", "sort", "2");
        // the member's phone: its voice engine speaks in the room's channel, then hangs up
        // (VoiceRoomViewModel.leaveLive turns it audience)
        RtcEngine phone = RtcEngine.create(RuntimeEnvironment.getApplication(), AppUtils.getAgoraAppId(), new IRtcEngineEventHandler() {
        });
        try {
            phone.joinChannel(null, room.getVoiceRoomViewModel().getChannelId(), null, 10005);
            // Client role 1 is the broadcaster role and 2 the audience role. Switching to audience
            // must clear seat 2 and leave 10005 seatless, yet still a member.
            phone.setClientRole(1);
            StandIn.await(() -> "10005".equals(seat(room, 2).uid));
            phone.setClientRole(2);
            StandIn.await(() -> "".equals(seat(room, 2).uid));
            assertEquals(0, server.voiceRooms().seatOf("10001", "10005"));
            assertTrue(server.voiceRooms().isMember("10001", "10005"));
        } finally {
            // Destroys the extra engine even when an await in the try block fails.
            RtcEngine.destroy();
        }
    }

    @Test
    public void giftsToTheHostRaiseTheIncomeShownInTheSummary() throws Exception {
        VoiceRoomActivity room = startOwnRoom();
        StandIn.call(server, "10004", "GET", "voiceroom/info", "hostid", "10001");
        // Gift 1 sent 5 times raises the shown income to 5. Three more raise it to 8, and the
        // summary and the server's income both read 8.
        StandIn.call(server, "10004", "POST", "gift/send", "giftid", "1", "count", "5", "touid", "10001", "room", "10001");
        TextView income = room.findViewById(R.id.tv_master_room_show_money);
        StandIn.await(() -> "5".equals(income.getText().toString()));
        StandIn.call(server, "10004", "POST", "gift/send", "giftid", "1", "count", "3", "touid", "10001", "room", "10001");
        StandIn.await(() -> "8".equals(income.getText().toString()));

        room.onBackPressed();
        answerDialog(true);
        StreamEndActivity end = Robolectric.buildActivity(StreamEndActivity.class, nextStarted(StreamEndActivity.class)).setup().get();
        assertTrue(((TextView) end.findViewById(R.id.tv_end_info)).getText().toString().contains("Income 8"));
        assertEquals(8, server.voiceRooms().roomState("10001").get("income").getAsInt());
    }

    @Test
    public void roomTagPickedAtTheStartShowsOnTheLiveTabsCard() throws Exception {
        // Starting with the "Chat" tag shows it on the live tab's card. Starting again with no tag
        // picked leaves the card's tag empty.
        startOwnRoom("Chat");
        assertEquals("Chat", liveCardTag("10001"));
        startOwnRoom();
        assertEquals("", liveCardTag("10001"));
    }

    /** The tag that the live tab's card of the host's room shows. */
    private static String liveCardTag(String host) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(com.quadario.main.R.id.main_tabs)).setSelectedItemId(com.quadario.main.R.id.tab_live);
        // The live tab's fragment is found by the tag "tab2". Its view must exist before the list
        // inside it can be read.
        StandIn.await(() -> home.getSupportFragmentManager().findFragmentByTag("tab2") != null
                && home.getSupportFragmentManager().findFragmentByTag("tab2").getView() != null);
        RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(com.quadario.main.R.id.recyclerView);
        BaseQuickAdapter<VoiceRoomListModel.DataBean.ItemsBean, ?> rooms = (BaseQuickAdapter<VoiceRoomListModel.DataBean.ItemsBean, ?>) list.getAdapter();
        int[] position = {-1};
        StandIn.await(() -> {
            for (int i = 0; i < rooms.getData().size(); i++) {
                if (host.equals(rooms.getData().get(i).uid)) {
                    // The list position is the item's index in the adapter data plus the offset
                    // that rooms.t() returns.
                    position[0] = i + rooms.t();
                }
            }
            return position[0] >= 0;
        });
        // The card is scrolled into view first, because a position with no laid-out view holder
        // cannot be read.
        list.scrollToPosition(position[0]);
        StandIn.await(() -> list.findViewHolderForAdapterPosition(position[0]) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position[0]).itemView.findViewById(com.quadario.main.R.id.tv_tag)).getText().toString();
    }
}
