/*
 * App-wide configuration values. getAgoraAppId gives the app id the RTC engine is created
 * with.
 */
package com.quadario.chatlive.util;

public final class AppUtils {
    private static final String AGORA_APP_ID = "chatlive-voice";

    private AppUtils() {
    }

    public static String getAgoraAppId() {
        return AGORA_APP_ID;
    }
}
