/*
 * The content of a dialog shown by DialogHelper: the layout to inflate, and render, which fills
 * the inflated view. The dialog calls onDialogCreate when it is built, onDialogShow when it shows
 * and onDialogDismiss when it goes away. Only getLayoutResId has no default; the defaults do
 * nothing, and DefaultImpls holds them for implementers that call them by hand.
 */
package com.quadario.libuikit.dialog.factory;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

public interface DialogRender {

    int getLayoutResId();

    default void render(Bundle savedInstanceState, View rootView, Dialog dialog) {
        DefaultImpls.render(this, savedInstanceState, rootView, dialog);
    }

    default void onDialogCreate() {
        DefaultImpls.onDialogCreate(this);
    }

    default void onDialogShow() {
        DefaultImpls.onDialogShow(this);
    }

    default void onDialogDismiss() {
        DefaultImpls.onDialogDismiss(this);
    }

    /**
     * The default bodies, each taking the render as its first argument.
     */
    final class DefaultImpls {

        private DefaultImpls() {
        }

        public static void render(DialogRender render, Bundle savedInstanceState, View rootView, Dialog dialog) {
        }

        public static void onDialogCreate(DialogRender render) {
        }

        public static void onDialogShow(DialogRender render) {
        }

        public static void onDialogDismiss(DialogRender render) {
        }
    }
}
