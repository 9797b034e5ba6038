/*
 * The layer above a room's gift animations where entrance effects show; EnterGifLayout shows and
 * hides it with the effects it plays.
 */
package com.quadario.chatlive.base.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EnterRoomForegroundView extends FrameLayout {

    public EnterRoomForegroundView(Context context) {
        this(context, null);
    }

    public EnterRoomForegroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
