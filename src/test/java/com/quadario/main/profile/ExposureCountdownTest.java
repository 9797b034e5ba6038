/*
 * The exposure boost of a user without VIP, 10002 (Leo), from the profile tab: the dialog shows
 * the multiplier and the time left, its ring fills as the boost runs out and it closes at zero.
 */
package com.quadario.main.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.main.R;
import com.quadario.main.encounter.view.layout.ExposureCircleProgressbar;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Signs in as 10002, who has no VIP, so the dialog runs a countdown instead of the full ring
 * without countdown that a VIP gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ExposureCountdownTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
        // The property is set before any screen is built, so every request in this class is made
        // as 10002.
        System.setProperty(UserManager.UID_SETTING, "10002");
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so later classes go back to their usual signed-in user.
        System.clearProperty(UserManager.UID_SETTING);
        StandIn.stop(server);
    }

    @After
    public void close() {
        RechargeScreens.closeAll();
    }

    @Test
    public void theCountdownRingFillsAndClosesTheDialogAtZero() throws Exception {
        RechargeScreens screens = new RechargeScreens();
        screens.home.findViewById(R.id.profile_exposure).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView time = dialog.findViewById(R.id.tv_countdown_time);
        ExposureCircleProgressbar ring = dialog.findViewById(R.id.circle_progress);
        assertEquals("2x", ((TextView) dialog.findViewById(R.id.tv_exposure)).getText().toString());
        // Passing the text as the message shows the actual value on failure. 09:5x is accepted
        // because a few seconds may pass before the dialog is read.
        assertTrue(time.getText().toString(), time.getText().toString().matches("(10:00|09:5\\d)"));

        // Five of the ten minutes pass, so the clock reads 04:xx or 05:xx.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(time.getText().toString(), time.getText().toString().matches("0[45]:\\d\\d"));
        // The ring tracks the elapsed part of the boost: 5 of 10 minutes gives 0.5, allowing 0.02
        // for the seconds already gone.
        assertEquals(0.5f, ring.getProgress(), 0.02f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("00:00", time.getText().toString());
        assertEquals(1f, ring.getProgress(), 0f);
        // Once the countdown reaches zero, the ring is exactly full and the dialog has dismissed
        // itself.
        assertFalse(dialog.isShowing());
    }
}
