/*
 * Keeps one process-wide call clock. start resets state, records the connect time and has a Timer
 * thread bump a shared counter each second, publishing (seconds, isFree) pairs through LiveData.
 * stop cancels the timer and clears the counter and connect time. Because all state is static,
 * only one call can be timed at once.
 */
package com.quadario.chatlive.videocall;

import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.log.AppLogger;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

public final class CallTiming {

    private static final String TAG = "Timing";

    public static final CallTiming INSTANCE = new CallTiming();
    private static Timer timer;
    private static TimerTask timerTask;
    private static AtomicInteger time = new AtomicInteger(0);
    private static int freeTime;
    private static final MutableLiveData<Pair<Integer, Boolean>> timingLiveEvent = new MutableLiveData<>();

    private static MutableLiveData<Pair<Integer, Boolean>> timing = timingLiveEvent;
    private static boolean isFree;
    private static long connectSuccessTime;

    private CallTiming() {
    }

    public final int getFreeTime() {
        return freeTime;
    }

    public final void setFreeTime(int value) {
        freeTime = value;
    }

    public final MutableLiveData<Pair<Integer, Boolean>> getTiming() {
        return timing;
    }

    public final void setTiming(MutableLiveData<Pair<Integer, Boolean>> value) {
        timing = value;
    }

    @JvmStatic
    public static final void start(int free) {
        AppLogger.log(TAG, "start", new Object[0]);
        // Stopping first cancels any earlier timer and zeroes the counter, so repeated starts
        // never leave two tasks incrementing it.
        stop();
        freeTime = free;
        connectSuccessTime = System.currentTimeMillis();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                CallTiming.getTime().getAndIncrement();
                CallTiming.postTiming(CallTiming.INSTANCE);
                AppLogger.log(TAG, Intrinsics.stringPlus("", CallTiming.getTime().get()), new Object[0]);
            }
        };
        timerTask = task;
        if (timer != null) {
            // The first tick fires after one second, so the sendTiming call below publishes the
            // starting value 0 right away.
            timer.scheduleAtFixedRate(task, 1000L, 1000L);
        }

        INSTANCE.sendTiming();
    }

    /**
     * Posts the elapsed seconds while still in the free period, otherwise the seconds beyond it.
     */
    private final void sendTiming() {
        // With freeTime 30, time 10 gives (10, true) and time 35 gives (5, false). With freeTime 0
        // the pair is always (time, false).
        isFree = freeTime > 0 && freeTime > time.get();
        // postValue is used because ticks arrive on the Timer thread rather than the main thread.
        timingLiveEvent.postValue(new Pair<>((isFree ? time.get() : time.get() - freeTime), isFree));
    }

    public final long getCallDuration(){
        // Zero means no call is being timed, because timing either never started or was stopped.
        if( connectSuccessTime == 0 ){
            return 0;
        }
        return System.currentTimeMillis()-connectSuccessTime;
    }

    @JvmStatic
    public static final void stop() {
        AppLogger.log(TAG, "stop", new Object[0]);
        if (timer != null) {
            timer.cancel();
        }

        if (timerTask != null) {
            timerTask.cancel();
        }

        connectSuccessTime = 0;
        timer = null;
        timerTask = null;
        time.set(0);
    }

    public static final AtomicInteger getTime() {
        return time;
    }

    public static final void postTiming(CallTiming callTiming){
        callTiming.sendTiming();
    }
}
