/*
 * The room game action, follow and unfollow, and the mutual-follow friend list, each against the
 * stand-in server through the program's NetWorkRequest.
 */
package com.quadario.chatlive.biz2.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.biz2.model.live.FollowResponseModel;
import com.quadario.chatlive.biz2.model.live.SelectContactsModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class GameApisTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    /** Collects what reaches a callback: "ok" with the reply, or the failure code. */
    static final class Result<T> implements ResponseCallback<T> {
        /**
         * Success replies and failure code strings go into one list in arrival order. A test
         * either casts the first entry to the reply type or compares it with a code string.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(String reqId, T data) {
            got.add(data);
        }

        @Override
        public void onFailure(String reqId, String code, String msg) {
            got.add(code);
        }

        /**
         * Blocks through StandIn.await until a callback has fired, then returns the first entry. A
         * failure code in place of a reply makes the caller's cast throw.
         */
        Object await() throws InterruptedException {
            StandIn.await(() -> !got.isEmpty());
            return got.get(0);
        }
    }

    /** Runs a call of the given API the way the program's requests do. */
    static <T> Result<T> send(Function<Retrofit, Call<T>> call) {
        // Sends through an anonymous NetWorkRequest with the base URL fixed and reqId "test"; it
        // returns at once, and the Result fills in later.
        Result<T> result = new Result<>();
        new NetWorkRequest<T>(null, result) {
            @Override
            public Call<T> createCall(Retrofit retrofit) {
                return call.apply(retrofit);
            }

            @Override
            public String getBaseUrl() {
                return ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
            }

            @Override
            protected String getReqId() {
                return "test";
            }
        }.execute();
        return result;
    }

    @Test
    public void gamePlayReachesTheServerAndTheCallback() throws Exception {
        Result<BooleanStateModel> result = new Result<>();
        // The hostid, gameid and value are passed in, but not the caller's id.
        GamePlayHelper.instance.gamePlay(null, "10002", "3", "5", result);
        assertEquals(0, ((BooleanStateModel) result.await()).errCode);
        // The recorded body carries uid 10001, which was not an argument, so the request adds the
        // signed-in user's id. The last recorded play is the one just sent.
        assertEquals("{\"uid\":\"10001\",\"hostid\":\"10002\",\"gameid\":\"3\",\"value\":\"5\"}",
                server.gamePlays().get(server.gamePlays().size() - 1).toString());

        int before = server.gamePlays().size();
        // A null gameid throws NullPointerException inside gamePlay, before anything is sent.
        assertThrows(NullPointerException.class,
                () -> GamePlayHelper.instance.gamePlay(null, "10002", null, "5", new Result<>()));
        // After 300 ms the server has recorded no new play, which shows the failed call sent
        // nothing.
        Thread.sleep(300);
        assertEquals(before, server.gamePlays().size());
    }

    @Test
    public void followAndUnfollowChangeTheServerState() throws Exception {
        // Checks the starting state: 10001 and 10004 do not follow each other both ways.
        assertFalse(server.isFollowing("10001", "10004") && server.isFollowing("10004", "10001"));
        Object followed = send(r -> r.create(FollowApi.class).follow("10003", "1")).await();
        assertEquals(0, ((FollowResponseModel) followed).errCode);
        assertTrue(server.isFollowing("10001", "10003"));

        // Unfollows and then follows again, so the shared server is left with 10001 following
        // 10003.
        send(r -> r.create(FollowApi.class).unfollow("10003")).await();
        assertFalse(server.isFollowing("10001", "10003"));
        send(r -> r.create(FollowApi.class).follow("10003", "1")).await();

        // Following an unknown user reaches onFailure, whose code is the server's NOT_FOUND as a
        // string.
        assertEquals(String.valueOf(StandInServer.NOT_FOUND),
                send(r -> r.create(FollowApi.class).follow("99999", "1")).await());
    }

    @Test
    public void mutualFollowFriendsArePaged() throws Exception {
        // The first argument changes from call to call while the second stays "1", so each page
        // holds at most one friend and page 3 is empty.
        SelectContactsModel first = (SelectContactsModel) send(
                r -> r.create(FriendListApi.class).getBothFollowList("1", "1")).await();
        SelectContactsModel second = (SelectContactsModel) send(
                r -> r.create(FriendListApi.class).getBothFollowList("2", "1")).await();
        SelectContactsModel third = (SelectContactsModel) send(
                r -> r.create(FriendListApi.class).getBothFollowList("3", "1")).await();
        assertEquals("10002", first.data.items.get(0).uid);
        // playstatus comes back as the string "4", exactly as the server sends it.
        assertEquals("4", first.data.items.get(0).playstatus);
        assertEquals("10003", second.data.items.get(0).uid);
        assertTrue(third.data.items.isEmpty());
    }
}
