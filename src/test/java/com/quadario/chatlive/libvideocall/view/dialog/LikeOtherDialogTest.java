/*
 * The quick gifts of a call page, sent by the seeded user 10009 (30 coins, no VIP) to the host
 * 10002, played over HTTP: a kiss (20 coins) goes through, the next one finds too few coins and
 * opens the coin purchase page, and the love (a VIP gift) opens the VIP page.
 */
package com.quadario.chatlive.libvideocall.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.libcenter.myaccount.view.activity.GoldToBuyDialog;
import com.quadario.chatlive.libcenter.vip.view.VipActivity;
import com.quadario.chatlive.libvideocall.R;
import com.quadario.chatlive.libvideocall.view.BaseVideoCallActivity;
import com.quadario.chatlive.videocall.CallManager;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A single test walks one call through three gift taps in order; the coins spent on the first kiss
 * are what make the second kiss fail.
 */
@RunWith(RobolectricTestRunner.class)
public class LikeOtherDialogTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
        // Makes 10009 the signed-in user for this class; stopServer clears it, so the setting does
        // not carry into other test classes in the same JVM.
        System.setProperty(UserManager.UID_SETTING, "10009");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(UserManager.UID_SETTING);
        StandIn.stop(server);
    }

    @After
    public void endAnyCall() {
        // Ends the call on the CallManager singleton so that it does not outlive this class.
        CallManager.getInstance().hangUp();
    }

    /**
     * Opens the gift sheet from the call page and requires that the newest dialog is a
     * LikeOtherDialog.
     */
    private static Dialog openGifts(BaseVideoCallActivity page) {
        page.findViewById(R.id.callGift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LikeOtherDialog);
        return dialog;
    }

    /**
     * peek waits without consuming the queued start, and getNextStartedActivity then removes it,
     * so each call returns a given started page only once.
     */
    private static String nextPage() throws Exception {
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void quickGiftsDuringACall() throws Exception {
        // Waits for 10009's IM registration before the call starts.
        StandIn.await(() -> server.imRegistrations("10009") > 0);
        CallManager manager = CallManager.getInstance();
        manager.startCall(CallManager.TYPE_VOICE, "10002", "Leo", "", "1", false, "1", null);
        BaseVideoCallActivity page = Robolectric.buildActivity(BaseVideoCallActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        StandIn.await(() -> manager.getChannelId() != null);
        StandIn.call(server, "10002", "POST", "call/accept", "channelId", manager.getChannelId());
        StandIn.await(() -> manager.getCallState().getValue() == CallManager.STATE_CONNECTED);

        Dialog gifts = openGifts(page);
        // 30 coins minus 20 for the kiss leaves 10, the sheet closes and the "Sent" toast shows.
        gifts.findViewById(R.id.iv_bg_kiss).performClick();
        StandIn.await(() -> !gifts.isShowing());
        assertEquals("Sent", ShadowToast.getTextOfLatestToast());

        Dialog again = openGifts(page);
        assertTrue(again.isShowing());
        // With 10 coins left against the kiss's 20, the coin purchase page opens and "not enough
        // coins" shows.
        again.findViewById(R.id.iv_bg_kiss).performClick();
        assertEquals(GoldToBuyDialog.class.getName(), nextPage());
        assertEquals("not enough coins", ShadowToast.getTextOfLatestToast());

        // The VIP gift opens the VIP page, while the sheet and the call page both stay open.
        again.findViewById(R.id.iv_bg_love).performClick();
        assertEquals(VipActivity.class.getName(), nextPage());
        assertTrue(again.isShowing());
        assertFalse(page.isFinishing());
    }
}
