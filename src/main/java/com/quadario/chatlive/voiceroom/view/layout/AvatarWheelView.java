/*
 * A square wheel split into equal pie slices, each holding a circular avatar. The slices alternate
 * two colours for an even count and cycle three colours for an odd count. initSlices (through
 * setAvatars) must run before drawing, because it creates the paints and arrays. onMeasure sets
 * the centre and radius, and onDraw computes the slice angles that drawAvatar reads from shared
 * fields. spinTo rotates the whole view with an ObjectAnimator and notifies OnSpinEndListener when
 * the spin ends.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.quadario.chatlive.stream.R;

import java.util.List;

/**
 * 头像转盘自定义View
 */
public class AvatarWheelView extends View {

    private static final String TAG = "b";

    private int[] defaultAvatarRes = new int[]{R.drawable.icon_default_avatar};

    /**
     * Filled in by onDraw with each slice's start angle in canvas degrees, using the same index as
     * avatars.
     */
    private int[] sliceStartAngles = null;
    // 记录item数量
    private int itemCount = 0;

    //为两个item_count的图片的背景色2
    private int[] twoToneColors = new int[]{Color.parseColor("#FDE173"), Color.parseColor("#FEF4D1")};
    //为两个item_count的图片的背景色3
    private int[] threeToneColors = new int[]{Color.parseColor("#FDE173"),
            Color.parseColor("#FEF4D1"), Color.parseColor("#FFC953")};
    private Bitmap[] avatars;   //要显示的图片
    private Paint circlePaint;  // 大圆环的paint
    private Paint slicePaint;   // 画饼的paint
    private RectF bounds;       // 饼图的矩形范围
    private int radius;         // 饼的半径
    private float sweepAngle;   // 每个饼范围的角度
    private float startAngle;   // 每个饼开始的角度,从0度开始
    private int center;         // 圆心坐标

    public AvatarWheelView(Context context) {
        this(context, null);
    }

    public AvatarWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarWheelView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    /**
     * bitmap转圆形
     *
     * @param bitmap
     * @return
     */
    public static Bitmap cropToCircle(Bitmap bitmap) {
        // Crops to the centred square and rounds it fully. For example, 200x100 gives src
        // (50,0,150,100) with roundPx 50. The output keeps the source size, and pixels outside the
        // circle are transparent.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;

        int left, top, right, bottom;

        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;
            roundPx = height / 2;
        } else if (height > width) {
            left = 0;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
            roundPx = width / 2;
        } else {
            left = 0;
            top = 0;
            right = width;
            bottom = height;
            roundPx = width / 2;
        }

        //建立一个大小为源图大小的空图片
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //使用这个空图片建立画布
        Canvas canvas = new Canvas(output);

        //新建paint
        Paint paint = new Paint();
        //对源图定义正方形边框
        Rect src = new Rect(left, top, right, bottom);
        //在画布上定义最终大小位置
        final RectF rectF = new RectF(src);

        //打开抗锯齿
        paint.setAntiAlias(true);

        //新建透明画布，将画布全透明，然后在中央画一个圆
        canvas.drawARGB(0, 0, 0, 0);
        // Only this colour's alpha matters. SRC_IN keeps bitmap pixels only where this opaque
        // shape was drawn.
        paint.setColor(0xff424242);

        //画圆
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        //取交集，取得顶层（圆）的区域以及底层（原图）的交集部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        //在画布上画源图
        canvas.drawBitmap(bitmap, src, src, paint);
        return output;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the spec modes and takes the smaller size. For example, 600x400 measures 400x400
        // with center = radius = 200.
        int width = Math.min(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        center = radius = width / 2;

        setMeasuredDimension(width, width);
    }

    public void setAvatars(List<Bitmap> avatars) {
        initSlices(avatars);
    }

