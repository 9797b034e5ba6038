/*
 * NetWorkRequest's branches: a server error code reaches onFailure, a network failure reaches it
 * with NETWORK_ERROR, and a reply that arrives after the owner is destroyed is dropped.
 */
package com.quadario.chatlive.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.biz2.game.GamePlayHelper;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test sends a request through GamePlayHelper.instance.gamePlay and checks what
 * NetWorkRequest passes to the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkRequestTest {

    /**
     * Started once; networkFailureHasItsOwnCode replaces ApiConfig's static base URL and does not
     * restore it.
     */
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
     * Turns every callback into one string, "ok " plus the request id on success or the code and
     * message on failure, so tests compare the first entry.
     */
    private static ResponseCallback<BooleanStateModel> collect(List<String> got) {
        return new ResponseCallback<BooleanStateModel>() {
            @Override
            public void onSuccess(String reqId, BooleanStateModel data) {
                got.add("ok " + reqId);
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                got.add(code + " " + msg);
            }
        };
    }

    @Test
    public void serverErrorCodeReachesOnFailure() throws Exception {
        List<String> got = new ArrayList<>();
        // With no owner, the unknown user 99999 is expected to come back as NOT_FOUND with "user
        // not found: 99999".
        GamePlayHelper.instance.gamePlay(null, "99999", "1", "1", collect(got));
        StandIn.await(() -> !got.isEmpty());
        assertEquals(StandInServer.NOT_FOUND + " user not found: 99999", got.get(0));
    }

    @Test
    public void networkFailureHasItsOwnCode() throws Exception {
        // Binds a free port and closes it at once, so the request should find nothing listening
        // and fail before any server reply.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiConfig.BASE_URL_M_API_BOTHLIVE_COM = "http://127.0.0.1:" + closedPort + "/";
        List<String> got = new ArrayList<>();
        GamePlayHelper.instance.gamePlay(null, "10002", "1", "1", collect(got));
        StandIn.await(() -> !got.isEmpty());
        assertTrue(got.get(0), got.get(0).startsWith(NetWorkRequest.NETWORK_ERROR + " "));
    }

    @Test
    public void replyAfterOwnerDestroyedIsDropped() throws Exception {
        // A live owner that is destroyed right after the request is sent, before the reply can
        // arrive.
        ActivityController<FragmentActivity> owner = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> got = new ArrayList<>();
        GamePlayHelper.instance.gamePlay(owner.get(), "10002", "1", "1", collect(got));
        owner.pause().stop().destroy();
        int before = server.gamePlays().size();
        StandIn.await(() -> server.gamePlays().size() >= before);
        // Leaves half a second for a reply; if either callback ran, got would no longer be empty.
        Thread.sleep(500);
        StandIn.await(() -> true);
        assertTrue(got.isEmpty());

        // another room: the server allows one game per user and room every game_interval seconds
        List<String> alive = new ArrayList<>();
        // This owner stays alive, and a success is recorded as "ok " followed by the request id,
        // expected here to be 10201.
        GamePlayHelper.instance.gamePlay(Robolectric.buildActivity(FragmentActivity.class).setup().get(),
                "10004", "1", "1", collect(alive));
        StandIn.await(() -> !alive.isEmpty());
        assertEquals("ok 10201", alive.get(0));
    }
}
