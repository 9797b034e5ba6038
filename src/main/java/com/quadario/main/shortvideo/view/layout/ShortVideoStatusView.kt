/*
 * Switches a black overlay between loading, empty and error states, and the content state hides
 * the whole overlay. The loading layout is looked up once at construction. The empty and error
 * layouts come from ViewStubs that are inflated the first time they are shown and then kept in
 * their fields, their texts made white to read on the black. Each show method makes one layout
 * visible and hides the other two, so states can be switched in any order. The message variants
 * call the plain variant first, so the layout exists before its text is set.
 */
package com.quadario.main.shortvideo.view.layout

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quadario.libuikit.layout.CommonStatusView
import com.quadario.libuikit.layout.IStatusView
import com.quadario.main.R

/**
 * 短视频 loading/empty/error view
 *
 */
class ShortVideoStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), IStatusView {
    /**
     * 加载中布局
     */
    var mLayoutLoading: View?
    /**
     * 空布局
     */
    var mLayoutEmpty: View? = null
    /**
     * 错误布局
     */
    var mLayoutError: View? = null
    /**
     * 错误布局点击监听器
     */
    lateinit var mErrorListener: View.OnClickListener

    /**
     * The status XML must be inflated into this frame before findViewById can find the loading
     * layout inside it.
     */
    init {
        setBackgroundColor(resources.getColor(R.color.black))
        View.inflate(context, R.layout.pl_libmain_layout_shortvideo_load_status_view, this)
        mLayoutLoading = findViewById(R.id.layout_loading)
    }

    override fun showLoading() {
        visibility = View.VISIBLE
        mLayoutLoading?.visibility = View.VISIBLE
        mLayoutEmpty?.visibility = View.GONE
        mLayoutError?.visibility = View.GONE
    }

    override fun showError() {
        visibility = View.VISIBLE
        if (mLayoutError == null) {
            // A ViewStub can be inflated only once, so the inflated layout is kept in mLayoutError
            // and later calls reuse it.
            mLayoutError = (findViewById<View>(R.id.layout_error) as ViewStub).inflate()
            mLayoutError!!.findViewById<TextView>(R.id.tv_load_error).setTextColor(Color.WHITE)
        }
        // mErrorListener is lateinit, so setOnErrorClickListener must be called before any
        // showError call or this line throws.
        mLayoutError?.setOnClickListener(mErrorListener)
        mLayoutError?.visibility = View.VISIBLE
        mLayoutEmpty?.visibility = View.GONE
        mLayoutLoading?.visibility = View.GONE
    }

    override fun showErrorMessage(msg: String?) {
        showError()
        if (mLayoutError != null) {
            // A null or empty msg keeps whatever text the error layout already shows.
            if (!TextUtils.isEmpty(msg)) {
                (mLayoutError!!.findViewById<View>(R.id.tv_load_error) as TextView).text = msg
            }
        }
    }

    override fun showEmpty() {
        visibility = View.VISIBLE
        if (mLayoutEmpty == null) {
            mLayoutEmpty = (findViewById<View>(R.id.layout_empty) as ViewStub).inflate()
            mLayoutEmpty!!.findViewById<TextView>(R.id.tv_empty).setTextColor(Color.WHITE)
        }
        mLayoutEmpty?.visibility = View.VISIBLE
        mLayoutError?.visibility = View.GONE
        mLayoutLoading?.visibility = View.GONE
    }

    override fun showEmptyMessage(msg: String?) {
        showEmpty()
        if (mLayoutEmpty != null) {
            if (!TextUtils.isEmpty(msg)) {
                (mLayoutEmpty!!.findViewById<View>(R.id.tv_empty) as TextView).text = msg
            }
        }
    }

    /**
     * Unlike showEmptyMessage(msg), this sets the text even when msg is null or empty, and it skips
     * the image if the layout has no iv_empty view.
     */
    override fun showEmptyWithIcon(msg: String?, resId: Int) {
        showEmpty()
        if (mLayoutEmpty != null) {
            (mLayoutEmpty!!.findViewById<View>(R.id.tv_empty) as TextView).text = msg
            (mLayoutEmpty!!.findViewById<View>(R.id.iv_empty) as ImageView?)?.setImageResource(resId)
        }
    }

    override fun showEmptyAction(mToLiveListener: CommonStatusView.OnToLiveClickListener?) {

    }

    override fun setOnErrorClickListener(listener: View.OnClickListener) {
        mErrorListener = listener
    }

    override fun setOnEmptyClickListener(listener: View.OnClickListener) {

    }

    override fun hideAll() {
        // Content hides the overlay itself, and every show method sets it back to VISIBLE.
        visibility = View.GONE
        mLayoutEmpty?.visibility = View.GONE
        mLayoutError?.visibility = View.GONE
        mLayoutLoading?.visibility = View.GONE
    }

    /**
     * This stays null until showEmpty has inflated the empty layout at least once.
     */
    override fun getEmptyView(): View? {
        return mLayoutEmpty
    }
}
