/*
 * The analytics entry that screens reach through an instance: hands each event to EventTracker.
 */
package com.quadario.libdd;

import android.content.Context;

import java.util.Map;

public final class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String event, Map<String, String> params) {
        EventTracker.track(event, params);
    }
}
