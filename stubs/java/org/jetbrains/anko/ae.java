/*
 * Stand-in for Anko (not served): the text-colour-from-resource helper under its obfuscated name.
 */
package org.jetbrains.anko;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class ae {
    private ae() {
    }

    /** Sets view's text colour from the colour resource colorRes. */
    public static void d(TextView view, int colorRes) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }
}
