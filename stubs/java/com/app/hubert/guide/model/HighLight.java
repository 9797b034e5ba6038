/*
 * Stand-in for NewbieGuide (JitPack only, not served). One highlighted view: it works out the
 * view's bounds inside the overlay (grown by the padding) and clears its shape out of the dim.
 */
package com.app.hubert.guide.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class HighLight {
    /** Shape of the hole cut into the dim; NONE leaves the view dimmed. */
    public enum Shape {
        NONE, CIRCLE, ROUND_RECTANGLE
    }

    final View view;
    final Shape shape;
    final int round;
    final int padding;
    final c_2 options;

    HighLight(View view, Shape shape, int round, int padding, c_2 options) {
        this.view = view;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    // Sets out to the view's bounds relative to the overlay at window position layerLoc, grown by
    // the padding; for CIRCLE, the square around the circle.
    void measure(int[] layerLoc, RectF out) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        float left = loc[0] - layerLoc[0];
        float top = loc[1] - layerLoc[1];
        out.set(left, top, left + view.getWidth(), top + view.getHeight());
        if (shape == Shape.CIRCLE) {
            float radius = Math.max(out.width(), out.height()) / 2f + padding;
            float cx = out.centerX();
            float cy = out.centerY();
            out.set(cx - radius, cy - radius, cx + radius, cy + radius);
        } else {
            out.inset(-padding, -padding);
        }
    }

    void cutOut(Canvas canvas, RectF bounds, Paint clear) {
        if (shape == Shape.CIRCLE) {
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, clear);
        } else if (shape == Shape.ROUND_RECTANGLE) {
            canvas.drawRoundRect(bounds, round, round, clear);
        }
    }
}
