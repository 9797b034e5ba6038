/*
 * A plain confirm dialog for DialogHelper: a line of text and up to two buttons. A button shows
 * only once it is set; a tap calls its listener with BUTTON_NEGATIVE or BUTTON_POSITIVE and then
 * closes the dialog. A positive button set without text reads "OK".
 */
package com.quadario.libuikit.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quadario.libuikit.dialog.factory.DialogRender;
import com.quadario.main.R;

public final class DialogBuilder implements DialogRender {
    private String content;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * Tracked apart from positiveText because the positive button shows even when its text is
     * null, and then falls back to the OK string; the negative button has no such flag.
     */
    private boolean hasPositive;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;

    /**
     * Each setter returns this for chaining. render reads the fields only when DialogHelper.create
     * calls it, so set everything before the dialog is built.
     */
    public DialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.hasPositive = true;
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_builder;
    }

    @Override
    public void render(Bundle savedInstanceState, View rootView, Dialog dialog) {
        ((TextView) rootView.findViewById(R.id.dialog_builder_content)).setText(content);
        // The negative button shows only when its text is non-null, so setNegativeButton(null,
        // listener) leaves it hidden.
        bindButton(rootView.findViewById(R.id.dialog_builder_negative), negativeText != null, negativeText,
                negativeListener, dialog, DialogInterface.BUTTON_NEGATIVE);
        bindButton(rootView.findViewById(R.id.dialog_builder_positive), hasPositive,
                positiveText != null ? positiveText : rootView.getContext().getString(R.string.dialog_builder_ok),
                positiveListener, dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void bindButton(TextView button, boolean shown, String text,
                                   DialogInterface.OnClickListener listener, Dialog dialog, int which) {
        // A hidden button still gets its text and click handler, but GONE keeps it from being
        // tapped or taking space.
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setText(text);
        button.setOnClickListener(v -> {
            // A null listener is allowed; the tap then only closes the dialog. The listener runs
            // before dismiss, while the dialog is still showing.
            if (listener != null) {
                listener.onClick(dialog, which);
            }
            dialog.dismiss();
        });
    }
}
