/*
 * Zero-argument Kotlin Lambda used as the Lazy initializer for FloatWindowManager's helper. On
 * each invoke it builds a new FloatingWindowHelper on the UserManager context, but Lazy calls it
 * only once.
 */
package com.quadario.chatlive.libvideocall.floatwindow;

import android.content.Context;

import com.quadario.chatlive.account.UserManager;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class FloatingWindowHelperFactory extends Lambda implements Function0 {
    public static final FloatingWindowHelperFactory INSTANCE = new FloatingWindowHelperFactory();

    FloatingWindowHelperFactory() {
        // The 0 passed to Lambda is the arity, matching Function0.
        super(0);
    }

    public final FloatingWindowHelper createHelper() {
        Context appContext = UserManager.getInstance().getContext();
        return new FloatingWindowHelper(appContext);
    }

    @Override
    public Object invoke() {
        return createHelper();
    }
}
