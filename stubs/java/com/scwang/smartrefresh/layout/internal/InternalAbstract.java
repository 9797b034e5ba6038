/*
 * Stand-in for SmartRefreshLayout 1.x (not served): a RelativeLayout base for refresh headers.
 * A subclass that also implements RefreshHeader inherits these hooks and overrides the ones it
 * needs, calling super. The base redraws itself while pulled, describes its state for
 * accessibility, and asks the layout not to hold the header open after a refresh.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class InternalAbstract extends RelativeLayout {
    public InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Redraws the header, whose look usually depends on how far it is pulled. */
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        invalidate();
    }

    /** Describes the new state on the header for accessibility services. */
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        setContentDescription(newState.name());
    }

    /** Hook for the moment the header is let go past its trigger height; the base has nothing to start. */
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    /** Returns 0: the header slides away as soon as the refresh ends. */
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return 0;
    }
}
