/*
 * An image view the user can drag around its parent, which snaps to the nearer side edge when
 * released. A touch that never passes the drag threshold counts as a click. ACTION_DOWN records
 * the start point and the parent's size. ACTION_MOVE shifts the view and keeps it inside the
 * parent, below a top margin. ACTION_UP either clicks or animates the snap to an edge.
 */
package com.quadario.main.message.view.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.quadario.chatlive.util.DensityUtil
import kotlin.math.abs

class DragFloatActionButton : androidx.appcompat.widget.AppCompatImageView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The parent's size, read again on every ACTION_DOWN and used as the clamp bounds and snap
     * target; both stay 0 until the first touch.
     */
    private var parentWidth = 0
    private var parentHeight = 0

    private var lastX = 0f
    private var lastY = 0f

    /**
     * Reset on every down and set once a move crosses the threshold; on up it decides whether
     * performClick runs.
     */
    private var isDrag = false

    private fun isNotDrag(): Boolean = !isDrag

    /**
     * The smallest y the view may be dragged to, converted from dp to pixels.
     */
    private var marginTop = DensityUtil.dp2px(context, 65f)


    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX
        val rawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                isDrag = false
                // Stops the parent from taking over the gesture, for example as a scroll, once the
                // finger starts moving.
                parent.requestDisallowInterceptTouchEvent(true)
                lastX = rawX
                lastY = rawY
                val vp = parent as ViewGroup?
                vp?.let {
                    parentHeight = vp.height
                    parentWidth = vp.width
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = rawX - lastX
                val dy = rawY - lastY
                // Moves of 8 pixels or less change nothing, and lastX/lastY keep their old values,
                // so small jitters add up against the earlier point until they cross the
                // threshold.
                if (abs(dx.toInt()) > 8 || abs(dy) > 8) {
                    isDrag = true
                    var x = x + dx
                    var y = y + dy
                    // Clamps horizontally: with parentWidth 1080 and width 150, x stays within
                    // 0..930.
                    x = if (x < 0) {
                        0F
                    } else if (x > parentWidth - width) {
                        (parentWidth - width).toFloat()
                    } else {
                        x
                    }
                    // Clamps vertically between marginTop and the parent's bottom edge minus the
                    // view height.
                    y = if (y < marginTop) {
                        marginTop.toFloat()
                    } else if (y + height > parentHeight) {
                        (parentHeight - height).toFloat()
                    } else {
                        y
                    }
                    setX(x)
                    setY(y)
                    lastX = rawX
                    lastY = rawY
                }
            }
            MotionEvent.ACTION_UP -> {
                isPressed = false
                if (!isDrag) {
                    performClick()
                }
                // The release point's screen x picks the side. xBy moves the view by its distance
                // to the right edge, so it lands at parentWidth - width.
                if (event.rawX >= parentWidth / 2) {
                    animate().setInterpolator(DecelerateInterpolator()).setDuration(100)
                        .xBy(parentWidth - width - x).start()
                } else {
                    animate().setInterpolator(DecelerateInterpolator()).setDuration(100).x(0f).start()
                }
            }
        }
        // On ACTION_UP isPressed is already false, so the superclass always handles the release.
        return if (isPressed && isDrag) true else super.onTouchEvent(
            event
        )
    }
}
