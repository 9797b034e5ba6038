/*
 * Stand-in for Anko (not served): the text-colour setter under its obfuscated name.
 */
package org.jetbrains.anko;

import android.widget.TextView;

public final class at {
    private at() {
    }

    /** Sets view's text colour to the ARGB value color. */
    public static void a(TextView view, int color) {
        view.setTextColor(color);
    }
}
