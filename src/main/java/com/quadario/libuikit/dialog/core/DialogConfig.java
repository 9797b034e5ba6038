/*
 * Settings for a dialog that DialogHelper shows. DialogSize gives the window's height and width:
 * a value of 0 or less is a LayoutParams constant (-1 match parent, -2 wrap content), a value up
 * to 1 is that part of the screen, and a larger value is pixels. A sized dialog sits at the
 * bottom of the screen.
 */
package com.quadario.libuikit.dialog.core;

import android.view.Gravity;

public final class DialogConfig {

    private DialogConfig() {
    }

    public static final class DialogSize {
        final float height;
        final float width;
        final int gravity;

        public DialogSize(float height, float width) {
            this.height = height;
            this.width = width;
            this.gravity = Gravity.BOTTOM;
        }
    }
}
