/*
 * The room's entrance-effect layer. bindPlayViews gives it the room's gift animation view and the
 * foreground layer above it; stop() (the screen went to the background) hides the foreground and
 * resume() shows it again while the gift view has something on screen.
 */
package com.quadario.chatlive.stream.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quadario.chatlive.base.view.layout.EnterRoomForegroundView;
import com.quadario.libgift.animator.GiftPlayView;

public class EnterGifLayout extends FrameLayout {

    private GiftPlayView giftPlayView;
    private EnterRoomForegroundView foregroundView;

    public EnterGifLayout(Context context) {
        this(context, null);
    }

    public EnterGifLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindPlayViews(GiftPlayView giftPlayView, EnterRoomForegroundView foregroundView) {
        this.giftPlayView = giftPlayView;
        this.foregroundView = foregroundView;
    }

    public void resume() {
        if (foregroundView != null && giftPlayView != null) {
            foregroundView.setVisibility(giftPlayView.isPlaying() ? View.VISIBLE : View.GONE);
        }
    }

    public void stop() {
        if (foregroundView != null) {
            foregroundView.setVisibility(View.GONE);
        }
    }
}
