/*
 * A first start opens the home on the tab that the server's config names in home_ab_test ("live"
 * here), once that config has arrived; HomeTabConfig maps each name, an unknown name and a missing
 * value.
 */
package com.quadario.chatlive.remoteconfig;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.libsocket.core.SocketManager;
import com.quadario.main.main.view.activity.MainActivity;
import com.quadario.standin.StandInServer;
import com.quadario.testing.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Builds its own server from a modified data file instead of StandIn.start, and points the app at
 * it through system properties.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabConfigTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Copies the default data, sets config.home_ab_test to "live" and writes the result to a
        // temporary file for the server to load.
        JsonObject data = new Gson().fromJson(Files.readString(Path.of(StandInServer.DEFAULT_DATA)), JsonObject.class);
        data.getAsJsonObject("config").addProperty("home_ab_test", "live");
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data.toString());
        server = StandInServer.start(0, file);
        // Sends the app's HTTP requests and IM connection to this server, since StandIn.start is
        // not used here.
        System.setProperty(ApiConfig.SERVER_SETTING, server.url());
        System.setProperty(SocketManager.IM_SETTING, server.imAddress());
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop(server);
    }

    /**
     * Clears the "remote_config" preferences with commit so they are empty before the next read; a
     * null value leaves home_ab_test unset.
     */
    private static void store(String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
                .clear().commit();
        if (value != null) {
            RemoteConfigStore.update(Map.of("home_ab_test", value));
        }
    }

    @Test
    public void firstStartOpensTheTabThatTheServersConfigNames() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is checked only once the main container shows a fragment; index 2 is "live" in
        // the order that mapsEachNameAndFallsBackToZero uses.
        StandIn.await(() -> home.getSupportFragmentManager().findFragmentById(com.quadario.main.R.id.main_container) != null);
        assertEquals(2, home.getCurrentTab());
    }

    @Test
    public void mapsEachNameAndFallsBackToZero() {
        // Each name's expected index is its position here; "Live" differs only in case and still
        // maps to 0, as does a missing value.
        String[] names = {"encounter", "discover", "live", "message", "profile"};
        for (int i = 0; i < names.length; i++) {
            store(names[i]);
            assertEquals(names[i], i, HomeTabConfig.getHomeIndex());
        }
        store("Live");
        assertEquals(0, HomeTabConfig.getHomeIndex());
        store(null);
        assertEquals(0, HomeTabConfig.getHomeIndex());
    }
}
