/*
 * Makes the PendingIntent that opens an activity, adding FLAG_IMMUTABLE, which Android 12 and
 * later require of every PendingIntent.
 */
package com.quadario.chatlive.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentUtils {

    private PendingIntentUtils() {
    }

    public static PendingIntent create(Context context, int requestCode, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
