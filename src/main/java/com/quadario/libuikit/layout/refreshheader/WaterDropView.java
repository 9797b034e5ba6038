/*
 * The drop of a pull-to-refresh header. A round drop sits at the top of the view; updateProgress
 * stretches it downwards as the pull grows: at 0 it is one circle, at 1 a tail narrowing to a
 * smaller circle reaches the bottom of the view. createAnimator gives the animation that shrinks
 * the drop back to 0.
 */
package com.quadario.libuikit.layout.refreshheader;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaterDropView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * From 0 (a round drop) to 1 (stretched to the bottom).
     */
    private float progress;

    public WaterDropView(Context context) {
        this(context, null);
    }

    public WaterDropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterDropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Stretches the drop; values outside 0..1 are clamped.
     */
    public void updateProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /**
     * An animator, not yet started, that shrinks the drop from its present stretch back to 0.
     */
    public Animator createAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(progress, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> updateProgress((Float) animation.getAnimatedValue()));
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2f;
        float topRadius = Math.min(width, height) / 2f;
        float bottomRadius = topRadius * (1f - 0.6f * progress);
        float topY = getPaddingTop() + topRadius;
        float bottomY = topY + Math.max(0f, height - topRadius - bottomRadius) * progress;
        canvas.drawCircle(centerX, topY, topRadius, paint);
        if (bottomY > topY) {
            // The tail: both sides curve inwards from the wide circle to the small one.
            float middleY = (topY + bottomY) / 2f;
            path.reset();
            path.moveTo(centerX - topRadius, topY);
            path.quadTo(centerX - bottomRadius, middleY, centerX - bottomRadius, bottomY);
            path.lineTo(centerX + bottomRadius, bottomY);
            path.quadTo(centerX + bottomRadius, middleY, centerX + topRadius, topY);
            path.close();
            canvas.drawPath(path, paint);
            canvas.drawCircle(centerX, bottomY, bottomRadius, paint);
        }
    }
}
