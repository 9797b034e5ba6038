/*
 * A connected call minimised from its page to the float window (voice clock or video), tapped
 * back to the page, which shows the video again and lists the call's messages, those that came
 * while minimised too; and the live room route refused while the window is up, against the
 * stand-in server with the callee 10002 played over HTTP.
 */
package com.quadario.chatlive.libvideocall.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quadario.chatlive.biz2.model.videocall.TransCallMessageModel;
import com.quadario.chatlive.libvideocall.R;
import com.quadario.chatlive.libvideocall.view.BaseVideoCallActivity;
import com.quadario.chatlive.videocall.CallManager;
import com.quadario.libsocket.core.SocketManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    /**
     * The live room route; navigating to it shows whether the app refuses the room while a call
     * window is up.
     */
    private static final String LIVE_ROOM = "/both_live_steam/live_room_activity";
    private static StandInServer server;
    /**
     * Static so the count returned by StandIn.awaitOwnIm carries from one test to the next; each
     * test waits with the value the previous one left.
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

    @Before
    public void waitForIm() throws Exception {
        imConnections = StandIn.awaitOwnIm(server, "10001", imConnections);
    }

    /** Call pages reopened from the window; closed after each test, so they list no later call's messages. */
    private final List<ActivityController<BaseVideoCallActivity>> reopened = new ArrayList<>();

    @After
    public void endAnyCall() {
        // Reopened pages are destroyed first, then the call is ended, then the service flag is
        // cleared, so the next test starts with no call and no window marked running.
        reopened.forEach(page -> page.pause().stop().destroy());
        CallManager.getInstance().hangUp();
        FloatWindowsService.setRunning(false);
    }

    /** Calls 10002, who accepts, and returns the call page. */
    private ActivityController<BaseVideoCallActivity> connectedCall(int type) throws Exception {
        CallManager manager = CallManager.getInstance();
        // Starts the call; the page is built from the intent CallManager started and then driven
        // through setup.
        manager.startCall(type, "10002", "Leo", "", "1", true, "1", null);
        ActivityController<BaseVideoCallActivity> page = Robolectric.buildActivity(BaseVideoCallActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Waits for a channel id, plays 10002 accepting it over HTTP, then waits until the call
        // state is connected.
        StandIn.await(() -> manager.getChannelId() != null);
        StandIn.call(server, "10002", "POST", "call/accept", "channelId", manager.getChannelId());
        StandIn.await(() -> manager.getCallState().getValue() == CallManager.STATE_CONNECTED);
        return page;
    }

    /** Minimises the call page, which closes; returns the started window service. */
    private ServiceController<FloatWindowsService> minimise(ActivityController<BaseVideoCallActivity> page) {
        // Minimising finishes the page. Robolectric does not carry out a finish, so the lifecycle
        // is driven to destroy by hand.
        page.get().findViewById(R.id.callMinimize).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        // The service intent the minimise started is used to build FloatWindowsService, then
        // create and startCommand run it the way the system would.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(FloatWindowsService.class, start).create().startCommand(0, 1);
    }

    private ServiceController<FloatWindowsService> minimisedCall(int type) throws Exception {
        return minimise(connectedCall(type));
    }

    /** Taps the float window and opens the call page that the tap asks for. */
    private BaseVideoCallActivity tapBack(View window) {
        // The tap starts the call page; it is built and kept in reopened so endAnyCall closes it.
        window.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        reopened.add(Robolectric.buildActivity(BaseVideoCallActivity.class, intent).setup());
        return reopened.get(reopened.size() - 1).get();
    }

    private static List<String> messages(BaseVideoCallActivity page) {
        ViewGroup list = page.findViewById(R.id.callMessages);
        List<String> rows = new ArrayList<>();
        // Reads the text rows of callMessages in display order.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow WindowManager lists the views added to it; the tests take the last one as the
        // float window.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void voiceWindowShowsTheClockAndTapsBackToTheCall() throws Exception {
        ServiceController<FloatWindowsService> service = minimisedCall(CallManager.TYPE_VOICE);
        View window = windows().get(windows().size() - 1);
        TextView clock = window.findViewById(R.id.time);
        // The voice window shows a running clock, which reads "00:0…" during the first ten
        // seconds.
        StandIn.await(() -> clock.getText().toString().startsWith("00:0"));

        // While the window is up, navigating to the live room shows a toast and starts no
        // activity.
        ARouter.getInstance().build(LIVE_ROOM).navigation(RuntimeEnvironment.getApplication());
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A voice call is in progress", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Tapping the window stops the service, removes the window and reopens the call page, but
        // the call itself continues.
        window.performClick();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(windows().contains(window));
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BaseVideoCallActivity.class.getName(), reopened.getComponent().getClassName());
        service.destroy();
        assertTrue(CallManager.getInstance().isInCall());

        // With the window gone and a target registered, the same route now starts an activity.
        ARouter.register(LIVE_ROOM, FragmentActivity.class);
        ARouter.getInstance().build(LIVE_ROOM).navigation(RuntimeEnvironment.getApplication());
        assertEquals(FragmentActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoWindowHoldsTheVideoUntilTheCallEnds() throws Exception {
        minimisedCall(CallManager.TYPE_VIDEO);
        View window = windows().get(windows().size() - 1);
        ViewGroup card = window.findViewById(R.id.cardView);
        // The video window holds the call's SurfaceView as the first child of cardView.
        assertTrue(card.getChildAt(0) instanceof SurfaceView);

        ARouter.getInstance().build(LIVE_ROOM).navigation(RuntimeEnvironment.getApplication());
        StandIn.await(() -> "A video call is in progress".equals(ShadowToast.getTextOfLatestToast()));

        // Hanging up stops the window service.
        CallManager.getInstance().hangUp();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    @Test
    public void videoCallTappedBackShowsItsVideoAgain() throws Exception {
        minimisedCall(CallManager.TYPE_VIDEO);
        View window = windows().get(windows().size() - 1);
        BaseVideoCallActivity page = tapBack(window);
        ViewGroup video = page.findViewById(R.id.callVideoWrapper);
        assertEquals(1, video.getChildCount());
        // The reopened page holds the very video view CallManager owns, moved back from the
        // window.
        assertSame(CallManager.getInstance().getVideoView(), video.getChildAt(0));

        // the closed window is handed no later call's video
        reopened.remove(0).pause().stop().destroy();
        // A new call is connected after the first page is closed.
        CallManager manager = CallManager.getInstance();
        manager.hangUp();
        manager.startCall(CallManager.TYPE_VIDEO, "10002", "Leo", "", "1", false, "1", null);
        StandIn.await(() -> manager.getChannelId() != null);
        StandIn.call(server, "10002", "POST", "call/accept", "channelId", manager.getChannelId());
        StandIn.await(() -> manager.getCallState().getValue() == CallManager.STATE_CONNECTED);
        // The old window's card stays empty, so the closed window does not take the new video.
        assertEquals(0, ((ViewGroup) window.findViewById(R.id.cardView)).getChildCount());
    }

    @Test
    public void callPageListsThePartnersMessagesAndGiftsOnceEach() throws Exception {
        ActivityController<BaseVideoCallActivity> first = connectedCall(CallManager.TYPE_VIDEO);
        String channel = CallManager.getInstance().getChannelId();
        // Two messages and a gift from 10002 during the call. Each must appear exactly once, the
        // gift as "Leo sent Rose x2".
        StandIn.call(server, "10002", "POST", "call/message", "channelId", channel, "text", "Hi Mia");
        StandIn.call(server, "10002", "POST", "call/message", "channelId", channel, "text", "Nice to see you");
        StandIn.call(server, "10002", "POST", "gift/send", "giftid", "1", "count", "2", "touid", "10001");
        StandIn.await(() -> messages(first.get()).size() == 3);
        List<String> shown = List.of("Leo: Hi Mia", "Leo: Nice to see you", "Leo sent Rose x2");
        assertEquals(shown, messages(first.get()));

        minimise(first);
        View window = windows().get(windows().size() - 1);
        StandIn.call(server, "10002", "POST", "call/message", "channelId", channel, "text", "Still there?");
        // A one-element array lets the await lambda keep the last message it read.
        TransCallMessageModel[] last = {null};
        // Waits until the socket message centre has received "Still there?", so the message
        // arrived while the call was minimised.
        StandIn.await(() -> (last[0] = SocketManager.getInstance().messageCenter.videoCall.transCallMessage.getValue()) != null
                && "Still there?".equals(last[0].text));
        BaseVideoCallActivity back = tapBack(window);
        List<String> all = new ArrayList<>(shown);
        all.add("Leo: Still there?");
        // The reopened page lists the three earlier rows and the new message, each once.
        assertEquals(all, messages(back));
    }
}
