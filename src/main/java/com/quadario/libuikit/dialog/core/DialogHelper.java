/*
 * Builds a dialog around a DialogRender: inflates the render's layout as the content, calls
 * render with it, and passes the dialog's create, show and dismiss on to the render. Without a
 * DialogSize the dialog keeps the theme's centred, wrapped window; with one, the window gets that
 * size and place on a transparent background. The dialog is returned unshown.
 */
package com.quadario.libuikit.dialog.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quadario.libuikit.dialog.factory.DialogRender;

public final class DialogHelper {

    private DialogHelper() {
    }

    public static Dialog create(Context context, DialogRender render) {
        return create(context, render, null);
    }

    public static Dialog create(Context context, DialogRender render, DialogConfig.DialogSize size) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(context).inflate(render.getLayoutResId(), null);
        dialog.setContentView(rootView);
        dialog.setOnShowListener(d -> render.onDialogShow());
        dialog.setOnDismissListener(d -> render.onDialogDismiss());
        Window window = dialog.getWindow();
        if (size != null && window != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = toPixels(size.width, metrics.widthPixels);
            lp.height = toPixels(size.height, metrics.heightPixels);
            lp.gravity = size.gravity;
            window.setAttributes(lp);
        }
        render.render(null, rootView, dialog);
        render.onDialogCreate();
        return dialog;
    }

    private static int toPixels(float value, int screen) {
        if (value <= 0) {
            return (int) value;
        }
        return value <= 1 ? Math.round(value * screen) : Math.round(value);
    }
}
