/*
 * Stand-in for Matisse's obfuscated dialog builder (matisse is not served). It wraps the
 * platform AlertDialog.Builder: a message, a negative and a positive button, and a() to create
 * the dialog.
 */
package com.zhihu.matisse.a.a_2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class a_3 {
    private final AlertDialog.Builder builder;

    public a_3(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /** Sets the message. */
    public a_3 a(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    /** Sets the negative button from a string resource. */
    public a_3 b(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    /** Sets the positive button. */
    public a_3 a(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    /** Sets the positive button from a string resource. */
    public a_3 a(int textRes, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textRes, listener);
        return this;
    }

    /** Creates the dialog; the caller shows it. */
    public AlertDialog a() {
        return builder.create();
    }
}
