/*
 * Reporting, against the stand-in server: a user's card (ActionDialog) opens the report screen on
 * that user; without a reason the screen asks for one; a reason, the switch and send record the
 * report with the user type, thank and close. A content report hides the user-only rows and is
 * sent with its own type; a server error is shown and the screen stays.
 */
package com.quadario.main.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.quadario.chatlive.base.view.dialog.ActionDialog;
import com.quadario.main.R;
import com.quadario.main.report.view.ReportUserActivity;
import com.quadario.main.user.view.activity.PersonalCenterActivity;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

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
 * The tests need no fixed order: each one that reads the last report sends one first, and the card
 * test compares counts rather than totals.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportUserActivityTest {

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
     * Builds the report screen directly with the extras that the card or the user centre would
     * send; setup runs it through create, start and resume.
     */
    private static ReportUserActivity open(String reportId, String type) {
        return Robolectric.buildActivity(ReportUserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ReportUserActivity.class).putExtra("reportId", reportId).putExtra("type", type)).setup().get();
    }

    /**
     * Reads the newest report the server holds, so call it only after a send has been awaited.
     */
    private static JsonObject lastReport() {
        return server.reports().all().get(server.reports().all().size() - 1);
    }

    @Test
    public void reportUserFromTheCard() throws Exception {
        // A plain activity is enough to host the card dialog.
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The report sent later names 10002, the second argument, with the signed-in user 10001 as
        // reporter.
        new ActionDialog.ActionDialogBuilder(room).show("10003", "10002", "");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        // The tap only starts an intent, so the test builds the report screen from that intent
        // itself.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReportUserActivity report = Robolectric.buildActivity(ReportUserActivity.class, opened).setup().get();

        // Counting first lets the test prove that exactly one report is added, whatever earlier
        // tests sent; the click without a reason therefore sends nothing.
        int before = server.reports().all().size();
        report.findViewById(R.id.bt_report).performClick();
        assertEquals("Please pick a reason", ShadowToast.getTextOfLatestToast());

        // The third reason row becomes tag "3" in the report that is sent.
        report.findViewById(R.id.ll_report_content_three).performClick();
        report.findViewById(R.id.sb_report_content_switch_button).performClick();
        report.findViewById(R.id.bt_report).performClick();
        // The screen finishes only after the server accepts the report, so the assertions below
        // see the stored report.
        StandIn.await(report::isFinishing);
        assertEquals("Thanks, your report was sent", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.reports().all().size());
        JsonObject sent = lastReport();
        assertEquals("10001", sent.get("reporter").getAsString());
        assertEquals("10002", sent.get("id").getAsString());
        // Type "0" is the user type, the same value the user centre passes in its intent.
        assertEquals("0", sent.get("type").getAsString());
        assertEquals("3", sent.get("tag").getAsString());
        assertEquals("0", sent.get("isremove").getAsString());
    }

    @Test
    public void anotherUsersCentreOpensTheUserReport() {
        // Without a uid extra the centre shows the signed-in user's own page, and there the report
        // entry is hidden.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class);
        assertEquals(View.GONE, Robolectric.buildActivity(PersonalCenterActivity.class, mine).setup().get()
                .findViewById(R.id.tv_report).getVisibility());
        // A copy of the intent with uid 10003 opens another user's centre, whose report entry is
        // tapped.
        Robolectric.buildActivity(PersonalCenterActivity.class, new Intent(mine).putExtra("uid", "10003"))
                .setup().get().findViewById(R.id.tv_report).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("10003", opened.getStringExtra("reportId"));
        assertEquals("0", opened.getStringExtra("type"));
    }

    @Test
    public void contentReportHidesUserRowsAndKeepsItsType() throws Exception {
        // Type "1" reports content: its id, here "video-7", is not a user id.
        ReportUserActivity report = open("video-7", "1");
        assertEquals(View.GONE, report.findViewById(R.id.ll_report_content_screen).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.view9).getVisibility());
        report.findViewById(R.id.ll_report_content_one).performClick();
        report.findViewById(R.id.bt_report).performClick();
        StandIn.await(report::isFinishing);
        // The content id and its type reach the server unchanged.
        assertEquals("video-7", lastReport().get("id").getAsString());
        assertEquals("1", lastReport().get("type").getAsString());
    }

    @Test
    public void serverErrorIsShownAndTheScreenStays() throws Exception {
        // No user 99999 exists on the server, so sending fails.
        ReportUserActivity report = open("99999", "0");
        report.findViewById(R.id.ll_report_content_seven).performClick();
        report.findViewById(R.id.bt_report).performClick();
        // The server's error text is shown as a toast once the reply arrives, which is why the
        // test waits for it.
        StandIn.await(() -> "user not found: 99999".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the screen stays open so the report can be sent again.
        assertFalse(report.isFinishing());
    }
}
