/*
 * At start the signed-in user is the one the uid setting names: UserManager holds the profile the
 * server returned for that uid, and the client config fills the remote config.
 */
package com.quadario.chatlive.account;

import static org.junit.Assert.assertEquals;

import com.quadario.chatlive.remoteconfig.RemoteConfigStore;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
        System.setProperty(UserManager.UID_SETTING, "10002");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(UserManager.UID_SETTING);
        StandIn.stop(server);
    }

    @Test
    public void startLoadsTheConfiguredUsersProfileAndConfig() throws Exception {
        UserManager users = UserManager.getInstance();
        StandIn.await(() -> users.getUserInfo().getValue() != null);
        assertEquals("10002", users.getUid());
        assertEquals("Leo", users.getUserInfo().getValue().nick);
        StandIn.await(() -> RemoteConfigStore.getString("home_ab_test", null) != null);
        assertEquals("encounter", RemoteConfigStore.getString("home_ab_test", null));
    }
}
