/*
 * The voice room's games dialog, as the bottom tools open it, in a plain activity holding the
 * room's VoiceTurnPlateLayout: the host sets up a lucky turnplate, a member joins, the wheel spins
 * to the player put out, the host closes it; a member opens the host's turnplate from the dialog;
 * each dialog answers only its own turnplate tap; the finger game and ludo, whose second start too
 * soon shows the frequency error.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadario.chatlive.stream.R;
import com.quadario.libuikit.dialog.core.DialogConfig;
import com.quadario.libuikit.dialog.core.DialogHelper;
import com.quadario.standin.RoomGames;
import com.quadario.standin.StandInServer;
import com.quadario.testing.RoomScreen;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VoiceRoomGameDialogRenderTest {

    private static StandInServer server;
    private static int imConnections;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    @Before
    public void waitForIm() throws Exception {
        // Blocks until the signed-in user 10001 has its IM connection for this test, so pushes
        // such as the player count can reach the turnplate.
        imConnections = StandIn.awaitOwnIm(server, "10001", imConnections);
    }

    /**
     * Each call creates and shows a new games dialog. The tap test depends on this, because it
     * makes three dialogs in one room.
     */
    private static Dialog games(RoomScreen screen) {
        Dialog dialog = DialogHelper.create(screen.activity, new VoiceRoomGameDialogRender(screen.activity),
                new DialogConfig.DialogSize(-2.0f, 1.0f));
        dialog.show();
        return dialog;
    }

    private static VoiceTurnPlateLayout turnplateOf(RoomScreen screen) {
        // The turnplate becomes the activity's whole content, replacing the room screen's layout.
        // Its status text and buttons are then the ones the games dialog acts on.
        VoiceTurnPlateLayout turnplate = new VoiceTurnPlateLayout(screen.activity);
        screen.activity.setContentView(turnplate);
        return turnplate;
    }

    private static String status(View turnplate) {
        return ((TextView) turnplate.findViewById(R.id.tv_turnplate_status)).getText().toString();
    }

    @Test
    public void hostSetsUpTheTurnplateAndTheWheelSpinsToThePlayerOut() throws Exception {
        RoomScreen screen = RoomScreen.host("10001");
        String channel = screen.room.getChannelId();
        VoiceTurnPlateLayout turnplate = turnplateOf(screen);
        // The lucky entry opens a setup dialog, and its start button opens the turnplate. The
        // status then reports one player before anyone else joins.
        games(screen).findViewById(R.id.ll_lucky).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_turnplate_start).performClick();
        StandIn.await(() -> "1 players in the turnplate".equals(status(turnplate)));

        // The second user must enter the room through voiceroom/info before it can join. It reads
        // the turnplate id from turnplate/init.
        StandIn.call(server, "10002", "GET", "voiceroom/info", "hostid", "10001");
        String id = StandIn.call(server, "10002", "GET", "turnplate/init", "roomid", "10001", "channelid", channel)
                .getAsJsonObject("data").get("id").getAsString();
        StandIn.call(server, "10002", "POST", "turnplate/join", "id", id, "roomid", "10001", "channelid", channel);
        StandIn.await(() -> "2 players in the turnplate".equals(status(turnplate)));

        turnplate.findViewById(R.id.tv_turnplate_spin).performClick();
        // The first wait only sees the status leave the two-player text, which marks the spin as
        // started. The animation still needs main-looper time to finish.
        StandIn.await(() -> !"2 players in the turnplate".equals(status(turnplate)));
        // Six seconds of idle main looper lets the spin run to its end before the winner text is
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StandIn.await(() -> status(turnplate).endsWith(" wins!"));
        JsonObject drawn = StandIn.call(server, "10002", "GET", "turnplate/init", "roomid", "10001", "channelid", channel)
                .getAsJsonObject("data");
        // The assertion below encodes the landing angle. Two players make 180-degree slices, and
        // 1800 is five full turns. eliminatedIndex 0 gives 1800 + 360 = 2160; index 1 gives 1980.
        int out = drawn.get("eliminatedIndex").getAsInt();
        // the slice of the player out stops under the pointer at the top
        assertEquals(1800 + 180 * (2 - out), turnplate.findViewById(R.id.wheel_view).getRotation(), 0.01);
        assertEquals(drawn.getAsJsonObject("winner").get("nick").getAsString() + " wins!", status(turnplate));

        turnplate.findViewById(R.id.iv_turnplate_close).performClick();
        StandIn.await(() -> turnplate.getVisibility() == View.GONE);
        // After the close, the room's fun status on the server reports the turnplate's open flag
        // as 0.
        assertEquals(0, StandIn.call(server, "10002", "GET", "room/funstatus", "hostid", "10001", "type", "voiceroom")
                .getAsJsonObject("data").getAsJsonObject("zhuanpan").get("open").getAsInt());
    }

    @Test
    public void memberOpensTheHostsTurnplateAndJoins() throws Exception {
        // Another user starts its own room over HTTP, and the signed-in user 10001 enters it as a
        // member.
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        RoomScreen screen = RoomScreen.enter("10002");
        VoiceTurnPlateLayout turnplate = turnplateOf(screen);
        games(screen).findViewById(R.id.ll_lucky).performClick();
        // Before the host has opened any turnplate, the lucky entry shows only this toast and the
        // turnplate stays hidden.
        StandIn.await(() -> "The host has not opened a lucky turnplate yet.".equals(ShadowToast.getTextOfLatestToast()));

        // The host opens the turnplate with join set to 1. After the member joins, the status
        // counts two players, so the host holds one place itself.
        StandIn.call(server, "10002", "POST", "turnplate/start", "roomid", "10002",
                "channelid", screen.room.getChannelId(), "join", "1");
        games(screen).findViewById(R.id.ll_lucky).performClick();
        StandIn.await(() -> turnplate.getVisibility() == View.VISIBLE);
        // A member sees the join button but not the spin button. The join button hides again once
        // the member has joined.
        assertEquals(View.VISIBLE, turnplate.findViewById(R.id.tv_turnplate_join).getVisibility());
        assertEquals(View.GONE, turnplate.findViewById(R.id.tv_turnplate_spin).getVisibility());

        turnplate.findViewById(R.id.tv_turnplate_join).performClick();
        StandIn.await(() -> "2 players in the turnplate".equals(status(turnplate)));
        assertEquals(View.GONE, turnplate.findViewById(R.id.tv_turnplate_join).getVisibility());
    }

    @Test
    public void eachGamesDialogAnswersOnlyItsOwnTurnplateTap() throws Exception {
        StandIn.call(server, "10004", "POST", "voiceroom/start");
        RoomScreen screen = RoomScreen.enter("10004");
        // The first dialog is dismissed before any tap. If a dismissed or earlier dialog still
        // answered the server's reply, the toast count would pass one per tap.
        games(screen).dismiss();
        // every observer answers within the one reply that the await sees
        games(screen).findViewById(R.id.ll_lucky).performClick();
        // The wait accepts any count of at least one, but the next line requires exactly one. With
        // three dialogs created by now, the second tap must bring the count to exactly 2.
        StandIn.await(() -> ShadowToast.shownToastCount() >= 1);
        assertEquals(1, ShadowToast.shownToastCount());
        games(screen).findViewById(R.id.ll_lucky).performClick();
        StandIn.await(() -> ShadowToast.shownToastCount() >= 2);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void fingerGameAndLudoTooSoonShowTheFrequencyError() throws Exception {
        StandIn.call(server, "10003", "POST", "voiceroom/start");
        // No other test in this class starts a room for 10003, so this room's game plays begin
        // here.
        RoomScreen screen = RoomScreen.enter("10003");
        Dialog games = games(screen);
        // The server is shared by the whole class, so the plays already recorded form the baseline
        // for counting new ones.
        int played = server.gamePlays().size();
        games.findViewById(R.id.ll_finger_game).performClick();
        StandIn.await(() -> server.gamePlays().size() == played + 1);
        JsonObject play = server.gamePlays().get(played);
        assertEquals("10003", play.get("hostid").getAsString());
        // The finger game is sent for this room's host with gameid 1.
        assertEquals("1", play.get("gameid").getAsString());

        games.findViewById(R.id.ll_finger_game).performClick();
        // The refusal comes at once from the app, without waiting for the server. Ludo tapped
        // right after is refused the same way, so the check covers different games.
        assertEquals("Too fast. Wait a moment before the next game.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        games.findViewById(R.id.ll_ludo).performClick();
        assertEquals("Too fast. Wait a moment before the next game.", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After half a second of idle looper, only the first play has reached the server. Neither
        // refused tap sent a request.
        assertEquals(played + 1, server.gamePlays().size());
        // the server's own limit, for a game sent past the app
        assertEquals(RoomGames.GAME_TOO_FREQUENT, StandIn.call(server, "10001", "POST", "room/gameplay",
                "hostid", "10003", "gameid", "2", "value", "4").get("errCode").getAsInt());
    }
}
