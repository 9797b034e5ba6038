/*
 * The base of a broadcast banner: a frame that holds one banner's content, which the subclass
 * inflates into it.
 */
package com.quadario.chatlive.base.view.layout.broadcastlayout;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseBroadcastItemLayout extends FrameLayout {

    public BaseBroadcastItemLayout(Context context) {
        super(context);
    }
}