    /**
     * Clears the angles; onDraw recomputes them from itemCount on every draw.
     */
    public void initSlices(List<Bitmap> avatars) {
        this.itemCount = avatars.size();
        this.avatars = new Bitmap[this.itemCount];
        this.sliceStartAngles = new int[this.itemCount];
        this.startAngle = 0;
        this.sweepAngle = 0;
        for (int i = 0; i < avatars.size(); i++) {
            this.avatars[i] = avatars.get(i);
        }
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw: onDraw---onDraw");
        canvas.drawCircle(center, center, center, circlePaint);
        // For example, with 6 items the sweep is 60 and the first slice starts at 240, so its
        // middle sits at 270, the top of the canvas. Slices then start at 300, 360 and so on.
        sweepAngle = 360f / this.itemCount;
        startAngle = 270 - sweepAngle / 2;
        bounds = new RectF(0, 0, center * 2, center * 2);
        for (int i = 0; i < this.itemCount; i++) {
            // With an even count, two alternating colours never put equal colours side by side.
            // Odd counts cycle the three-colour set.
            if (this.itemCount % 2 == 0) {
                slicePaint.setColor(twoToneColors[i % 2]);
            } else {
                slicePaint.setColor(threeToneColors[i % 3]);
            }
            //  bounds-矩形范围，useCenter-是否与中心连接，drawArc画扇形
            canvas.drawArc(bounds, startAngle, sweepAngle, true, slicePaint);
            // Drawn before startAngle is advanced, so drawAvatar places the avatar at the middle
            // of the slice just drawn.
            drawAvatar(canvas, avatars[i]);             //画图标
            sliceStartAngles[i] = (int) startAngle;   //记录扇形图的开始角度
            Log.d(TAG, "onDraw: " + sliceStartAngles[i] + "     " + i);
            startAngle += sweepAngle;
            Log.d(TAG, "onDraw: startAngle---" + startAngle);
        }
        super.onDraw(canvas);
    }

    private void drawAvatar(Canvas canvas, Bitmap bitmap) {
        // With radius 200, each avatar is drawn 80 px wide, and its centre is r = 200/3*2 = 132 px
        // from the centre (integer division), along the slice's middle angle.
        int smallRedius = radius / 5;
        float angle = (float) ((startAngle + sweepAngle / 2) * Math.PI / 180);
        /**
         * 图片半径(小圆形图片直径)/总半径 == 图片中心到扇形中心的距离(小圆形图片三角函数弦值) / 总半径
         * 图片中心到扇形中心的距离(小圆形图片三角函数弦值) == 图片半径(小圆形图片直径)
         * 图片中心到扇形中心的距离(小圆形图片三角函数弦值) == 半径 * 2 / 3
         * smallRedius / radius = pos / r
         * pos = radius /3 * 2
         */
        int r = radius / 3 * 2;

        float x = (float) (center + r * Math.cos(angle));
        float y = (float) (center + r * Math.sin(angle));
        RectF rectF = new RectF(x - smallRedius, y - smallRedius, x + smallRedius, y + smallRedius);


        // A null entry is replaced by the default avatar, which is decoded again on each draw.
        if (bitmap==null) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon_default_avatar);
        }
         bitmap = cropToCircle(bitmap);
        canvas.drawBitmap(bitmap, null, rectF, null);
    }

    public void refresh() {
        // Forces onDraw to run again, for example after setAvatars has replaced the bitmaps.
        destroyDrawingCache();
        invalidate();
    }

    private int pendingIndex;
    private ObjectAnimator spinAnimator;
    private OnSpinEndListener listener;

    public void setListener(OnSpinEndListener listener) {
        this.listener = listener;
    }

    //计算旋转动画最终位置
    private int targetAngle;


    public void spinTo(int pos) {
        if (this.itemCount == 0) {
            return;
        }
        // For example, with 6 items and pos 2, targetAngle = 60 * 4 = 240. The animation then runs
        // from 0 to 2040 degrees, which is five full turns plus 240.
        targetAngle = 360 / this.itemCount * (this.itemCount - pos);
        // Animates View rotation from 0 on every call, so the result of a previous spin is reset
        // rather than added to. It runs for five seconds and slows toward the end.
        spinAnimator = ObjectAnimator.ofFloat(this, "rotation", 0, targetAngle + 1800);
        spinAnimator.setDuration(5 * 1000);
        spinAnimator.setRepeatCount(0);
        spinAnimator.setInterpolator(new DecelerateInterpolator());
        // Starting this animator cancels any running animator on this view's rotation property.
        spinAnimator.setAutoCancel(true);
        spinAnimator.start();
        spinAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    //旋转动画结束后换算最终角度
                    targetAngle = 270 - targetAngle;
                    if (targetAngle < 0) {
                        targetAngle += 360;
                    } else if (targetAngle == 0) {
                        targetAngle = 270;
                    }
                    // Runs only when a listener is set, and passes the landing slice pos.
                    listener.onSpinEnd(pos);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface OnSpinEndListener {
        void onSpinEnd(int x);
    }
}
