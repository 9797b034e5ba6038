/*
 * Draws a SmartRefreshLayout pull-to-refresh header: a water drop that stretches as the user
 * pulls, then a pulsing heart while the refresh runs. The layout drives it in order. onMoving
 * resizes the drop, onStateChanged records the state and switches which views show, onReleased
 * fades the drop out and starts the heart, and onFinish stops the heart and shrinks the drop back.
 * These calls share mState, the drop's layout params and one reused heart animation.
 */
package com.quadario.main.shortvideo.view.layout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.quadario.chatlive.util.DensityUtil
import com.quadario.libuikit.layout.refreshheader.WaterDropView
import com.quadario.main.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract

/**
 * 全显示竖屏模式刷新Header
 */
class ShortVideoRefreshHeader : InternalAbstract, RefreshHeader {

    /**
     * Drop heights in pixels, taken from 40dp and 20dp in the constructor; onMoving scales between
     * them and onFinish resets to minHeight.
     */
    var maxHeight: Int = 0
    var minHeight: Int = 0
    lateinit var waterDropView: WaterDropView
    lateinit var ivLoad: ImageView
    lateinit var mHeartImageView: ImageView
    /**
     * The drop's own ConstraintLayout params, held as one object so onMoving and onFinish can
     * change its height and reassign it to request a relayout.
     */
    lateinit var layoutParams: ConstraintLayout.LayoutParams
    lateinit var mAnimation: Animation
    /**
     * Last state passed to onStateChanged, starting at None; onMoving reads it to decide whether
     * the drop may still change.
     */
    lateinit var mState: RefreshState

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        maxHeight = DensityUtil.dp2px(context, 40f)
        minHeight = DensityUtil.dp2px(context, 20f)
        inflate(context, R.layout.layout_shortvideo_refreshheader, this)
        waterDropView = findViewById(R.id.waterview)
        ivLoad = findViewById(R.id.iv_load)
        mHeartImageView = findViewById(R.id.iv_loading)
        // Starts with an empty drop so nothing is drawn before the first pull.
        waterDropView.updateProgress(0f)
        layoutParams = waterDropView.layoutParams as ConstraintLayout.LayoutParams
        // Loaded once here and reused on every release.
        mAnimation = AnimationUtils.loadAnimation(context, com.quadario.libuikit.R.anim.heart_scale_anim)
        mState = RefreshState.None
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        // Resizes while the finger is down, or while no refresh is running or releasing, so the
        // drop holds still during a refresh unless the user drags again.
        if (isDragging || mState != RefreshState.Refreshing && mState != RefreshState.RefreshReleased) {
            var myPercent = percent
            if (myPercent > 1) {
                myPercent = 1f
            }
            // the drop keeps stretching with the raw percent, only its progress is capped
            layoutParams.height = Math.max(minHeight * 1.0f, percent * maxHeight).toInt()
            waterDropView.layoutParams = layoutParams
            waterDropView.updateProgress(myPercent)
            waterDropView.postInvalidate()
        }
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)
        mState = newState
        // Refreshing and RefreshReleased fall into else and keep the views as onReleased left
        // them; RefreshFinish hides all three.
        when (newState) {
            RefreshState.None -> {
                ivLoad.visibility = View.VISIBLE
                waterDropView.visibility = View.VISIBLE
                // Only None clears the heart animation, since a pull cancelled or finished must
                // not leave it running.
                mHeartImageView.clearAnimation()
                mHeartImageView.visibility = View.GONE
            }
            RefreshState.PullDownToRefresh -> {
                ivLoad.visibility = View.VISIBLE
                waterDropView.visibility = View.VISIBLE
                mHeartImageView.visibility = View.GONE
            }
            RefreshState.ReleaseToRefresh -> {
                ivLoad.visibility = View.VISIBLE
                waterDropView.visibility = View.VISIBLE
                mHeartImageView.visibility = View.GONE
            }
            RefreshState.PullDownCanceled -> {
                ivLoad.visibility = View.VISIBLE
                waterDropView.visibility = View.VISIBLE
                mHeartImageView.visibility = View.GONE
            }
            RefreshState.RefreshFinish -> {
                ivLoad.visibility = View.GONE
                waterDropView.visibility = View.GONE
                mHeartImageView.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        super.onReleased(refreshLayout, height, maxDragHeight)
        val loadView: View = ivLoad
        val waterView: View = waterDropView
        // Both fades last 300ms; each view's alpha is restored to 1 after it is hidden, so it
        // shows fully opaque once onStateChanged makes it visible again.
        loadView.animate().setDuration(300).alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                loadView.visibility = View.GONE
                loadView.alpha = 1f
            }
        })

        // Runs alongside the fade, so the drop's own animation plays while it disappears.
        waterDropView.createAnimator().start()

        // once the drop has faded out, the beating heart takes its place
        waterView.animate().setDuration(300).alpha(0f).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                waterView.visibility = View.GONE
                waterView.alpha = 1f
                mHeartImageView.visibility = View.VISIBLE
                mHeartImageView.animation = mAnimation
                mAnimation.start()
            }
        })
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        mHeartImageView.clearAnimation()
        mHeartImageView.visibility = View.GONE
        // Shrinks the drop to minHeight with zero progress so the next pull starts from the
        // smallest drop.
        layoutParams.height = minHeight
        waterDropView.layoutParams = layoutParams
        waterDropView.updateProgress(0f)
        waterDropView.postInvalidate()
        mAnimation.cancel()
        return super.onFinish(refreshLayout, success)
    }

}
