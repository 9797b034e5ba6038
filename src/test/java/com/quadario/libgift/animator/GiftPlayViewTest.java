/*
 * Watching a voice room's gifts: a roomGift push of a super gift plays in GiftPlayView and shows
 * GiftBannerLayout until the animation ends, wired as the room screen wires them (its roomGift
 * observer), in a plain activity; the signed-in user 10001 is in 10002's room and 10004 gives.
 */
package com.quadario.libgift.animator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.base.view.layout.EnterRoomForegroundView;
import com.quadario.chatlive.biz2.model.config.GiftListModel;
import com.quadario.chatlive.biz2.model.im.RoomGift;
import com.quadario.chatlive.stream.view.layout.EnterGifLayout;
import com.quadario.libgift.R;
import com.quadario.libgift.view.layout.GiftBannerLayout;
import com.quadario.libsocket.core.SocketManager;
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

/**
 * Builds the room's gift views by hand and subscribes to roomGift pushes the way the room screen
 * does. Gift pushes are sent through the server as user 10004.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftPlayViewTest {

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
    public void superGiftPlaysWithItsBannerUntilTheEnd() throws Exception {
        // Waits for two things. 10001's IM registration lets pushes arrive. Gift 2 must be in the
        // gift manager, because the observer below looks each gift up and skips any it cannot
        // find.
        StandIn.await(() -> server.imRegistrations("10001") > 0
                && UserManager.getInstance().getGiftManager().getGift("2") != null);
        // The host starts the voice room, so it can be entered and receive gifts.
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        RoomScreen screen = RoomScreen.enter("10002");
        FrameLayout content = new FrameLayout(screen.activity);
        GiftPlayView giftPlayView = new GiftPlayView(screen.activity);
        GiftBannerLayout banner = new GiftBannerLayout(screen.activity);
        EnterRoomForegroundView foreground = new EnterRoomForegroundView(screen.activity);
        EnterGifLayout enterGifLayout = new EnterGifLayout(screen.activity);
        content.addView(giftPlayView);
        content.addView(banner);
        // The views are attached to a window so they can lay out and animate.
        screen.activity.setContentView(content);
        // Hidden from the start. Only onAnimationStart shows it, so its visibility tracks the
        // animation.
        banner.setVisibility(View.GONE);
        // Ties giftPlayView and foreground to enterGifLayout. The stop() call at the end is
        // checked against foreground.
        enterGifLayout.bindPlayViews(giftPlayView, foreground);

        List<String> ended = new ArrayList<>();
        // Tied to the activity's lifecycle. A push plays only when its gift is known and its
        // supergift is "1".
        SocketManager.getInstance().getChatRoom("10002").roomGiftData.observeEvent(screen.activity, roomGift -> {
            GiftListModel.DataBean gift = UserManager.getInstance().getGiftManager().getGift(roomGift.giftid);
            if (gift != null && "1".equals(gift.supergift)) {
                giftPlayView.play(roomGift, 3, new GiftPlayListener() {
                    @Override
                    public void onAnimationStart(AnimatorData animatorData) {
                        // The banner text comes from the RoomGift carried in animatorData.
                        banner.setData(animatorData.roomGift);
                        banner.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(String giftId) {
                        banner.setVisibility(View.GONE);
                        // Records each finished gift id, in order.
                        ended.add(giftId);
                    }
                });
            }
        });

        // a plain gift does not play; the super gift does
        StandIn.call(server, "10004", "POST", "gift/send", "scene", "voiceroom", "room", "10002",
                "giftid", "1", "count", "1", "touid", "10002", "src", "1");
        StandIn.call(server, "10004", "POST", "gift/send", "scene", "voiceroom", "room", "10002",
                "giftid", "2", "count", "1", "touid", "10002", "src", "1");
        // Becomes true only once onAnimationStart has run for the super gift.
        StandIn.await(() -> banner.getVisibility() == View.VISIBLE);
        // The text is built from the push: giver, gift name, count and receiver.
        assertEquals("Omar sent Crown x1 to Leo", ((TextView) banner.findViewById(R.id.tv_banner_text)).getText().toString());
        assertTrue(giftPlayView.isPlaying());

        // crown.svga: 30 frames at 20 fps, 3 loops
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // 30 frames at 20 fps is 1.5 s a loop, so 3 loops take 4.5 s, which the 5 s of idling
        // passes. Only "2" is listed because gift 1 never played.
        assertEquals(List.of("2"), ended);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(giftPlayView.isPlaying());
        // Stopping the layout hides the foreground view it was bound to.
        enterGifLayout.stop();
        assertEquals(View.GONE, foreground.getVisibility());
    }
}
