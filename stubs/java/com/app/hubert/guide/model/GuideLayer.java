/*
 * Stand-in for NewbieGuide (JitPack only, not served). The full-screen overlay view of one page:
 * it dims the screen, cuts the highlighted views out of the dim (circle, rounded rectangle, or no
 * hole), runs each highlight's painter, and places each highlight's guide layout beside it.
 */
package com.app.hubert.guide.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

final class GuideLayer extends FrameLayout {
    private static final int DIM_COLOR = 0xB3000000;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<HighLight> highlights = new ArrayList<>();
    private final List<RectF> bounds = new ArrayList<>();
    // Guide layout view per highlight; null when the highlight has none.
    private final List<View> guideViews = new ArrayList<>();

    GuideLayer(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    void setPage(GuidePage page) {
        removeAllViews();
        highlights.clear();
        bounds.clear();
        guideViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (HighLight h : page.highlights) {
            highlights.add(h);
            bounds.add(new RectF());
            View guide = null;
            if (h.options != null && h.options.guide != null) {
                guide = inflater.inflate(h.options.guide.layoutRes, this, false);
                addView(guide);
            }
            guideViews.add(guide);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[] own = new int[2];
        getLocationInWindow(own);
        for (int i = 0; i < highlights.size(); i++) {
            RectF r = bounds.get(i);
            highlights.get(i).measure(own, r);
            View guide = guideViews.get(i);
            if (guide != null) {
                place(guide, highlights.get(i).options.guide, r);
            }
        }
        invalidate();
    }

    // Puts the guide view on the gravity side of the highlight, aligned along the other axis by
    // the second gravity (start edges when none) and shifted by the offset along that axis.
    private static void place(View v, f_2 g, RectF r) {
        int w = v.getMeasuredWidth();
        int h = v.getMeasuredHeight();
        int vertical = g.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontal = g.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        float x;
        float y;
        if (vertical == Gravity.TOP || vertical == Gravity.BOTTOM
                || (horizontal != Gravity.LEFT && horizontal != Gravity.RIGHT)) {
            y = vertical == Gravity.TOP ? r.top - h : r.bottom;
            int align = g.align & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (align == Gravity.CENTER_HORIZONTAL) {
                x = r.centerX() - w / 2f;
            } else if (align == Gravity.RIGHT) {
                x = r.right - w;
            } else {
                x = r.left;
            }
            x += g.offset;
        } else {
            x = horizontal == Gravity.LEFT ? r.left - w : r.right;
            int align = g.align & Gravity.VERTICAL_GRAVITY_MASK;
            if (align == Gravity.CENTER_VERTICAL) {
                y = r.centerY() - h / 2f;
            } else if (align == Gravity.BOTTOM) {
                y = r.bottom - h;
            } else {
                y = r.top;
            }
            y += g.offset;
        }
        int l = Math.round(x);
        int t = Math.round(y);
        v.layout(l, t, l + w, t + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(DIM_COLOR);
        for (int i = 0; i < highlights.size(); i++) {
            highlights.get(i).cutOut(canvas, bounds.get(i), clearPaint);
        }
        canvas.restoreToCount(save);
        for (int i = 0; i < highlights.size(); i++) {
            HighLight h = highlights.get(i);
            if (h.options != null && h.options.painter != null) {
                h.options.painter.draw(canvas, new RectF(bounds.get(i)));
            }
        }
    }
}
