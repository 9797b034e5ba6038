/*
 * A yes/no dialog about going on with a user. isMLive 1 adds that the user is live right now;
 * any other value asks a plain "continue?". Confirm and cancel each call the listener and close
 * the dialog.
 */
package com.quadario.libres.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quadario.main.R;

public class ConfirmDialog extends AlertDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context, int isMLive, Listener listener) {
        super(context);
        setMessage(context.getString(isMLive == 1 ? R.string.libres_confirm_live : R.string.libres_confirm_plain));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.libres_confirm_ok),
                (d, which) -> listener.onConfirm());
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.libres_confirm_cancel),
                (d, which) -> listener.onCancel());
    }
}
