/*
 * Hosts one floating call window, either video or voice, chosen by the "type" string extra of each
 * start intent. onStartCommand stores that type in static state and asks FloatWindowManager to
 * show the matching window. It passes a callback that calls stopSelf when the window exits, which
 * leads to onDestroy removing the window and clearing the running flag. The static running flag
 * and current type are also exposed through Companion, so other code can check for an active call
 * window without a reference to the service.
 */
package com.quadario.chatlive.libvideocall.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quadario.chatlive.log.AppLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FloatWindowsService extends Service {
    public static final String KEY_TYPE = "type";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_VOICE = "voice";

    private static final String TAG = "FloatWindowsService";

    /**
     * Set true in onCreate and false in onDestroy, so it tracks whether a service instance exists;
     * setRunning also lets outside code change it.
     */
    private static boolean isRunning = false;

    public static final Companion Companion = new Companion(null);

    /**
     * Starts as video and keeps the last type shown, because onDestroy does not reset it.
     */
    private static String currentType = TYPE_VIDEO;

    public static void setCurrentType(String type) {
        currentType = type;
    }

    public static void setRunning(boolean state) {
        isRunning = state;
    }

    public static boolean isRunning() {
        return isRunning;
    }

    public static String getCurrentType() {
        return currentType;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setRunning(true);
        AppLogger.log(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.log(TAG, "onStartCommand");
        // A null intent shows no window, but the service stays created and isRunning stays true
        // until something stops it.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }

        // A missing extra skips the switch and reaches the exception below.
        String type = intent.getStringExtra(KEY_TYPE);
        if (type != null) {
            switch (type) {
                case TYPE_VIDEO: {
                    setCurrentType(TYPE_VIDEO);
                    // FloatWindowManager wraps this callback so that the view is removed first;
                    // stopSelf then ends the service and triggers onDestroy.
                    FloatWindowManager.showVideoFloatWindow(this, intent, new Function0() {
                        @Override
                        public Object invoke() {
                            onExit();
                            return Unit.INSTANCE;
                        }

                        public void onExit() {
                            stopSelf();
                        }
                    });
                    // START_NOT_STICKY means the system does not recreate the service after
                    // killing its process.
                    return Service.START_NOT_STICKY;
                }

                case TYPE_VOICE: {
                    setCurrentType(TYPE_VOICE);
                    FloatWindowManager.showVoiceFloatWindow(this, intent, new Function0() {
                        @Override
                        public Object invoke() {
                            onExit();
                            return Unit.INSTANCE;
                        }

                        public void onExit() {
                            stopSelf();
                        }
                    });
                    return Service.START_NOT_STICKY;
                }
            }
        }

        // Any other type string, or none, throws out of onStartCommand after no window has been
        // shown.
        throw new RuntimeException("FloatWindowsService type error, please choose TYPE_VIDEO or TYPE_VOICE");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.log(TAG, "onDestroy");
        // The window is removed before the flag is cleared; removeFloatWindowView checks for null,
        // so this works even if no window was shown.
        FloatWindowManager.INSTANCE.removeFloatWindowView();
        setRunning(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Forwards to the outer static members; LiveRoomRouterInterceptor reads isRunning and
     * getCurrentType through this.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void setRunning(boolean state) {
            FloatWindowsService.setRunning(state);
        }

        public final boolean isRunning() {
            return FloatWindowsService.isRunning();
        }

        public final void setCurrentType(String type) {
            // A null type is rejected here with an exception naming the parameter, before the
            // static field changes.
            Intrinsics.checkNotNullParameter(type, "<set-?>");
            FloatWindowsService.setCurrentType(type);
        }

        public final String getCurrentType() {
            return FloatWindowsService.getCurrentType();
        }
    }
}
