/*
 * Sizes on this screen: getImageSize gives a drawable's width and height in pixels as the screen's
 * density scales it, getScreenHeight the screen's height.
 */
package com.quadario.chatlive.util;

import android.content.Context;
import android.graphics.BitmapFactory;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** The screen's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** {width, height} of the drawable in pixels. */
    public static int[] getImageSize(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
