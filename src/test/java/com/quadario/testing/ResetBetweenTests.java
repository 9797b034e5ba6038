/*
 * Test support: before each test's Application starts, takes away what the process still holds of
 * the test before it. It destroys that test's screens, waits for the server replies still on their
 * way and for the IM reader of the closed connection, then drops what they posted to the main
 * looper (the call clock's LiveData forgets its dropped post, else it would post nothing more),
 * and tears Glide's singleton down (it keeps the first test's context and request managers).
 * Robolectric finds it through META-INF/services, once per sandbox.
 */
package com.quadario.testing;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.lifecycle.LiveData;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.bumptech.glide.Glide;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.videocall.CallTiming;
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
        destroyActivities();
        try {
            awaitReplies();
            closeIm();
            ShadowPausedLooper.resetLoopers();
            field(LiveData.class, "mPendingData").set(CallTiming.INSTANCE.getTiming(),
                    field(LiveData.class, "NOT_SET").get(null));
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        Glide.tearDown();
    }

    /**
     * Destroys the earlier test's screens, which Robolectric leaves resumed: else they go on
     * observing the process's singletons (the event bus, the signed-in user, the calls) and bind
     * their views in the next test.
     */
    private static void destroyActivities() {
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitorRegistry.getInstance();
        Instrumentation instrumentation = new Instrumentation();
        for (Stage stage : new Stage[] {Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.STOPPED, Stage.CREATED}) {
            for (Activity activity : new ArrayList<>(monitor.getActivitiesInStage(stage))) {
                try {
                    if (stage == Stage.RESUMED) {
                        instrumentation.callActivityOnPause(activity);
                    }
                    if (stage == Stage.RESUMED || stage == Stage.PAUSED || stage == Stage.STARTED) {
                        instrumentation.callActivityOnStop(activity);
                    }
                    instrumentation.callActivityOnDestroy(activity);
                } catch (RuntimeException e) {
                    // a screen that fails to go down still stops observing with its lifecycle
                }
            }
        }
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

    /** Closes the IM connection and waits for its reader to end. */
    private static void closeIm() throws ReflectiveOperationException, InterruptedException {
        Socket socket = (Socket) field(SocketManager.class, "socket").get(SocketManager.getInstance());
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
