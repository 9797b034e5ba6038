/*
 * Game results in the room chat: a finger game or dice message plays finger.svga / sezi.svga in
 * the row's SVGA view and then shows the result image for the message's value. The messages are
 * the ones LiveGameViewModel reports for games the server took.
 */
package com.quadario.chatlive.stream.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.quadario.chatlive.biz2.model.im.RoomGameMessage;
import com.quadario.chatlive.live.viewmodel.LiveGameViewModel;
import com.quadario.chatlive.stream.R;
import com.quadario.standin.StandInServer;
import com.quadario.testing.RoomScreen;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SVGAAnimationLoaderTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    @Test
    public void fingerAndDiceResultsShowAfterTheAnimation() throws Exception {
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        RoomScreen screen = RoomScreen.enter("10002");
        LiveGameViewModel games = new LiveGameViewModel();
        List<RoomGameMessage> messages = new ArrayList<>();
        games.gameMessage.observeForever(messages::add);
        games.startFingerGame("2", "10002");
        StandIn.await(() -> messages.size() == 1);
        RoomGameMessage dice = new RoomGameMessage();
        dice.gameId = RoomGameMessage.GAME_TYPE_SHAIZI;
        dice.value = "5";
        dice.from = messages.get(0).from;

        SVGAAnimationLoader loader = new SVGAAnimationLoader();
        int[][] rows = {{0, R.drawable.jiandao}, {1, R.drawable.dice_5}};
        RoomGameMessage[] shown = {messages.get(0), dice};
        for (int[] row : rows) {
            SVGAImageView animation = new SVGAImageView(screen.activity);
            ImageView result = new ImageView(screen.activity);
            TextView nick = new TextView(screen.activity);
            loader.renderGameAnim(animation, result, nick, shown[row[0]]);
            assertEquals("Mia：", nick.getText().toString());
            StandIn.await(animation::isAnimating);
            assertEquals(View.GONE, result.getVisibility());

            // 20 frames at 20 fps, 3 loops
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(View.GONE, animation.getVisibility());
            assertEquals(View.VISIBLE, result.getVisibility());
            assertEquals(row[1], shadowOf(result.getDrawable()).getCreatedFromResId());
        }
    }
}
