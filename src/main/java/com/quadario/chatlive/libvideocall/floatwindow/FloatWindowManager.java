/*
 * Keeps at most one floating call window on screen and places it through a lazily created
 * FloatingWindowHelper. Each show method first sets the static width and height from dimension
 * resources, then removes any window already shown. It builds the new video or voice view with an
 * exit callback that removes the view before running the caller's exit action. It then adds the
 * view at the right screen edge, centred vertically. Screen size is read through Lazy values, so
 * the dimensions are taken on first use and reused afterwards.
 */
package com.quadario.chatlive.libvideocall.floatwindow;

import android.content.Context;
import android.content.Intent;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.libvideocall.R;
import com.quadario.chatlive.libvideocall.floatwindow.video.AbstractFloatWindowView;
import com.quadario.chatlive.libvideocall.floatwindow.video.VideoFloatWindow;
import com.quadario.chatlive.libvideocall.floatwindow.video.VoiceFloatWindow;
import com.quadario.chatlive.util.DensityUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FloatWindowManager {
    /**
     * Replaced on every show call and set to null by removeFloatWindowView; all access is static,
     * so callers share one window.
     */
    private static AbstractFloatWindowView floatWindowView;

    public static final FloatWindowManager INSTANCE = new FloatWindowManager();

    /**
     * Computed at class load from the application context, but each show method overwrites both
     * values before they are used for placement.
     */
    private static int width = DensityUtil.dp2px(UserManager.getInstance().getContext(), 100.0f);
    private static int height = DensityUtil.dp2px(UserManager.getInstance().getContext(), 140.0f);


    /**
     * Each Lazy runs its provider once on first getValue and caches the Integer, so later size
     * changes are not seen here.
     */
    private static final Lazy screenWidthLazy = LazyKt.lazy(ScreenWidthProvider.INSTANCE);
    private static final Lazy screenHeightLazy = LazyKt.lazy(ScreenHeightProvider.INSTANCE);
    private static final Lazy floatingWindowHelperLazy = LazyKt.lazy(FloatingWindowHelperFactory.INSTANCE);

    private FloatWindowManager() {
    }

    private int getScreenWidth() {
        return ((Number) screenWidthLazy.getValue()).intValue();
    }

    private int getScreenHeight() {
        return ((Number) screenHeightLazy.getValue()).intValue();
    }

    private FloatingWindowHelper getFloatingWindowHelper() {
        return (FloatingWindowHelper) floatingWindowHelperLazy.getValue();
    }

    @JvmStatic
    public static void showVideoFloatWindow(Context context, Intent param, Function0<Unit> exit) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(param, "param");
        Intrinsics.checkNotNullParameter(exit, "exit");
        FloatWindowManager manager = INSTANCE;

        // These values must be set before the placement math below, which reads them.
        width = context.getResources().getDimensionPixelSize(R.dimen.dp_100);
        height = context.getResources().getDimensionPixelSize(R.dimen.dp_140);
        // Removing the old view first keeps two call windows from stacking.
        manager.removeFloatWindowView();

        floatWindowView = new VideoFloatWindow(context, param, new Function0() {
            @Override
            public Object invoke() {
                onExit();
                return Unit.INSTANCE;
            }

            // Removes the view before calling exit, so the service's stopSelf and its onDestroy
            // find nothing left to remove.
            public void onExit() {
                INSTANCE.removeFloatWindowView();
                exit.invoke();
            }
        });
        // For example, with a 1080×1920 screen and a 300×420 px window, x = 780 and
        // y = (1920 − 420) / 2 = 750.
        int x = manager.getScreenWidth() - width;
        int y = (manager.getScreenHeight() - height) / 2;


        manager.getFloatingWindowHelper().addView(floatWindowView, x, y, true, width, height);

    }

    @JvmStatic
    public static void showVoiceFloatWindow(Context context, Intent param, Function0<Unit> exit) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(param, "param");
        Intrinsics.checkNotNullParameter(exit, "exit");
        FloatWindowManager manager = INSTANCE;
        // Voice uses a square size but the same placement. For example, with a 1080×1920 screen
        // and 240 px sides, x = 840 and y = 840.
        width = context.getResources().getDimensionPixelSize(R.dimen.dp_80);
        height = context.getResources().getDimensionPixelSize(R.dimen.dp_80);
        manager.removeFloatWindowView();
        floatWindowView = new VoiceFloatWindow(context, param, new Function0() {
            @Override
            public Object invoke() {
                onExit();
                return Unit.INSTANCE;
            }

            public void onExit() {
                INSTANCE.removeFloatWindowView();
                exit.invoke();
            }
        });
        int x = manager.getScreenWidth() - width;
        int y = (manager.getScreenHeight() - height) / 2;
        manager.getFloatingWindowHelper().addView(floatWindowView, x, y, true, width, height);

    }

    /**
     * Can be called again after the view is gone: the field is cleared whether or not a view was
     * present.
     */
    public final void removeFloatWindowView() {
        if (floatWindowView != null) {
            getFloatingWindowHelper().removeView(floatWindowView);
        }
        floatWindowView = null;
    }

}
