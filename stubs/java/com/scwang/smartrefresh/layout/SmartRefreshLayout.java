/*
 * Stand-in for SmartRefreshLayout 1.x (not served). A ViewGroup that wraps one content child
 * (a list, pager or scroll view) and adds pull-to-refresh and load-more. Pulling down while the
 * content is at its top drags a header into view; letting go past the header height calls the
 * refresh listener until g() (finishRefresh) is called. Reaching the content's end, or pulling up
 * there, calls the load-more listener until h(), i() or u(boolean) is called. A child that
 * implements RefreshHeader is used as the header; without one a plain spinner header is added.
 * The obfuscated names are the ones the callers use; each carries a comment naming the member.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Imitates the library's refresh layout. Vertical touch moves past the touch slop start a drag;
 * onDrag damps the finger travel into the spinner offset, and moveSpinner applies that offset to
 * the content, header and footer. Letting go starts a refresh through the header states, or starts
 * a load-more, and animateSpinner settles the offset afterwards. A scroll-change watcher starts a
 * load-more when the content reaches its end and bounces the content after a fling. Only a
 * RefreshHeader child and the first other child are recognized, so unlike the library there is no
 * footer child: the footer is always a built-in ProgressBar.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int ANIMATION_MS = 250;
    private static final float DRAG_RATE = 0.6f;
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final long FLING_WINDOW_MS = 1500;

    private final int touchSlop;
    private final int defaultHeaderHeight;
    private final int footerHeight;
    private final int footerSize;
    private final int bounceDistance;
    private final ProgressBar footer;

    private View content;
    private View headerView;
    private RefreshHeader header;
    private int headerHeight;
    private int spinner;
    private RefreshState state = RefreshState.None;
    private boolean loading;

    private boolean autoLoadMore = true;
    private boolean overScrollBounce = true;
    private boolean pureScrollMode;
    private boolean scrollContentWhenRefreshed = true;
    private boolean loadMoreWhenContentNotFull = true;
    private boolean noMoreData;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private boolean touching;
    private boolean dragging;
    private int dragDirection;
    private float downX;
    private float downY;
    private float dragOriginY;
    private long lastTouchUpTime;
    private ValueAnimator animator;
    private Boolean lastCanScrollUp;
    private Boolean lastCanScrollDown;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::onContentScrolled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultHeaderHeight = (int) (60 * density);
        headerHeight = defaultHeaderHeight;
        footerHeight = (int) (60 * density);
        footerSize = (int) (32 * density);
        bounceDistance = (int) (24 * density);
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        addView(footer, new MarginLayoutParams(footerSize, footerSize));
    }

    // ---- members the callers use ----

    /** setEnableAutoLoadMore(boolean): whether reaching the content's end starts a load-more by itself. */
    public RefreshLayout c(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    /** setEnableOverScrollBounce(boolean): whether a fling that hits the top or end bounces the content. */
    public RefreshLayout f(boolean enabled) {
        overScrollBounce = enabled;
        return this;
    }

    /** setEnablePureScrollMode(boolean): when true, pulls only stretch the content and never refresh or load. */
    public RefreshLayout g(boolean enabled) {
        pureScrollMode = enabled;
        if (enabled && headerView != null) {
            headerView.setTranslationY(0);
        }
        return this;
    }

    /** setEnableScrollContentWhenRefreshed(boolean): whether the content scrolls back to its top when a refresh ends. */
    public RefreshLayout i(boolean enabled) {
        scrollContentWhenRefreshed = enabled;
        return this;
    }

    /** setEnableLoadMoreWhenContentNotFull(boolean): whether a pull-up may load more when the content fits on screen. */
    public RefreshLayout j(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** setNoMoreData(boolean): true stops further load-more calls, false allows them again. */
    @Override
    public RefreshLayout s(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    /** finishLoadMore(boolean success): ends a running load-more; the footer slides away either way. */
    @Override
    public RefreshLayout u(boolean success) {
        // The success flag is ignored here and both outcomes end the same way; in the library it
        // is passed on to the footer's onFinish, so a failed load can look different from a
        // successful one.
        return endLoadMore(false);
    }

    /** finishRefresh(): ends a running refresh; the header closes after the time its onFinish asks for. */
    @Override
    public RefreshLayout g() {
        if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased) {
            return this;
        }
        cancelAnimator();
        setState(RefreshState.RefreshFinish);
        int hold = header != null ? header.onFinish(this, true) : 0;
        postDelayed(() -> {
            if (state != RefreshState.RefreshFinish) {
                return;
            }
            if (scrollContentWhenRefreshed) {
                scrollContentToTop();
            }
            animateSpinner(0, () -> setState(RefreshState.None));
        }, Math.max(0, hold));
        return this;
    }

    /** finishLoadMore(): ends a running load-more. */
    @Override
    public RefreshLayout h() {
        return endLoadMore(false);
    }

    /** finishLoadMoreWithNoMoreData(): ends a running load-more and stops further ones until s(false). */
    @Override
    public RefreshLayout i() {
        return endLoadMore(true);
    }

    /** Sets the listener called when a pull-down is released past the header. */
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Sets the listener called when the content's end is reached or pulled up. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    // ---- refresh and load-more flow ----

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState old = state;
        state = newState;
        if (header != null && !pureScrollMode) {
            header.onStateChanged(this, old, newState);
        }
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        if (header != null) {
            header.onReleased(this, headerHeight, maxDragHeight());
        }
        animateSpinner(headerHeight, () -> {
            setState(RefreshState.Refreshing);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                postDelayed(this::g, 1000);
            }
        });
    }

    private boolean canLoadMore() {
        return !pureScrollMode && !noMoreData && !loading && state == RefreshState.None;
    }

    private void startLoadMore() {
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            // Without a listener this stub still enters a load-more and ends it on the next frame.
            // The library keeps load-more off until a load-more listener is set.
            post(this::h);
        }
    }

    private RefreshLayout endLoadMore(boolean noMore) {
        if (noMore) {
            noMoreData = true;
        }
        if (loading) {
            loading = false;
            if (spinner < 0 && !dragging) {
                animateSpinner(0, null);
            }
        }
        return this;
    }

    private int maxDragHeight() {
        return (int) (headerHeight * MAX_DRAG_RATE);
    }

    /** Shifts content, header and footer by offset pixels (positive = pulled down) and tells the header. */
    private void moveSpinner(int offset, boolean isDragging) {
        int old = spinner;
        spinner = offset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerView != null && !pureScrollMode) {
            headerView.setTranslationY(offset);
        }
        footer.setTranslationY(offset);
        footer.setVisibility(offset < 0 && !pureScrollMode ? VISIBLE : GONE);
        if (header != null && !pureScrollMode && (offset > 0 || old > 0)) {
            int shown = Math.max(offset, 0);
            header.onMoving(isDragging, shown / (float) headerHeight, shown, headerHeight, maxDragHeight());
        }
    }

    private void animateSpinner(int target, Runnable onEnd) {
        cancelAnimator();
        if (spinner == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        ValueAnimator anim = ValueAnimator.ofInt(spinner, target);
        anim.setDuration(ANIMATION_MS);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (animator == a) {
                    animator = null;
                }
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void cancelAnimator() {
        ValueAnimator anim = animator;
        animator = null;
        if (anim != null) {
            anim.cancel();
        }
    }

    // ---- touch handling ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (content == null || !isEnabled()) {
            return super.dispatchTouchEvent(e);
        }
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                dragging = false;
                downX = x;
                downY = y;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && e.getPointerCount() == 1) {
                    float dx = x - downX;
                    float dy = y - downY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        int direction = dy > 0 ? 1 : -1;
                        if (canStartDrag(direction)) {
                            dragging = true;
                            dragDirection = direction;
                            dragOriginY = downY + direction * touchSlop;
                            MotionEvent cancel = MotionEvent.obtain(e);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                }
                if (dragging) {
                    float raw = (y - dragOriginY) * dragDirection;
                    if (raw > 0) {
                        onDrag(raw);
                        return true;
                    }
                    // Dragged back past the start: close the pull and hand the gesture to the content.
                    dragging = false;
                    moveSpinner(0, true);
                    setState(RefreshState.None);
                    downX = x;
                    downY = y;
                    MotionEvent down = MotionEvent.obtain(e);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    super.dispatchTouchEvent(down);
                    down.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                lastTouchUpTime = SystemClock.uptimeMillis();
                if (dragging) {
                    dragging = false;
                    onDragEnd();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private boolean canStartDrag(int direction) {
        if (animator != null || state != RefreshState.None || loading) {
            return false;
        }
        if (direction > 0) {
            return !canChildScroll(-1, downX, downY);
        }
        if (canChildScroll(1, downX, downY)) {
            return false;
        }
        return pureScrollMode || (canLoadMore() && (loadMoreWhenContentNotFull || canChildScroll(-1, downX, downY)));
    }

    /** raw is the finger's travel in the drag direction; it is damped so the pull gets stiffer. */
    private void onDrag(float raw) {
        int limit = dragDirection > 0 ? maxDragHeight() : (int) (footerHeight * MAX_DRAG_RATE);
        int offset = (int) (limit * (1 - Math.exp(-raw * DRAG_RATE / limit)));
        moveSpinner(dragDirection * offset, true);
        if (dragDirection > 0 && !pureScrollMode) {
            setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        }
    }

    private void onDragEnd() {
        if (dragDirection > 0) {
            if (!pureScrollMode && state == RefreshState.ReleaseToRefresh) {
                startRefresh();
                return;
            }
            if (state == RefreshState.PullDownToRefresh) {
                setState(RefreshState.PullDownCanceled);
            }
            animateSpinner(0, () -> setState(RefreshState.None));
        } else if (!pureScrollMode && -spinner >= footerHeight && canLoadMore()) {
            animateSpinner(-footerHeight, null);
            startLoadMore();
        } else {
            animateSpinner(0, null);
        }
    }

    // ---- content scroll watching ----

    private void onContentScrolled() {
        if (content == null || content.getWidth() == 0 || dragging) {
            return;
        }
        float cx = content.getLeft() + content.getTranslationX() + content.getWidth() / 2f;
        float cy = content.getTop() + content.getTranslationY() + content.getHeight() / 2f;
        boolean canUp = canChildScroll(-1, cx, cy);
        boolean canDown = canChildScroll(1, cx, cy);
        boolean reachedTop = Boolean.TRUE.equals(lastCanScrollUp) && !canUp;
        boolean reachedEnd = Boolean.TRUE.equals(lastCanScrollDown) && !canDown;
        lastCanScrollUp = canUp;
        lastCanScrollDown = canDown;
        if (reachedEnd && autoLoadMore && canLoadMore() && animator == null) {
            startLoadMore();
            return;
        }
        boolean flinging = !touching && SystemClock.uptimeMillis() - lastTouchUpTime < FLING_WINDOW_MS;
        if (overScrollBounce && flinging && state == RefreshState.None && !loading && animator == null && spinner == 0
                && (reachedTop || reachedEnd)) {
            int bounce = reachedTop ? bounceDistance : -bounceDistance;
            animateSpinner(bounce, () -> animateSpinner(0, null));
        }
    }

    private boolean canChildScroll(int direction, float x, float y) {
        return content != null && canScroll(content, direction,
                x - content.getLeft() - content.getTranslationX(), y - content.getTop() - content.getTranslationY());
    }

    /** Whether v, or a visible descendant under the point (x, y) in v's coordinates, can scroll vertically. */
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void scrollContentToTop() {
        View target = findScrolledUp(content);
        if (target instanceof ViewPager2) {
            ((ViewPager2) target).setCurrentItem(0, false);
        } else if (target instanceof RecyclerView) {
            ((RecyclerView) target).scrollToPosition(0);
        } else if (target instanceof AbsListView) {
            ((AbsListView) target).setSelection(0);
        } else if (target != null) {
            target.scrollTo(target.getScrollX(), 0);
        }
    }

    private static View findScrolledUp(View v) {
        if (v == null || v.getVisibility() != VISIBLE) {
            return null;
        }
        if (v.canScrollVertically(-1)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrolledUp(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- children, measuring and layout ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == footer) {
            return;
        }
        if (child instanceof RefreshHeader) {
            View old = headerView;
            header = (RefreshHeader) child;
            headerView = child;
            if (old instanceof DefaultHeader) {
                removeView(old);
            }
        } else if (content == null) {
            content = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) {
            content = null;
        } else if (child == headerView) {
            header = null;
            headerView = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (header == null) {
            addView(new DefaultHeader(getContext()), new MarginLayoutParams(LayoutParams.MATCH_PARENT, defaultHeaderHeight));
        }
        lastCanScrollUp = null;
        lastCanScrollDown = null;
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int w = padH;
        int h = padV;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthSpec, 0, heightSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            w += content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            h += content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthSpec);
        int height = resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightSpec);
        setMeasuredDimension(width, height);
        if (headerView != null) {
            int innerWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
            int lpHeight = headerView.getLayoutParams().height;
            if (lpHeight > 0) {
                headerView.measure(innerWidth, MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY));
            } else if (lpHeight == LayoutParams.WRAP_CONTENT) {
                headerView.measure(innerWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.AT_MOST));
            }
            if (lpHeight == LayoutParams.MATCH_PARENT || headerView.getMeasuredHeight() <= 0) {
                headerView.measure(innerWidth, MeasureSpec.makeMeasureSpec(defaultHeaderHeight, MeasureSpec.EXACTLY));
            }
            headerHeight = Math.max(1, headerView.getMeasuredHeight());
        }
        int footerSpec = MeasureSpec.makeMeasureSpec(footerSize, MeasureSpec.EXACTLY);
        footer.measure(footerSpec, footerSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        if (headerView != null) {
            headerView.layout(left, top - headerHeight, left + headerView.getMeasuredWidth(), top);
        }
        int fl = (getWidth() - footer.getMeasuredWidth()) / 2;
        int ft = getHeight() - getPaddingBottom() + (footerHeight - footer.getMeasuredHeight()) / 2;
        footer.layout(fl, ft, fl + footer.getMeasuredWidth(), ft + footer.getMeasuredHeight());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /** Header used when the layout has no RefreshHeader child: a spinner that fades in as it is pulled. */
    private static final class DefaultHeader extends InternalAbstract implements RefreshHeader {
        private final ProgressBar bar;
        private boolean refreshing;

        DefaultHeader(Context context) {
            super(context, null, 0);
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            bar = new ProgressBar(context);
            bar.setAlpha(0f);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(bar, lp);
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            super.onMoving(isDragging, percent, offset, height, maxDragHeight);
            if (!refreshing) {
                bar.setAlpha(Math.min(1f, percent));
            }
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            super.onStateChanged(refreshLayout, oldState, newState);
            refreshing = newState == RefreshState.RefreshReleased || newState == RefreshState.Refreshing;
            if (refreshing) {
                bar.setAlpha(1f);
            } else if (newState == RefreshState.None) {
                bar.setAlpha(0f);
            }
        }
    }
}
