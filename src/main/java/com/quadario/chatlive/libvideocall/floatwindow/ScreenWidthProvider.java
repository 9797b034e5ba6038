/*
 * Zero-argument Lazy initializer that returns the display width in pixels, read from the
 * UserManager context's resources. FloatWindowManager uses the result to place windows against the
 * right edge.
 */
package com.quadario.chatlive.libvideocall.floatwindow;

import android.content.Context;

import com.quadario.chatlive.account.UserManager;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class ScreenWidthProvider extends Lambda implements Function0 {
    public static final ScreenWidthProvider INSTANCE = new ScreenWidthProvider();

    ScreenWidthProvider() {
        super(0);
    }

    public final Integer getWidthPixels() {
        Context appContext = UserManager.getInstance().getContext();
        // Boxed to Integer; the caller casts it to Number to unbox it.
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Object invoke() {
        return getWidthPixels();
    }
}
