package com.quadario.chatlive.voiceroom.view.layout;

import android.view.MotionEvent;
import android.view.View;

import kotlin.Metadata;

/**
 * 拖动
 */
@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0010\u0007\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eH\u0017R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f",
        d2 = {"Lcom/quadario/chatlive/voiceroom/view/layout/TouchListener;",
        "Landroid/view/View$OnTouchListener;", "delay", "", "(J)V", "downTime", "downX", "", "downY", "onTouch", "",
                "v", "Landroid/view/View;", "event", "Landroid/view/MotionEvent;", "libstream_release"}, xi = 48)
final class DragTouchListener implements android.view.View.OnTouchListener {
    private long delay;
    private long downTime;
    private float downX;
    private float downY;

    public DragTouchListener(long delay) {
        this.delay = delay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.downY = event.getY();
                this.downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (System.currentTimeMillis() - this.downTime >= this.delay) {
                    float offsetX = event.getX() - this.downX;
                    float offsetY = event.getY() - this.downY;
                    // 只有两个方向都有偏移时才移动
                    boolean unMove = (double)offsetX == 0.0D || (double)offsetY == 0.0D;
                    if (!unMove) {
                        int newX = (int)((float)v.getLeft() + offsetX);
                        int newY = (int)((float)v.getTop() + offsetY);
                        int newRight = (int)((float)v.getRight() + offsetX);
                        int newBottom = (int)((float)v.getBottom() + offsetY);
                        v.layout(newX, newY, newRight, newBottom);
                    }
                }
                break;
        }

        return false;
    }
}
