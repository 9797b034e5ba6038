/*
 * Zero-argument Lazy initializer that returns the display height in pixels, read from the
 * UserManager context's resources. FloatWindowManager calls it once and uses the result for
 * vertical centring.
 */
package com.quadario.chatlive.libvideocall.floatwindow;

import android.content.Context;

import com.quadario.chatlive.account.UserManager;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class ScreenHeightProvider extends Lambda implements Function0 {
    public static final ScreenHeightProvider INSTANCE = new ScreenHeightProvider();

    ScreenHeightProvider() {
        super(0);
    }

    public final Integer getHeightPixels() {
        Context appContext = UserManager.getInstance().getContext();
        // The int is boxed to Integer so invoke can return it as Object.
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public Object invoke() {
        return getHeightPixels();
    }
}
