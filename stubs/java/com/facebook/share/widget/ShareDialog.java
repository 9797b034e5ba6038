/*
 * Stand-in for the Facebook SDK's ShareDialog (the SDK can't be had, and nothing may leave the
 * machine). A link can always be shown; show() ends the share as cancelled: like the Facebook
 * screen the user backs out of, it hands the CallbackManager a RESULT_CANCELED for the dialog's
 * request code on the main thread, and the manager calls the registered callback's onCancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    private final Activity activity;
    private CallbackManager callbackManager;
    private int requestCode;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        this.callbackManager = callbackManager;
        this.requestCode = requestCode;
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareLinkContent content) {
        CallbackManager manager = callbackManager;
        int code = requestCode;
        if (manager == null || activity.isFinishing()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> manager.onActivityResult(code, Activity.RESULT_CANCELED, null));
    }
}
