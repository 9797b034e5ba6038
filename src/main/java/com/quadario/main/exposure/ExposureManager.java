/*
 * Runs the signed-in user's exposure boost. boost asks the server to start the boost (or gives
 * the one running) and publishes its multiplier; while the boost has time left, the countdown
 * publishes the milliseconds left once a second until 0. A VIP's boost never ends: the server
 * gives it no length, and no countdown runs.
 */
package com.quadario.main.exposure;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.biz2.api.DiscoverApi;
import com.quadario.chatlive.biz2.model.encounter.ExposureModel;
import com.quadario.chatlive.helper.CallbackHelper;

public final class ExposureManager {

    private static final long TICK_MS = 1000;
    private static final MutableLiveData<String> MULTIPLE = new MutableLiveData<>();
    private static final MutableLiveData<Long> COUNTDOWN = new MutableLiveData<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Runnable TICK = ExposureManager::tick;
    private static long duration;
    private static long endAt;

    private ExposureManager() {
    }

    public static LiveData<String> getExposureMultipleLiveData() {
        return MULTIPLE;
    }

    /** The milliseconds the running boost has left, once a second. */
    public static LiveData<Long> getCountdown() {
        return COUNTDOWN;
    }

    /** The whole boost's length in milliseconds. */
    public static long getDuration() {
        return duration;
    }

    /** Starts the boost (or takes the running one) and then runs shown, once its state is published. */
    public static void boost(Runnable shown) {
        DiscoverApi.getInstance().requestExposure(null, true, CallbackHelper.<ExposureModel>createCallback((reqId, model) -> {
            MULTIPLE.setValue(model.data.multiple);
            duration = model.data.duration;
            endAt = SystemClock.elapsedRealtime() + model.data.left;
            MAIN.removeCallbacks(TICK);
            if (model.data.left > 0) {
                tick();
            }
            shown.run();
            return null;
        }, null));
    }

    private static void tick() {
        long left = Math.max(0, endAt - SystemClock.elapsedRealtime());
        COUNTDOWN.setValue(left);
        if (left > 0) {
            MAIN.postDelayed(TICK, Math.min(TICK_MS, left));
        }
    }
}
