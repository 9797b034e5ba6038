/*
 * App-wide configuration values. getAgoraAppId gives the app id the RTC engine is created
 * with. The build's store channel and pay mode are fixed: this build is the Google Play one, so it
 * is not the Huawei channel, and it is not in full pay mode (which would list every pay method
 * whatever the user's own pay flag); neither opens a paid path.
 */
package com.quadario.chatlive.util;

public final class AppUtils {
    private static final String AGORA_APP_ID = "chatlive-voice";
    private static final String CHANNEL = "google";
    private static final boolean FULL_PAY_MODE = false;

    private AppUtils() {
    }

    public static String getAgoraAppId() {
        return AGORA_APP_ID;
    }

    public static boolean isFullPayMode() {
        return FULL_PAY_MODE;
    }

    public static boolean isHuaweiChannel() {
        return "huawei".equals(CHANNEL);
    }
}
