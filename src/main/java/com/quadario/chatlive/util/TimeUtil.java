/*
 * Formats a time given in seconds with a pattern in the given locale (the device's time zone), and
 * tells the time now.
 */
package com.quadario.chatlive.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** The time now in milliseconds, on the device's clock. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getLongToStrByLocal(long seconds, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(seconds * 1000));
    }
}
