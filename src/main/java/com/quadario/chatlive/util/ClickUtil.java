/*
 * A click throttle shared by the whole app: isClickAllowed lets a click through only when the
 * given milliseconds have passed since the last click it let through.
 */
package com.quadario.chatlive.util;

import android.os.SystemClock;

public final class ClickUtil {

    private static long lastAllowed = Long.MIN_VALUE / 2;

    private ClickUtil() {
    }

    public static synchronized boolean isClickAllowed(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastAllowed < interval) {
            return false;
        }
        lastAllowed = now;
        return true;
    }
}
