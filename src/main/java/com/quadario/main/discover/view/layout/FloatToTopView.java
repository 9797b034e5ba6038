/*
 * An image button that smooth-scrolls an attached RecyclerView back to position 0 when tapped, and
 * that slides itself up into view or back down as that list scrolls. attachRecyclerView stores the
 * list for the click handler and registers a scroll listener. That listener builds the show and
 * hide animators on first need and keeps them on this view through the static accessors, so each
 * animator is created once and then reused. Taps before attachRecyclerView has been called do
 * nothing.
 */
package com.quadario.main.discover.view.layout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FloatToTopView extends AppCompatImageView {

    /**
     * Maps an id to its view; findCachedView fills it and clearViewCache empties it.
     */
    public Map<Integer, View> viewCache;

    /**
     * Gap in dp that the scroll listener converts to pixels and adds to the button's own height to
     * get the lift distance.
     */
    private final float SPACE_HEIGHT = 10.0f;

    /**
     * Null until the first upward scroll builds it; after that it is reused for every hide.
     */
    private ObjectAnimator hideAnimator;

    private RecyclerView recyclerView;

    /**
     * Null until the first qualifying downward scroll builds it; after that it is reused for every
     * show.
     */
    private ObjectAnimator showAnimator;

    /**
     * Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0. For
     * example, the one-argument constructor passes 6 and so reaches (context, null, 0); marker is
     * ignored.
     */
    public FloatToTopView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    // Accessors used by the scroll listener
    public static final ObjectAnimator getShowAnimator(FloatToTopView view) {
        return view.showAnimator;
    }

    public static final void setShowAnimator(FloatToTopView view, ObjectAnimator animator) {
        view.showAnimator = animator;
    }

    public static final float getSpaceHeight(FloatToTopView view) {
        return view.SPACE_HEIGHT;
    }

    public static final void setHideAnimator(FloatToTopView view, ObjectAnimator animator) {
        view.hideAnimator = animator;
    }

    public static final ObjectAnimator getHideAnimator(FloatToTopView view) {
        return view.hideAnimator;
    }

    private static final void onScrollToTopClick(FloatToTopView floatView, View view) {
        Intrinsics.checkNotNullParameter(floatView, "floatView");
        RecyclerView list = floatView.recyclerView;
        // With no list attached yet, the click is ignored.
        if (list != null) {
            list.smoothScrollToPosition(0);
        }
    }

    public FloatToTopView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.viewCache = new LinkedHashMap();
        // Every constructor ends up here, so the click listener is always installed.
        setOnClickListener(clicked -> onScrollToTopClick(this, clicked));
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * A miss falls back to findViewById, and only non-null results are cached. An id that is not
     * found is therefore looked up again on each call.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View obj = map.get(Integer.valueOf(i));
        if (obj == null) {
            obj = findViewById(i);
            if (obj != null) {
                map.put(Integer.valueOf(i), obj);
            }
        }
        return obj;
    }

    public FloatToTopView(Context context) {
        this(context, null, 0, 6, null);
    }

    public FloatToTopView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    /**
     * Required before the button does anything. Each call adds another scroll listener, and none
     * is removed here.
     */
    public final void attachRecyclerView(RecyclerView recyclerView, Context context) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(context, "context");
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new FloatToTopScrollListener(context, this));
    }
}
