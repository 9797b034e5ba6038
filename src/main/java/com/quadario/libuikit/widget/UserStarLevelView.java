/*
 * Shows a user's star level as a row of stars: setLevel(3) draws three. Each star is as tall as
 * the view's content height when that is fixed, otherwise 12dp, with a small gap between stars.
 */
package com.quadario.libuikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quadario.libuikit.R;

/**
 * setLevel stores the count and asks for a new layout, since the width depends on it; onMeasure
 * then fixes starSize, which onDraw uses for every star, so drawing relies on a measure pass
 * having run.
 */
public class UserStarLevelView extends View {

    private final Drawable star;
    private final int defaultStarSize;
    private final int gap;
    private int level;
    private int starSize;

    public UserStarLevelView(Context context) {
        this(context, null);
    }

    public UserStarLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserStarLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One drawable is reused for every star; its bounds are moved before each draw.
        star = ContextCompat.getDrawable(context, R.drawable.libuikit_star);
        float density = getResources().getDisplayMetrics().density;
        // At density 3 a star defaults to 36px and the gap to 6px.
        defaultStarSize = Math.round(12 * density);
        gap = Math.round(2 * density);
    }

    /**
     * Shows this many stars; 0 or less shows none.
     */
    public void setLevel(int level) {
        level = Math.max(0, level);
        // An unchanged level skips the layout and redraw.
        if (level != this.level) {
            this.level = level;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // Clamped at 0 so padding taller than the fixed height gives empty stars rather than a
            // negative size.
            starSize = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - verticalPadding);
        } else {
            starSize = defaultStarSize;
        }
        // Gaps sit only between stars: level 3 with 36px stars and 6px gaps gives 3 * 36 + 2 * 6 =
        // 120px; level 0 gives no width beyond padding.
        int stars = level > 0 ? level * starSize + (level - 1) * gap : 0;
        setMeasuredDimension(
                resolveSize(stars + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(starSize + verticalPadding, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Stars go left to right from the left padding, in either layout direction.
        for (int i = 0; i < level; i++) {
            star.setBounds(left, top, left + starSize, top + starSize);
            star.draw(canvas);
            left += starSize + gap;
        }
    }
}
