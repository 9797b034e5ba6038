/*
 * CallTiming posts (elapsed, true) during the free seconds, (elapsed - free, false) after them,
 * and stop() ends the timing.
 */
package com.quadario.chatlive.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class CallTimingTest {

    @Test
    public void postsFreeSecondsThenPaidSecondsUntilStopped() throws Exception {
        List<Integer> posted = new ArrayList<>(); // each delivered pair's place on the clock below
        List<Integer> counts = new ArrayList<>(); // and the clock's count when it arrived
        List<Pair<Integer, Boolean>> clock = new ArrayList<>();
        for (int second = 0; second < 10; second++) {
            clock.add(second < 2 ? new Pair<>(second, true) : new Pair<>(second - 2, false));
        }
        CallTiming.INSTANCE.getTiming().observeForever(pair -> {
            posted.add(clock.indexOf(pair));
            counts.add(CallTiming.getTime().get());
        });
        posted.clear(); // the clock of an earlier call in this process is replayed at once
        counts.clear();

        CallTiming.start(2);
        shadowOf(Looper.getMainLooper()).idle();
        long deadline = System.currentTimeMillis() + 10_000;
        while ((posted.isEmpty() || posted.get(posted.size() - 1) < 3)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // postValue hands the main thread only the newest value, so on a busy machine a tick can be
        // passed over; those that arrive keep the clock's order.
        assertEquals(Integer.valueOf(0), posted.get(0));
        for (int i = 1; i < posted.size(); i++) {
            assertTrue(posted.toString(), posted.get(i) > posted.get(i - 1));
            assertTrue(posted + " " + counts, posted.get(i) <= counts.get(i));
        }
        assertTrue(posted.toString(), posted.get(posted.size() - 1) >= 3);

        CallTiming.stop();
        assertEquals(0, CallTiming.INSTANCE.getCallDuration());
        shadowOf(Looper.getMainLooper()).idle();
        int count = posted.size();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, posted.size());
    }
}
