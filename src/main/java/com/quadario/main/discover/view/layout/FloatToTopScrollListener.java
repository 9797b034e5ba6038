/*
 * Scroll listener that shows the FloatToTopView once the list is scrolled down further than one
 * screen height, and hides it on any upward scroll. The button's translationY serves as its state:
 * 0 means at rest, and negative means lifted. The lift distance is the button's height plus
 * SPACE_HEIGHT in pixels, taken once when each animator is built, so later size changes do not
 * alter it.
 */
package com.quadario.main.discover.view.layout;

import android.animation.ObjectAnimator;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.util.DensityUtil;

import kotlin.jvm.internal.Intrinsics;

public final class FloatToTopScrollListener extends RecyclerView.OnScrollListener {
    final Context context;
    final FloatToTopView floatView;

    FloatToTopScrollListener(Context context, FloatToTopView floatView) {
        super();
        this.context = context;
        this.floatView = floatView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        // A positive dy moves later items into view. When dy is 0, neither branch runs.
        if (dy > 0) {
            // Scrolling down past the threshold: slide the button up into view
            if (recyclerView.computeVerticalScrollOffset() > DensityUtil.getScreenHeight(context)) {
                if (FloatToTopView.getShowAnimator(floatView) == null) {
                    // Example: a 120 px button with 10 dp at density 3 (30 px) animates from 0 to
                    // -150 over 200 ms.
                    FloatToTopView.setShowAnimator(floatView,
                            ObjectAnimator.ofFloat(floatView, "translationY",
                            new float[]{0.0F, -(float) (floatView.getHeight() + DensityUtil.dp2px(context, FloatToTopView.getSpaceHeight(floatView)))}));
                    ObjectAnimator animator = FloatToTopView.getShowAnimator(floatView);
                    if (animator != null) {
                        animator.setDuration(200L);
                    }
                }
                ObjectAnimator animator = FloatToTopView.getShowAnimator(floatView);
                if (animator != null) {
                    // The animator starts only from exactly 0 and only when idle, so the many
                    // onScrolled calls in one gesture don't restart it or cut off a hide already
                    // in progress.
                    if (!animator.isRunning() && floatView.getTranslationY() == 0.0F) {
                        animator.start();
                    }
                }
            }
        } else if (dy < 0) {
            // Scrolling up: slide the button back to its resting position
            if (FloatToTopView.getHideAnimator(floatView) == null) {
                FloatToTopView.setHideAnimator(floatView,
                        ObjectAnimator.ofFloat(floatView, "translationY",
                        new float[]{-(float) (floatView.getHeight() + DensityUtil.dp2px(context, FloatToTopView.getSpaceHeight(floatView))), 0.0F}));
                ObjectAnimator animator = FloatToTopView.getHideAnimator(floatView);
                if (animator != null) {
                    animator.setDuration(200L);
                }
            }
            ObjectAnimator animator = FloatToTopView.getHideAnimator(floatView);
            if (animator != null) {
                // Runs only while the button is lifted and idle. Because both endpoints are fixed,
                // the animation always starts from the full lifted offset.
                if (!animator.isRunning() && floatView.getTranslationY() < 0.0F) {
                    animator.start();
                }
            }
        }
    }
}
