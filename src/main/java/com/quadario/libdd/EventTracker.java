/*
 * The app's analytics: each event is written with its parameters to the log through AppLogger.
 */
package com.quadario.libdd;

import android.util.Pair;

import com.quadario.chatlive.log.AppLogger;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventTracker {

    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    @SafeVarargs
    public static void track(String event, Pair<String, String>... params) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Pair<String, String> param : params) {
            map.put(param.first, param.second);
        }
        track(event, map);
    }

    public static void track(String event, Map<String, String> params) {
        AppLogger.log(TAG, event + " " + params);
    }
}
