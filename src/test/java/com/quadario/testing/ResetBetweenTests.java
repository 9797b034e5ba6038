/*
 * Test support: before each test's Application starts, takes away what the process still holds of
 * the test before it. It waits for the server replies still on their way and for the IM reader
 * of the closed connection, then drops what they posted to the main looper (so no late reply binds
 * the earlier test's screens), gives the rooms new IM events (so no push reaches those screens),
 * and tears Glide's singleton down (it keeps the first test's context and request managers). Robolectric finds it through META-INF/services, once per sandbox.
 */
package com.quadario.testing;

import com.bumptech.glide.Glide;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.libsocket.core.SocketManager;

import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

public final class ResetBetweenTests implements TestEnvironmentLifecyclePlugin {

    private static boolean started;

    @Override
    public void onSetupApplicationState() {
        if (!started) {
            // the sandbox's first test: nothing came before it, and the main looper is not made yet
            started = true;
            return;
        }
        try {
            awaitReplies();
            closeIm();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ShadowPausedLooper.resetLoopers();
        Glide.tearDown();
    }

    /** Waits (at most 10 s) until no call of the app's HTTP clients is queued or running. */
    private static void awaitReplies() throws ReflectiveOperationException, InterruptedException {
        Map<?, ?> retrofits = (Map<?, ?>) field(NetWorkRequest.class, "RETROFITS").get(null);
        ArrayList<Object> clients;
        synchronized (NetWorkRequest.class) {
            clients = new ArrayList<>(retrofits.values());
        }
        long deadline = System.currentTimeMillis() + 10_000;
        for (Object retrofit : clients) {
            Dispatcher dispatcher = ((OkHttpClient) ((Retrofit) retrofit).callFactory()).dispatcher();
            while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
        }
    }

    /**
     * Closes the IM connection and waits for its reader to end, and starts the rooms' events anew:
     * the earlier tests' screens (never destroyed) keep observing the old ones.
     */
    private static void closeIm() throws ReflectiveOperationException, InterruptedException {
        SocketManager im = SocketManager.getInstance();
        ((Map<?, ?>) field(SocketManager.class, "rooms").get(im)).clear();
        ((Map<?, ?>) field(SocketManager.class, "chatRooms").get(im)).clear();
        Socket socket = (Socket) field(SocketManager.class, "socket").get(im);
        if (socket != null) {
            try {
                socket.close();
            } catch (java.io.IOException ignored) {
                // already closed
            }
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("im-reader")) {
                thread.join(10_000);
            }
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
