/*
 * App-wide configuration values. getAgoraAppId gives the app id the RTC engine is created
 * with. The build's store channel and pay mode are fixed: this build is the Google Play one, so it
 * is not the Huawei channel, and it is not in full pay mode (which would list every pay method
 * whatever the user's own pay flag); neither opens a paid path. UrlConfig gives the addresses of
 * the web pages the server serves. getVersionName is the installed app's version name; a
 * downloaded upgrade is saved as getApkBaseName() + ".apk".
 */
package com.quadario.chatlive.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quadario.chatlive.biz2.config.ApiConfig;

public final class AppUtils {
    private static final String AGORA_APP_ID = "chatlive-voice";
    private static final String CHANNEL = "google";
    private static final boolean FULL_PAY_MODE = false;
    private static final String APK_BASE_NAME = "chatlive";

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

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getApkBaseName() {
        return APK_BASE_NAME;
    }

    /** The server's web pages: the user agreement and the privacy policy. */
    public static final class UrlConfig {

        private UrlConfig() {
        }

        public static String userAgreementUrl() {
            return ApiConfig.BASE_URL + "page/agreement";
        }

        public static String privacyPolicyUrl() {
            return ApiConfig.BASE_URL + "page/privacy";
        }
    }
}
