/*
 * Test support: starts the stand-in server in-process on a free port and points the server setting
 * at it (the Application reads it when each test starts), and waits for replies on the main looper.
 */
package com.quadario.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.standin.StandInServer;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

public final class StandIn {

    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start(0, Path.of(StandInServer.DEFAULT_DATA));
        System.setProperty(ApiConfig.SERVER_SETTING, server.url());
        return server;
    }

    public static void stop(StandInServer server) {
        System.clearProperty(ApiConfig.SERVER_SETTING);
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply in time", condition.getAsBoolean());
    }
}
