/*
 * Converts dp to pixels, reads the screen's size, and lays views out in the direction of the
 * app's language (right to left for Arabic and the like).
 */
package com.quadario.chatlive.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Sets each view's layout and text direction to those of the current language. */
    public static void adjustViews(View... views) {
        int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        for (View view : views) {
            if (view != null) {
                view.setLayoutDirection(direction);
                view.setTextDirection(direction == View.LAYOUT_DIRECTION_RTL ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
            }
        }
    }
}
