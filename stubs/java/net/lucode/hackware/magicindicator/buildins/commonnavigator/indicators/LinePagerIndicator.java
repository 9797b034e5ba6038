/*
 * Stand-in for MagicIndicator (not served): a rounded line drawn under the selected tab of a
 * CommonNavigator. While the pager scrolls, the line's left edge follows the start interpolator
 * and its right edge the end interpolator from one title to the next, and its colour blends
 * between the given colours. The mode sets the line's width: the title's width, the title text's
 * width, or the fixed line width.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    private static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    private static final int MODE_WRAP_CONTENT = 1;
    /** The line is lineWidth wide, centred under the title. */
    private static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private final List<View> titles = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private Integer[] colors = new Integer[0];
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    /** One of MODE_MATCH_EDGE, MODE_WRAP_CONTENT or MODE_EXACTLY. */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** Thickness of the line in pixels. */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    /** Width of the line in pixels, used in MODE_EXACTLY. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /** Corner radius of the line in pixels. */
    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    /** Shapes how the line's left edge moves to the next title. */
    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    /** Shapes how the line's right edge moves to the next title. */
    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
    }

    /** Line colours; page i uses colours[i % count], blending into the next page's colour while scrolling. */
    public void setColors(Integer... colors) {
        this.colors = colors != null ? colors : new Integer[0];
        invalidate();
    }

    @Override
    public void setTitleViews(List<View> titleViews) {
        titles.clear();
        titles.addAll(titleViews);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (positionOffset == 0f) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = titles.size();
        if (count == 0) {
            return;
        }
        int current = Math.max(0, Math.min(position, count - 1));
        int next = Math.min(current + 1, count - 1);
        float[] from = edges(titles.get(current));
        float[] to = edges(titles.get(next));
        float left = from[0] + (to[0] - from[0]) * startInterpolator.getInterpolation(positionOffset);
        float right = from[1] + (to[1] - from[1]) * endInterpolator.getInterpolation(positionOffset);
        line.set(left, getHeight() - lineHeight, right, getHeight());
        paint.setColor(colorAt(current, positionOffset));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    /** Left and right x of the line under title, in this view's coordinates. */
    private float[] edges(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        float center = (left + right) / 2f;
        if (mode == MODE_EXACTLY) {
            return new float[] {center - lineWidth / 2f, center + lineWidth / 2f};
        }
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            CharSequence chars = text.getText();
            float width = chars == null ? 0f : text.getPaint().measureText(chars, 0, chars.length());
            width = Math.min(width, right - left);
            return new float[] {center - width / 2f, center + width / 2f};
        }
        return new float[] {left, right};
    }

    private int colorAt(int index, float fraction) {
        if (colors.length == 0) {
            return 0xFF000000;
        }
        int a = colors[index % colors.length];
        int b = colors[(index + 1) % colors.length];
        if (a == b || fraction <= 0f) {
            return a;
        }
        int alpha = blend(a >>> 24, b >>> 24, fraction);
        int red = blend((a >> 16) & 0xFF, (b >> 16) & 0xFF, fraction);
        int green = blend((a >> 8) & 0xFF, (b >> 8) & 0xFF, fraction);
        int blue = blend(a & 0xFF, b & 0xFF, fraction);
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    private static int blend(int from, int to, float fraction) {
        return Math.round(from + (to - from) * fraction);
    }
}
