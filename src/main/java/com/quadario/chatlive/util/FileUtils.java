/*
 * The app's own folders: getDirPath gives (and makes) a named folder in the app's external files
 * folder, or in its internal one when there is no external storage.
 */
package com.quadario.chatlive.util;

import android.content.Context;

import com.quadario.chatlive.account.UserManager;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    public static String getDirPath(String name) {
        Context context = UserManager.getInstance().getContext();
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
