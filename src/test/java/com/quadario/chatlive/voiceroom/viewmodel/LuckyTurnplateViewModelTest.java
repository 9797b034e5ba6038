/*
 * The lucky turnplate's state changes, through LuckyTurnplateViewModel (the host, signed-in 10001)
 * and other users over HTTP: open while users join, playing once a player is out, end with the
 * winner, close; who may do what; and the wheel landing on the slice it was sent to.
 */
package com.quadario.chatlive.voiceroom.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateInfo;
import com.quadario.chatlive.voiceroom.view.layout.AvatarWheelView;
import com.quadario.standin.RoomGames;
import com.quadario.standin.StandInServer;
import com.quadario.standin.VoiceRooms;
import com.quadario.testing.RoomScreen;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuckyTurnplateViewModelTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    /**
     * Posts as the given user and returns only errCode. The assertions treat 0 as success.
     */
    private static int call(String uid, String path, String... fields) throws Exception {
        JsonObject reply = StandIn.call(server, uid, "POST", path, fields);
        return reply.get("errCode").getAsInt();
    }

    @Test
    public void turnplateStateChanges() throws Exception {
        RoomScreen screen = RoomScreen.host("10001");
        String channel = screen.room.getChannelId();
        LuckyTurnplateViewModel turnplate = new LuckyTurnplateViewModel();
        List<String> errors = new ArrayList<>();
        turnplate.getError().observeForever(errors::add);
        // An observer is attached so the turnplate LiveData is active while the test reads its
        // value.
        turnplate.getTurnplate().observeForever(info -> { });

        // The host starts with join set to false, so it takes no place and the player list starts
        // empty.
        turnplate.startTurnplate("10001", channel, false);
        StandIn.await(() -> turnplate.getTurnplate().getValue() != null);
        TurnPlateInfo info = turnplate.getTurnplate().getValue();
        assertEquals(TurnPlateInfo.STATE_OPEN, info.state);
        assertEquals(0, info.players.size());
        // Eliminating with no players produces an error message through getError, not a state
        // change.
        turnplate.eliminateTurnplate();
        StandIn.await(() -> errors.size() == 1);
        assertEquals("the turnplate needs two players or more", errors.get(0));

        String[] tp = {"id", info.id, "roomid", "10001", "channelid", channel};
        // 10002 is refused with NOT_IN_ROOM before it has entered. The loop that follows enters
        // all three users through voiceroom/info.
        assertEquals(RoomGames.NOT_IN_ROOM, call("10002", "turnplate/join", tp));
        for (String uid : Arrays.asList("10002", "10003", "10004")) {
            StandIn.call(server, uid, "GET", "voiceroom/info", "hostid", "10001");
        }
        assertEquals(0, call("10002", "turnplate/join", tp));
        assertEquals(RoomGames.ALREADY_JOINED, call("10002", "turnplate/join", tp));
        assertEquals(0, call("10003", "turnplate/join", tp));
        // Only the host may eliminate; the member 10002 gets NOT_HOST.
        assertEquals(VoiceRooms.NOT_HOST, call("10002", "turnplate/eliminate", tp));
        StandIn.await(() -> turnplate.getTurnplate().getValue().players.size() == 2);

        // With two players, one elimination leaves one. That player becomes the winner, the state
        // goes to end, and the eliminated player is no longer in players.
        turnplate.eliminateTurnplate();
        StandIn.await(() -> TurnPlateInfo.STATE_END.equals(turnplate.getTurnplate().getValue().state));
        info = turnplate.getTurnplate().getValue();
        assertEquals(1, info.players.size());
        assertEquals(info.players.get(0).uid, info.winner.uid);
        assertTrue(info.indexOf(info.eliminated.uid) < 0);
        // 10004 entered the room but never joined, and once the state is end its join is refused
        // with TURNPLATE_NOT_OPEN.
        assertEquals(RoomGames.TURNPLATE_NOT_OPEN, call("10004", "turnplate/join", tp));

        turnplate.closeTurnplate();
        StandIn.await(() -> TurnPlateInfo.STATE_CLOSE.equals(turnplate.getTurnplate().getValue().state));
        turnplate.getRoomFunStatus("10001", "voiceroom");
        StandIn.await(() -> turnplate.getRoomFunStatusLiveData().getValue() != null);
        assertEquals(false, turnplate.getRoomFunStatusLiveData().getValue().getData().getZhuanpan().openIs());
        // After the close, even the host's eliminate gets NO_TURNPLATE.
        assertEquals(RoomGames.NO_TURNPLATE, call("10001", "turnplate/eliminate", tp));
    }

    @Test
    public void theWheelLandsOnTheSliceItWasSentTo() {
        AvatarWheelView wheel = new AvatarWheelView(org.robolectric.RuntimeEnvironment.getApplication());
        // Four null bitmaps give four 90-degree slices without loading any image.
        wheel.setAvatars(Arrays.asList((Bitmap) null, null, null, null));
        int[] landed = {-1};
        wheel.setListener(pos -> landed[0] = pos);
        wheel.spinTo(3);
        // Six seconds of idle main looper lets the spin end and call the listener with the slice
        // it landed on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The rotation checked next fits the same pattern as the two-player check in the games
        // dialog test: five turns plus (360/n) × (n − index). Here that is 1800 + 90 × (4 − 3) =
        // 1890.
        assertEquals(3, landed[0]);
        // slice 3 of 4 starts a quarter turn before the top: a quarter turn more brings it there
        assertEquals(1800 + 90, wheel.getRotation(), 0.01);
    }
}
