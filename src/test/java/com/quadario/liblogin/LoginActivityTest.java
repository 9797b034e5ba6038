/*
 * The login page against the stand-in server, started signed out (the uid setting empty): the
 * launcher sends the user to it; it shows the scrolling backdrop and a figure code; its agreement
 * links open the web pages; signing up picks a gender before the home, signing in goes straight
 * there, and the regions still list their countries after the sign-up of a user without one. The
 * choreographer is paused, so that the endless backdrop scrolls only as the test moves the clock
 * on: StandIn.awaitMovingClock moves it a frame at a time, bounded (StandIn.await's idle would run
 * the frames of the endless scroll for ever).
 */
package com.quadario.liblogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.base.view.activity.WebActivity;
import com.quadario.liblogin.dialog.RegisterEditSelectGenderDialog;
import com.quadario.liblogin.view.activity.LoginActivity;
import com.quadario.main.discover.viewmodel.HoneyChatViewModel;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * One server serves every test, and the uid property keeps the app signed out when each activity
 * starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static StandInServer server;

    /**
     * Set once before any activity is built, so every test starts with no signed-in uid.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
        System.setProperty(UserManager.UID_SETTING, "");
    }

    /**
     * Clears the property so later test classes do not inherit the signed-out start.
     */
    @AfterClass
    public static void stopServer() {
        System.clearProperty(UserManager.UID_SETTING);
        StandIn.stop(server);
    }

    /**
     * Runs before each test, ahead of any activity being built, so the backdrop's frames are held
     * from the start.
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Opens the login page and waits for its figure code. */
    static LoginActivity openLoginPage(Intent intent) throws Exception {
        // A null intent builds the page with a default intent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        TextView code = login.findViewById(R.id.login_figure_code);
        // Waits until the server's figure code has been loaded into the page.
        StandIn.awaitMovingClock(() -> code.getText().length() == 4);
        return login;
    }

    /**
     * Takes the next activity start the application recorded. Each call consumes one, so calls
     * must follow the order of the starts.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Uses the uid as the account and copies the shown figure code into the code field, so the
     * code check passes.
     */
    private static void signIn(LoginActivity login, String uid) {
        ((TextView) login.findViewById(R.id.login_account)).setText(uid);
        ((TextView) login.findViewById(R.id.login_code)).setText(((TextView) login.findViewById(R.id.login_figure_code)).getText());
        login.findViewById(R.id.login_sign_in).performClick();
    }

    @Test
    public void signedOutStartShowsLoginPageWithScrollingBackdropAndFigureCode() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Signed out, the home page finishes at once and starts the login page, whose intent
        // nextStarted picks up.
        assertTrue(home.isFinishing());
        LoginActivity login = openLoginPage(nextStarted());

        RecyclerView backdrop = login.findViewById(R.id.login_backdrop);
        // Reads the offset after 100 ms, then requires it to have grown after 2 s more of frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int offset = backdrop.computeVerticalScrollOffset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(backdrop.computeVerticalScrollOffset() > offset);
        ImageView image = backdrop.getChildAt(0).findViewById(R.id.img);
        // The first row shows the login_backdrop drawable.
        assertEquals(R.drawable.login_backdrop, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void agreementLinksOpenTheirPagesWithLangTypeAndTime() throws Exception {
        // Built without openLoginPage, because only the agreement text is checked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView protocol = login.findViewById(R.id.login_protocol);
        Spanned text = (Spanned) protocol.getText();
        // Each link text is followed by its path. For i = 1, the pair is "Privacy Policy" and
        // "page/privacy".
        String[] pages = {"User Agreement", "page/agreement", "Privacy Policy", "page/privacy"};
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans, found in text order.
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(pages[2 * i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Clicking a link starts WebActivity with the page URL in EXTRA_URL.
            links[i].onClick(protocol);
            Intent intent = nextStarted();
            String url = intent.getStringExtra(WebActivity.EXTRA_URL);
            // The URL is the server base plus the path plus lang, type and a numeric t. The URL
            // also serves as the assert message, so a mismatch prints it.
            assertTrue(url, url.matches(server.url() + pages[2 * i + 1] + "\\?lang=en&type=app&t=\\d+"));
            WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            // The page's WebView is the first child of its content view.
            WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void newUserPicksGenderBeforeTheHomeAndKnownUserGoesStraightThere() throws Exception {
        LoginActivity login = openLoginPage(null);
        // 20001 is not yet known to the server, so signing in takes the sign-up path and asks for
        // a gender.
        signIn(login, "20001");
        StandIn.awaitMovingClock(() -> ShadowDialog.getLatestDialog() instanceof RegisterEditSelectGenderDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing male is stored on the server as gender "1", as the assert below shows.
        dialog.findViewById(R.id.registerEditGenderDialogRadioMale).performClick();
        StandIn.awaitMovingClock(login::isFinishing);
        assertEquals("1", StandIn.call(server, "20001", "GET", "user/info", "uid", "20001")
                .getAsJsonObject("data").get("gender").getAsString());
        assertEquals("20001", UserManager.getInstance().getUid());
        // The home page built from the started intent stays open now that a uid is stored.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        assertFalse(home.isFinishing());

        LoginActivity again = openLoginPage(null);
        // 10002 is a known user, so login finishes without any dialog.
        signIn(again, "10002");
        StandIn.awaitMovingClock(again::isFinishing);
        // The latest dialog is still the gender dialog, so no new one was shown for the known
        // user.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("10002", UserManager.getInstance().getUid());

        HoneyChatViewModel regions = new HoneyChatViewModel(RuntimeEnvironment.getApplication());
        // Fetched after both sign-ins. The server's filter data still lists 7 mltab entries.
        regions.fetchFilterData();
        StandIn.awaitMovingClock(() -> regions.getFilterLiveData().getValue() != null);
        assertEquals(7, regions.getFilterLiveData().getValue().data.mltab.size());
    }
}
