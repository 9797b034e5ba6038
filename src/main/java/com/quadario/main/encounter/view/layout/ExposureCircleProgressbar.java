/*
 * The exposure dialog's ring: an arc from the top, clockwise, over the share of the circle that
 * the progress (0..1) gives. setProgressWithAnimation moves the arc there over a short animation.
 */
package com.quadario.main.encounter.view.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ExposureCircleProgressbar extends View {

    /**
     * Every move of the arc takes 300 ms, however far it goes.
     */
    private static final long ANIMATION_MS = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float progress;

    public ExposureCircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // This is 8 dp in pixels. For example, density 3 gives a 24 px stroke.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(244, 82, 30));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressWithAnimation(float target) {
        // A running animation is cancelled first, so two animators never write progress at once,
        // and the new one starts from the value already reached.
        if (animator != null) {
            animator.cancel();
        }
        // For example, going from 0.25 to 0.75 grows the arc from a 90° sweep to a 270° sweep.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so the oval is inset by half its width to keep the
        // ring inside the view. For example, a 24 px stroke on a 200 px view gives an oval from 12
        // to 188.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // A start angle of -90 is the top. The positive sweep runs clockwise, progress 1 draws the
        // full circle, and useCenter false draws only the ring.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
