/*
 * ARouter interceptor that blocks navigation to the live room path while FloatWindowsService
 * reports a running call window. When it blocks, it interrupts the route with an error whose
 * message is the video or voice hint string, and it also shows that hint as a toast. All other
 * routes continue unchanged.
 */
package com.quadario.chatlive.libvideocall.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.libvideocall.R;
import com.quadario.chatlive.util.ToastUtil;

public class LiveRoomRouterInterceptor implements IInterceptor {
    private String TAG = "LiveRouterInterceptor";
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // Blocks opening the live room while a call float window is running.
    @Override
    public void process(Postcard postcard, final InterceptorCallback callback) {
        // Both conditions must hold: the exact path string, and the running flag that
        // FloatWindowsService sets in onCreate and clears in onDestroy.
        if ("/both_live_steam/live_room_activity".equals(postcard.getPath()) && FloatWindowsService.Companion.isRunning()) {
            final int hintKey;
            // Any type other than TYPE_VIDEO, including null, selects the voice hint.
            if (FloatWindowsService.TYPE_VIDEO.equals(FloatWindowsService.Companion.getCurrentType())) {
                hintKey = R.string.video_tasking_hint;
            } else {
                hintKey = R.string.voice_tasking_hint;
            }

            callback.onInterrupt(new RuntimeException(UserManager.getInstance().getContext().getResources().getString(hintKey)));

            // Posting to the main looper lets the toast show whatever thread calls process.
            mainHandler.post(() -> showToast(hintKey));

        } else {
            callback.onContinue(postcard);
        }
    }

    private static void showToast(int title) {
        Context appContext = UserManager.getInstance().getContext();
        ToastUtil.show(appContext, title);
    }

    @Override
    public void init(Context context) {
    }
}
