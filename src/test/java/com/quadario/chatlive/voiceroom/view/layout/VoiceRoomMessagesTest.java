/*
 * The voice room's message list through VoiceRoomActivity as the app opens it, against the stand-in
 * server: the signed-in user 10001 (Mia) and a second member played over HTTP and their own IM
 * connection. Texts said by either reach both; games played by either show in the list as their
 * animation and then the end image.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.voiceroom.view.activity.VoiceRoomActivity;
import com.quadario.standin.StandInServer;
import com.quadario.testing.ImUser;
import com.quadario.testing.RoomScreen;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomMessagesTest {

    private static StandInServer server;
    /**
     * The number of IM connections seen so far. setUp passes it in and keeps the returned count,
     * so each test waits for a newer connection.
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
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
    }

    /** The room screen that the router started. */
    private static VoiceRoomActivity opened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The router only records the started intent on the application. The test takes that
        // intent and builds the activity from it.
        StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class, intent).setup().get();
        // The screen is returned only once the seat list has a value, so room info has loaded
        // before any tap.
        StandIn.await(() -> room.getVoiceRoomViewModel().getLiveUsers().getValue() != null);
        return room;
    }

    /** The list's row at the position, once the list has laid it out. */
    private static View row(VoiceRoomActivity room, int position) throws Exception {
        RecyclerView list = room.findViewById(R.id.rv_room_messages);
        // A row's view holder exists only after the list has laid it out. The wait repeats until
        // the holder for this position is there.
        StandIn.awaitMovingClock(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(VoiceRoomActivity room) {
        // Counts the adapter's items, which includes rows not yet bound to a view.
        return ((RecyclerView) room.findViewById(R.id.rv_room_messages)).getAdapter().getItemCount();
    }

    @Test
    public void membersTextsReachBothLists() throws Exception {
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        // The owner 10002 listens on its own IM connection. Try-with-resources closes it when the
        // test ends.
        try (ImUser host = new ImUser(server, "10002")) {
            AppRouter.toVoiceRoom("10002", "1");
            VoiceRoomActivity room = opened();

            room.findViewById(R.id.tv_send_message).performClick();
            StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            View input = ShadowDialog.getLatestDialog().findViewById(R.id.et_room_message);
            View send = ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_room_message);
            // The send button starts disabled and stays disabled for text that is only spaces.
            assertFalse(send.isEnabled());
            ((EditText) input).setText("   ");
            assertFalse(send.isEnabled());
            ((EditText) input).setText("hello");
            send.performClick();
            // Sending closes the input dialog. The message then appears as the list's first row.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            StandIn.await(() -> rows(room) == 1);

            // The owner's message is sent over HTTP. It can reach this list only through the IM
            // push.
            StandIn.call(server, "10002", "POST", "voiceroom/message", "hostid", "10002", "content", "hi all");
            StandIn.await(() -> rows(room) == 2);
            // Text rows read as nick, colon, content, in arrival order: row 0 is the signed-in
            // user's message and row 1 is the owner's.
            assertEquals("Mia: hello", ((TextView) row(room, 0)).getText().toString());
            assertEquals("Leo: hi all", ((TextView) row(room, 1)).getText().toString());

            // The owner's connection receives both messages, its own included. Each carries the
            // sender's nick under from.
            StandIn.await(() -> host.got("roomMessage").size() == 2);
            List<JsonObject> hostList = host.got("roomMessage");
            assertEquals("hello", hostList.get(0).get("content").getAsString());
            assertEquals("Mia", hostList.get(0).getAsJsonObject("from").get("nick").getAsString());
            assertEquals("hi all", hostList.get(1).get("content").getAsString());
            assertEquals("Leo", hostList.get(1).getAsJsonObject("from").get("nick").getAsString());
        }
    }

    @Test
    public void ownersAndMembersGamesShowOnceWithTheirResult() throws Exception {
        // The signed-in user 10001 starts the room and opens it as owner.
        StartVoiceRoomModel.DataBean started = RoomScreen.start();
        AppRouter.toMyVoiceRoom(started);
        VoiceRoomActivity room = opened();
        // User 10003 enters the room over HTTP before it opens its IM connection.
        StandIn.call(server, "10003", "GET", "voiceroom/info", "hostid", "10001");
        try (ImUser member = new ImUser(server, "10003")) {
            room.findViewById(R.id.iv_send_message).performClick();
            StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // In the owner's room, iv_send_message opens the same input dialog. The dialog is
            // dismissed so that the next latest dialog is the games dialog.
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_room_message).isShown());
            ShadowDialog.getLatestDialog().dismiss();
            room.findViewById(R.id.iv_game).performClick();
            View finger = ShadowDialog.getLatestDialog().findViewById(R.id.ll_finger_game);
            finger.performClick();
            StandIn.await(() -> rows(room) == 1);
            // An immediate second tap is refused with the frequency toast and adds no row. The row
            // count checked later stays at 2.
            finger.performClick();
            assertEquals(room.getString(R.string.live_game_frequency_error), ShadowToast.getTextOfLatestToast());

            // The member plays gameid 2 with value 4. The test expects that row's end image to be
            // dice_4.
            StandIn.call(server, "10003", "POST", "room/gameplay", "hostid", "10001", "gameid", "2", "value", "4");
            StandIn.await(() -> rows(room) == 2);
            // The member's IM connection receives both games, the owner's first, with gameId 1.
            StandIn.await(() -> member.got("roomGame").size() == 2);
            assertEquals("1", member.got("roomGame").get(0).get("gameId").getAsString());

            // The owner's hand was not picked by the test, so it is read from the value the server
            // recorded. Values 1 to 3 index handImages; for example, "2" selects jiandao.
            String hand = server.gamePlays().get(0).get("value").getAsString();
            int[] handImages = {R.drawable.shitou, R.drawable.jiandao, R.drawable.bu};
            // Each pair holds a row position and the drawable that row's end image must be created
            // from.
            int[][] expected = {{0, handImages[Integer.parseInt(hand) - 1]}, {1, R.drawable.dice_4}};
            // Game rows use a full-width colon after the nick, unlike the ASCII colon in text
            // rows.
            String[] nicks = {"Mia：", "Ana："};
            for (int[] each : expected) {
                View row = row(room, each[0]);
                assertEquals(nicks[each[0]], ((TextView) row.findViewById(R.id.tv_game_nick)).getText().toString());
                assertEquals(View.VISIBLE, row.findViewById(R.id.svga_game).getVisibility());
                assertEquals(View.GONE, row.findViewById(R.id.iv_game_result).getVisibility());
            }
            // 20 frames at 20 fps, 3 loops
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // The three loops take three seconds, so idling four seconds leaves a second for the
            // row to swap the animation for the end image.
            for (int[] each : expected) {
                ImageView result = row(room, each[0]).findViewById(R.id.iv_game_result);
                assertEquals(View.GONE, row(room, each[0]).findViewById(R.id.svga_game).getVisibility());
                assertEquals(View.VISIBLE, result.getVisibility());
                // getCreatedFromResId reports which drawable resource the end image was set from.
                assertEquals(each[1], shadowOf(result.getDrawable()).getCreatedFromResId());
            }
            // the owner's own game came back over IM before the member's, and was not added again
            assertEquals(2, rows(room));
        }
    }
}
