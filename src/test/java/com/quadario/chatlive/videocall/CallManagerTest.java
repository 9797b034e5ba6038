/*
 * One-to-one calls through CallManager and the call page, against the stand-in server: the
 * signed-in user 10001 calls the seeded host 10002 (30 free seconds, 60 coins a minute), who is
 * played over HTTP, and 10002 calls 10001.
 */
package com.quadario.chatlive.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.quadario.chatlive.libvideocall.R;
import com.quadario.chatlive.libvideocall.view.BaseVideoCallActivity;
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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {

    /**
     * One server is shared by every test in the class. It is started once before the first test
     * and stopped after the last.
     */
    private static StandInServer server;
    private static int imConnections;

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
        imConnections = StandIn.awaitOwnIm(server, "10001", imConnections);
    }

    @After
    public void endAnyCall() {
        // CallManager is reached through getInstance. Hanging up after every test stops a call
        // that a failed assertion left open from leaking into the next test.
        CallManager.getInstance().hangUp();
    }

    /** The call page that was last started, set up. */
    static ActivityController<BaseVideoCallActivity> openedPage() {
        // getNextStartedActivity takes the intent off the queue, so the next call to this method
        // sees the next started screen. The method fails if nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        assertEquals(BaseVideoCallActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume. After that its views can be
        // looked up and clicked.
        return Robolectric.buildActivity(BaseVideoCallActivity.class, intent).setup();
    }

    private void callAndHangUp(int type) throws Exception {
        CallManager manager = CallManager.getInstance();
        manager.startCall(type, "10002", "Leo", "", "1", false, "1", null);
        BaseVideoCallActivity page = openedPage().get();
        assertEquals("Leo", ((TextView) page.findViewById(R.id.callPartnerName)).getText().toString());
        // The channel id is set only once the call has started on the server. The test waits for
        // it before reading it, and the server should then report that channel as "calling".
        StandIn.await(() -> manager.getChannelId() != null);
        String channel = manager.getChannelId();
        assertEquals("calling", server.calls().state(channel));

        // Plays the callee over HTTP. 10002 accepts the channel the caller opened, which should
        // move the manager to STATE_CONNECTED.
        StandIn.call(server, "10002", "POST", "call/accept", "channelId", channel);
        StandIn.await(() -> manager.getCallState().getValue() == CallManager.STATE_CONNECTED);
        TextView timer = page.findViewById(R.id.callTimer);
        // The timer text starts with "Free 00:0" only during the first ten seconds of the 30 free
        // seconds, for example "Free 00:03".
        StandIn.await(() -> timer.getText().toString().startsWith("Free 00:0"));
        assertTrue(manager.isFreeCall());
        // A video view is expected exactly when the call type is TYPE_VIDEO. A voice call must
        // leave it null.
        assertEquals(type == CallManager.TYPE_VIDEO, manager.getVideoView() != null);

        // Hanging up from the page has to reach the server: the channel's state turns "ended". It
        // also has to close the page and leave the manager out of the call.
        page.findViewById(R.id.callHangUp).performClick();
        StandIn.await(() -> "ended".equals(server.calls().state(channel)));
        assertTrue(page.isFinishing());
        assertTrue(!manager.isInCall());
    }

    @Test
    public void voiceCallCountsTheFreePeriodAndHangsUp() throws Exception {
        callAndHangUp(CallManager.TYPE_VOICE);
    }

    @Test
    public void videoCallShowsTheVideoAndHangsUp() throws Exception {
        callAndHangUp(CallManager.TYPE_VIDEO);
    }

    /** 10002 calls the signed-in user: the page opens on the caller's card. */
    private BaseVideoCallActivity incomingCall(String[] channel) throws Exception {
        // The caller's channel id is written into channel[0] because the method's return value is
        // already the page. The id is read from the "data" object of the server's reply to
        // call/start.
        channel[0] = StandIn.call(server, "10002", "POST", "call/start", "type", "1", "touid", "10001")
                .getAsJsonObject("data").get("channelId").getAsString();
        // The incoming call reaches the app asynchronously. The page is looked for only after the
        // manager reports STATE_RINGING.
        StandIn.await(() -> CallManager.getInstance().getCallState().getValue() == CallManager.STATE_RINGING);
        BaseVideoCallActivity page = openedPage().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.callReceivePre).getVisibility());
        assertEquals("Leo", ((TextView) page.findViewById(R.id.nameCenter)).getText().toString());
        // The price text is built from the seeded rate of 60 coins a minute.
        assertEquals("60 coins/min", ((TextView) page.findViewById(R.id.priceTv)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.timeFreeTv).getVisibility());
        // the caller's hobbies show on the page
        StandIn.await(() -> ((TextView) page.findViewById(R.id.tv_hobby_title)).getText().toString().startsWith("His"));
        return page;
    }

    @Test
    public void incomingCallAcceptedOpensTheCall() throws Exception {
        // The array is a one-element holder that incomingCall fills with the channel id. The
        // lambdas below can read it because the array reference itself never changes.
        String[] channel = {null};
        BaseVideoCallActivity page = incomingCall(channel);
        page.findViewById(R.id.callAgree).performClick();
        StandIn.await(() -> CallManager.getInstance().getCallState().getValue() == CallManager.STATE_CONNECTED);
        // Tapping agree should leave the server holding the channel in state "accept". It should
        // also hide the pre-answer card.
        assertEquals("accept", server.calls().state(channel[0]));
        assertEquals(View.GONE, page.findViewById(R.id.callReceivePre).getVisibility());
        // The other side ends the call over HTTP. The page has to finish on that remote end alone,
        // without any tap on this side.
        StandIn.call(server, "10002", "POST", "call/end", "channelId", channel[0]);
        StandIn.await(page::isFinishing);
    }

    @Test
    public void incomingCallRejectedEndsIt() throws Exception {
        String[] channel = {null};
        BaseVideoCallActivity page = incomingCall(channel);
        page.findViewById(R.id.callReject).performClick();
        // Tapping reject should set the server's state for the channel to "reject" and close the
        // page.
        StandIn.await(() -> "reject".equals(server.calls().state(channel[0])));
        assertTrue(page.isFinishing());
    }
}
