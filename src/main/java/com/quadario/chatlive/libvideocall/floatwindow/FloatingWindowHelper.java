/*
 * Puts views over every app as floating windows through the WindowManager (an application
 * overlay): addView places one at (x, y) with a size, and lets the user drag it when asked;
 * removeView takes it away.
 */
package com.quadario.chatlive.libvideocall.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public final class FloatingWindowHelper {

    private final WindowManager windowManager;
    /**
     * The distance in pixels a finger must move before a touch counts as a drag, scaled for the
     * screen by ViewConfiguration.
     */
    private final int touchSlop;

    public FloatingWindowHelper(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows view as a floating window of width x height at (x, y); draggable lets the user move it. */
    @SuppressLint("ClickableViewAccessibility")
    public void addView(View view, int x, int y, boolean draggable, int width, int height) {
        // TYPE_APPLICATION_OVERLAY draws above other apps and needs the overlay permission to be
        // granted. FLAG_NOT_FOCUSABLE keeps key input and the keyboard going to the window below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With this gravity, x and y are offsets from the screen's top and start edges.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        if (draggable) {
            view.setOnTouchListener(new View.OnTouchListener() {
                private float downX;
                private float downY;
                private int startX;
                private int startY;
                private boolean moved;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getRawX();
                            downY = event.getRawY();
                            // The window's position at touch-down. Moves are applied from it, not
                            // added up event by event, so small rounding errors do not build up.
                            startX = params.x;
                            startY = params.y;
                            moved = false;
                            // Returning false on down lets the view's own touch handling, such as
                            // a click, also see the press.
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            float dx = event.getRawX() - downX;
                            float dy = event.getRawY() - downY;
                            // Dragging starts only once the finger passes the slop on either axis.
                            // For example, with a 16 px slop a 10 px move does nothing and a 20 px
                            // one starts the drag; after that, every move follows the finger.
                            if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                                moved = true;
                                params.x = startX + (int) dx;
                                params.y = startY + (int) dy;
                                windowManager.updateViewLayout(v, params);
                            }
                            // Once dragging, returning true consumes the events, including the
                            // release, so the view's click does not fire after a drag.
                            return moved;
                        default:
                            return moved;
                    }
                }
            });
        }
        windowManager.addView(view, params);
    }

    public void removeView(View view) {
        // Only an attached view is removed, so calling this twice, or for a view never added, does
        // nothing instead of throwing.
        if (view.getParent() != null || view.isAttachedToWindow()) {
            windowManager.removeView(view);
        }
    }
}
