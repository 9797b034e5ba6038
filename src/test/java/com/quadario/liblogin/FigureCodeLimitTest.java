/*
 * The login page's figure code error branch: past the server's codes a minute, a new code is
 * refused and the page shows the server's message. In a class of its own, for a server whose
 * count starts at zero.
 */
package com.quadario.liblogin;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.liblogin.view.activity.LoginActivity;
import com.quadario.standin.Login;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FigureCodeLimitTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
        System.setProperty(UserManager.UID_SETTING, "");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(UserManager.UID_SETTING);
        StandIn.stop(server);
    }

    @Test
    public void aRefusedFigureCodeShowsTheServersMessage() throws Exception {
        ShadowChoreographer.setPaused(true);
        LoginActivity login = LoginActivityTest.openLoginPage(null);
        TextView code = login.findViewById(R.id.login_figure_code);
        for (int i = 0; i < Login.CODES_PER_MINUTE; i++) {
            code.performClick();
        }
        StandIn.awaitMovingClock(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Too many codes asked for, try again in a minute", ShadowToast.getTextOfLatestToast());
    }
}
