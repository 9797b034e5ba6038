/*
 * Test support: starts the stand-in server in-process on free ports and points the server and IM
 * settings at it (the Application reads them when each test starts), waits for replies on the main
 * looper, and plays a second user over HTTP as curl would.
 */
package com.quadario.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.libsocket.core.SocketManager;
import com.quadario.standin.StandInServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

public final class StandIn {

    private StandIn() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start(0, Path.of(StandInServer.DEFAULT_DATA));
        System.setProperty(ApiConfig.SERVER_SETTING, server.url());
        System.setProperty(SocketManager.IM_SETTING, server.imAddress());
        return server;
    }

    public static void stop(StandInServer server) {
        System.clearProperty(ApiConfig.SERVER_SETTING);
        System.clearProperty(SocketManager.IM_SETTING);
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no reply in time", condition.getAsBoolean());
    }

    /**
     * Waits for the test's own IM connection of the user: one more than the count seen before,
     * which it returns for the next test.
     */
    public static int awaitOwnIm(StandInServer server, String uid, int connectionsBefore) throws InterruptedException {
        await(() -> server.imRegistrations(uid) > connectionsBefore);
        return server.imRegistrations(uid);
    }

    /**
     * Moves the main looper's clock on a frame (20 ms) at a time until the condition holds (at most
     * 10 s), for delayed steps, and for screens whose endless animation never lets it go idle.
     */
    public static void awaitMovingClock(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue("no reply in time", condition.getAsBoolean());
    }

    /** Calls the server as the given user: a POST of the form fields (name, value, ...), or a GET. */
    public static JsonObject call(StandInServer server, String uid, String method, String path, String... fields)
            throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        boolean get = method.equals("GET");
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path
                + (get && form.length() > 0 ? "?" + form : "")).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("uid", uid);
        if (!get) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (java.io.InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }
}
