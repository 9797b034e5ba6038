/*
 * The program's logger. Each call writes one line to the Android log under the given tag; when
 * arguments are given, the message is a format string for them.
 */
package com.quadario.chatlive.log;

import android.util.Log;

public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
