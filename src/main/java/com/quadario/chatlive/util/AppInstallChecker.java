/*
 * Tells whether an app, named by its package, is installed on the device.
 */
package com.quadario.chatlive.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInstallChecker {

    private AppInstallChecker() {
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
