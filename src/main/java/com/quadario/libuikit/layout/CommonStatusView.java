/*
 * The default status overlay of the app's lists: the load status view with its loading, error and
 * empty states, and the listener of the empty state's action button.
 */
package com.quadario.libuikit.layout;

import android.content.Context;

import com.quadario.chatlive.voiceroom.view.layout.LoadStatusView;

public class CommonStatusView extends LoadStatusView {

    public interface OnToLiveClickListener {
        void toLiveClick();
    }

    public CommonStatusView(Context context) {
        super(context);
    }
}
