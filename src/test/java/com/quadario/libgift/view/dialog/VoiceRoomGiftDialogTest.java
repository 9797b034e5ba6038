/*
 * Sending gifts in a voice room through VoiceRoomGiftDialog, as the room's bottom tools open it,
 * against the stand-in server: the signed-in user 10001 is in 10002's live room; the coins move on
 * the server and the room gets the gift; the gift-count and coin rules the sends rest on.
 */
package com.quadario.libgift.view.dialog;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quadario.chatlive.biz2.model.gift.SendGiftModel;
import com.quadario.chatlive.biz2.model.im.RoomGift;
import com.quadario.libgift.R;
import com.quadario.libgift.viewmodel.SendGiftViewModel;
import com.quadario.libsocket.core.SocketManager;
import com.quadario.standin.StandInServer;
import com.quadario.testing.RoomScreen;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each test restarts 10002's room and enters it as 10001. The coin and score checks read the
 * server's user info before and after a send.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomGiftDialogTest {

    private static StandInServer server;
    /**
     * Holds the count of 10001's IM connections seen so far. Each call replaces it, so the next
     * test waits relative to where the last one left off.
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

    /**
     * Runs before every test, so room pushes can reach 10001 before anything is sent.
     */
    @Before
    public void waitForIm() throws Exception {
        imConnections = StandIn.awaitOwnIm(server, "10001", imConnections);
    }

    /**
     * Reads one numeric field of a user's info from the server as a long. The tests read the
     * sender's coins and the receiver's score this way.
     */
    private static long user(String uid, String field) throws Exception {
        JsonObject user = StandIn.call(server, uid, "GET", "user/info", "uid", uid).getAsJsonObject("data");
        return user.get(field).getAsLong();
    }

    /** 10002's room with 10001 in it, and the gift panel open on its seats. */
    private static VoiceRoomGiftDialog openPanel(RoomScreen screen) throws Exception {
        // Waits until the host 10002 is the first live user, so the list passed to updateUsers has
        // the host's seat in it.
        StandIn.await(() -> "10002".equals(screen.room.getLiveUsers().getValue()[0].uid));
        VoiceRoomGiftDialog dialog = new VoiceRoomGiftDialog(screen.activity, "10002", "10002", "Leo", "");
        dialog.show();
        dialog.updateUsers(Arrays.asList(screen.room.getLiveUsers().getValue()), "10002");
        RecyclerView gifts = dialog.findViewById(R.id.rv_gifts);
        // Waits until both of the server's gifts are laid out as rows, so pick can reach them by
        // child index.
        StandIn.await(() -> gifts.getChildCount() == 2);
        return dialog;
    }

    private static void pick(VoiceRoomGiftDialog dialog, int gift) {
        RecyclerView gifts = dialog.findViewById(R.id.rv_gifts);
        // getChildAt counts laid-out rows, which match gift positions here because both rows fit
        // without scrolling.
        gifts.getChildAt(gift).findViewById(R.id.rl_gift_item).performClick();
    }

    @Test
    public void giftToASeatUserMovesCoinsAndReachesTheRoom() throws Exception {
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        RoomScreen screen = RoomScreen.enter("10002");
        List<RoomGift> roomGifts = new ArrayList<>();
        // Collects every roomGift push for the room, in arrival order.
        SocketManager.getInstance().getChatRoom("10002").roomGiftData.observeEvent(screen.activity, roomGifts::add);
        // Balances taken before the send, for comparing with the values after it.
        long coins = user("10001", "coins");
        long score = user("10002", "score");

        VoiceRoomGiftDialog dialog = openPanel(screen);
        // Row 1 is gift 2, and one plus press raises the count from 1 to 2.
        pick(dialog, 1);
        dialog.findViewById(R.id.iv_count_plus).performClick();
        dialog.findViewById(R.id.tv_send).performClick();

        StandIn.await(() -> roomGifts.size() == 1);
        assertEquals("2", roomGifts.get(0).giftid);
        assertEquals(2, roomGifts.get(0).count);
        assertEquals("10002", roomGifts.get(0).touid);
        assertEquals("Mia", roomGifts.get(0).from.nick);
        // The asserts price gift 2 at 99 coins. A count of 2 costs 198, which leaves the sender's
        // coins and is added to the receiver's score.
        assertEquals(coins - 2 * 99, user("10001", "coins"));
        assertEquals(score + 2 * 99, user("10002", "score"));
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notEnoughCoinsShowsTheServersError() throws Exception {
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        RoomScreen screen = RoomScreen.enter("10002");
        long coins = user("10001", "coins");
        VoiceRoomGiftDialog dialog = openPanel(screen);
        pick(dialog, 1);
        // Ten presses raise the count beyond what 10001 can pay for gift 2, according to the
        // server's reply.
        for (int i = 0; i < 10; i++) {
            dialog.findViewById(R.id.iv_count_plus).performClick();
        }
        dialog.findViewById(R.id.tv_send).performClick();

        StandIn.await(() -> "not enough coins".equals(ShadowToast.getTextOfLatestToast()));
        // The refused send moved no coins.
        assertEquals(coins, user("10001", "coins"));
    }

    @Test
    public void giftCountAndCoinRules() throws Exception {
        StandIn.call(server, "10002", "POST", "voiceroom/start");
        RoomScreen screen = RoomScreen.enter("10002");
        VoiceRoomGiftDialog dialog = openPanel(screen);
        View minus = dialog.findViewById(R.id.iv_count_minus);
        View plus = dialog.findViewById(R.id.iv_count_plus);
        // Pressing minus at a count of 1 leaves it at 1, the floor.
        minus.performClick();
        assertEquals(1, dialog.getCount());
        // Five more presses than the cap allows, to show the count stops at MAX_COUNT.
        for (int i = 0; i < VoiceRoomGiftDialog.MAX_COUNT + 5; i++) {
            plus.performClick();
        }
        assertEquals(VoiceRoomGiftDialog.MAX_COUNT, dialog.getCount());

        // the server spends price x count, all or nothing, and never for a count below 1 or oneself
        SendGiftViewModel gifts = new SendGiftViewModel();
        List<SendGiftModel> results = new ArrayList<>();
        // observeForever needs no lifecycle owner. Results arrive in send order.
        gifts.sendGiftResult.observeForever(results::add);
        long coins = user("10001", "coins");
        gifts.sendGift("voiceroom", "10002", "1", "3", "10002", "1");
        StandIn.await(() -> results.size() == 1);
        // The result's coins is the sender's balance after the send. Three of gift 1 at 1 coin
        // each leaves coins - 3.
        assertEquals(coins - 3, results.get(0).data.coins);
        assertEquals("1", results.get(0).tag);
        // Each pair is a count and a receiver. The balance is now coins - 3, so a count of coins
        // costs 3 more than is held. A count of 0 and a gift to oneself (10001) are refused as bad
        // requests.
        String[][] refused = {{String.valueOf(coins), "10002"}, {"0", "10002"}, {"1", "10001"}};
        int[] codes = {SendGiftViewModel.NOT_ENOUGH_COINS, StandInServer.BAD_REQUEST, StandInServer.BAD_REQUEST};
        for (int i = 0; i < refused.length; i++) {
            // Captured before each send, so the wait below ends on exactly one new result. The
            // lambda also needs a local that stays fixed.
            int sent = results.size();
            gifts.sendGift("voiceroom", "10002", "1", refused[i][0], refused[i][1], "1");
            StandIn.await(() -> results.size() == sent + 1);
            assertEquals(codes[i], results.get(sent).errCode);
        }
        // None of the three refused sends changed the balance.
        assertEquals(coins - 3, user("10001", "coins"));
    }
}
