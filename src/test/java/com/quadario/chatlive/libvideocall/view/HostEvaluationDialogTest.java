/*
 * The host rating that opens when a call with a host (10002, played over HTTP) ends, against the
 * stand-in server's seeded categories: laugh tags (at most 3), angry tags with a comment of at
 * most 200 characters.
 */
package com.quadario.chatlive.libvideocall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quadario.chatlive.libvideocall.R;
import com.quadario.chatlive.videocall.CallManager;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Each test starts a voice call to host 10002, has that host accept it over HTTP, hangs up, fills
 * in the rating dialog and then reads the rating that the server recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class HostEvaluationDialogTest {

    /**
     * Started once for the class and shared by both tests, so ratings from an earlier test stay on
     * the server; that is why each test counts them first.
     */
    private static StandInServer server;
    /**
     * Static so it survives JUnit's new instance per test: each awaitOwnIm call receives the value
     * the previous call returned and stores its new result here.
     */
    private static int imConnections;
    /**
     * The call page from the latest ratingAfterCall, kept so that a test can check afterwards that
     * it is finishing.
     */
    private BaseVideoCallActivity page;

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
        // Runs before every test, so no call starts until user 10001's IM connection has been
        // awaited.
        imConnections = StandIn.awaitOwnIm(server, "10001", imConnections);
    }

    @After
    public void endAnyCall() {
        // CallManager is a process-wide singleton, so a call left open by a failed test would
        // otherwise still be live when the next test calls startCall.
        CallManager.getInstance().hangUp();
    }

    /** A connected call with the host, hung up: the rating sheet opens on the category's tags. */
    private Dialog ratingAfterCall(int category, int tags) throws Exception {
        // Robolectric does not launch the activity that startCall requests, so the started intent
        // is taken and the page is built and set up by hand.
        CallManager manager = CallManager.getInstance();
        manager.startCall(CallManager.TYPE_VOICE, "10002", "Leo", "", "1", true, "1", null);
        page = Robolectric.buildActivity(BaseVideoCallActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The channel id is assigned asynchronously, and the host's accept request must name it,
        // so it has to exist first.
        StandIn.await(() -> manager.getChannelId() != null);
        StandIn.call(server, "10002", "POST", "call/accept", "channelId", manager.getChannelId());
        // Hang-up is clicked only once the call is connected, because the rating dialog is
        // expected to open for a connected call.
        StandIn.await(() -> manager.getCallState().getValue() == CallManager.STATE_CONNECTED);
        page.findViewById(R.id.callHangUp).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HostEvaluationDialog);
        ViewGroup flow = dialog.findViewById(tags);
        // The category is tapped again on each poll of await, and the wait ends once its flow
        // holds four tag views; both tests depend on that count, ticking indices from 0 to 3.
        StandIn.await(() -> {
            dialog.findViewById(category).performClick();
            return flow.getChildCount() == 4;
        });
        return dialog;
    }

    /**
     * Each tag is a ViewGroup whose first child takes the tap; index counts the tags in flow
     * order.
     */
    private static void tick(Dialog dialog, int flowId, int index) {
        ViewGroup flow = dialog.findViewById(flowId);
        ((ViewGroup) flow.getChildAt(index)).getChildAt(0).performClick();
    }

    /**
     * Waits until the server holds exactly count ratings and returns the newest one; callers pass
     * the earlier size plus one, so a rating from another test never matches.
     */
    private static JsonObject lastRating(int count) throws Exception {
        StandIn.await(() -> server.calls().ratings().size() == count);
        List<JsonObject> ratings = server.calls().ratings();
        return ratings.get(ratings.size() - 1);
    }

    @Test
    public void laughTagsAreCappedAtThree() throws Exception {
        int before = server.calls().ratings().size();
        Dialog dialog = ratingAfterCall(R.id.hostEvaluationLaughLayout, R.id.hostEvaluationLaughFlowLayout);
        // Ticks four tags: the fourth goes past the cap of three and raises the toast, so only the
        // first three are sent, as "11,12,13" in tick order.
        for (int i = 0; i < 4; i++) {
            tick(dialog, R.id.hostEvaluationLaughFlowLayout, i);
        }
        assertEquals("Choose at most 3 tags", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.hostEvaluationOKTxt).performClick();

        JsonObject rating = lastRating(before + 1);
        assertEquals(1, rating.get("type").getAsInt());
        assertEquals("11,12,13", rating.get("ids").getAsString());
        // Only once the dialog has closed is the call page expected to be finishing.
        StandIn.await(() -> !dialog.isShowing());
        assertTrue(page.isFinishing());
    }

    @Test
    public void angryTagsTakeACommentOfUpTo200() throws Exception {
        int before = server.calls().ratings().size();
        Dialog dialog = ratingAfterCall(R.id.hostEvaluationAngryLayout, R.id.hostEvaluationAngryFlowLayout);
        // Ticks the second angry tag (index 1), which the server then records as id "22".
        tick(dialog, R.id.hostEvaluationAngryFlowLayout, 1);
        EditText comment = dialog.findViewById(R.id.hostEvaluationEditTxt);
        // 250 characters are entered, but the counter reads 200/200 and the stored comment has
        // length 200, so the text is cut to the limit rather than refused.
        comment.setText("a".repeat(250));
        assertEquals("200/200", ((android.widget.TextView) dialog.findViewById(R.id.hostEvaluationEditNumTxt)).getText().toString());
        dialog.findViewById(R.id.hostEvaluationOKTxt).performClick();

        JsonObject rating = lastRating(before + 1);
        assertEquals(2, rating.get("type").getAsInt());
        assertEquals("22", rating.get("ids").getAsString());
        assertEquals(200, rating.get("comment").getAsString().length());
        StandIn.await(() -> !dialog.isShowing());
        // A rating with a comment still ends the call.
        assertFalse(CallManager.getInstance().isInCall());
    }
}
