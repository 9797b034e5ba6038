/*
 * CallTiming posts (elapsed, true) during the free seconds, (elapsed - free, false) after them,
 * and stop() ends the timing.
 */
package com.quadario.chatlive.videocall;

import static org.junit.Assert.assertEquals;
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
        List<Pair<Integer, Boolean>> posted = new ArrayList<>();
        CallTiming.INSTANCE.getTiming().observeForever(posted::add);
        posted.clear(); // the clock of an earlier call in this process is replayed at once

        CallTiming.start(2);
        awaitPosts(posted, 1);
        assertEquals(new Pair<>(0, true), posted.get(0));
        awaitPosts(posted, 4);
        assertEquals(List.of(new Pair<>(0, true), new Pair<>(1, true), new Pair<>(0, false),
                new Pair<>(1, false)), posted.subList(0, 4));

        CallTiming.stop();
        assertEquals(0, CallTiming.INSTANCE.getCallDuration());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, posted.size());
    }

    private static void awaitPosts(List<?> posted, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (posted.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
