/*
 * Reads the remote home_ab_test string, logs it, and maps it to a home tab index through a fixed
 * string-to-number table. A missing or unrecognised value yields 0.
 */
package com.quadario.chatlive.remoteconfig;

import com.quadario.chatlive.log.AppLogger;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;

public final class HomeTabConfig {

    private static final String TAG = "RemoteConfigUtils";

    public static final HomeTabConfig INSTANCE = new HomeTabConfig();

    private HomeTabConfig() {
    }

    /**
     * Maps the remote "home_ab_test" value to the index of the home tab to open.
     */
    @JvmStatic
    public static final int getHomeIndex() {
        String homeStr = RemoteConfigStore.getString("home_ab_test", null);
        // A null value becomes empty so the hashCode switch cannot throw. An empty string matches
        // no case and returns 0.
        if (homeStr == null) {
            homeStr = "";
        }
        AppLogger.log(TAG, Intrinsics.stringPlus("home ab test: ", homeStr), new Object[0]);
        int index = 0;
        int defaultIndex = 0;
        // Each case label only narrows the candidates, and equals confirms the exact string. For
        // example "message" returns 3, while "Message" or a colliding string returns 0.
        switch (homeStr.hashCode()) {
            case -309425751:
                if (homeStr.equals("profile")) {
                    return 4;
                }
                return defaultIndex;
            case 273184745:
                if (homeStr.equals("discover")) {
                    return 1;
                }
                return defaultIndex;
            case 954925063:
                if (homeStr.equals("message")) {
                    return 3;
                }
                return defaultIndex;
            case 1524132147:
                if (homeStr.equals("encounter")) {
                    return 0;
                }
                return defaultIndex;
            // Unlike the others, this case falls out of the switch: index is 2 on a match and
            // stays 0 otherwise.
            case 3322092:
                if (homeStr.equals("live")) {
                    index = 2;
                }
        }
        return index;
    }
}
