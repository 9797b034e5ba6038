/*
 * Shows recommended users in a three-column grid where taps toggle each user's selection, and
 * submits every selected uid through the view model before closing the host activity. Results
 * arrive in setListData, which fills both the adapter and the mlDatas list from the same listData.
 * The first load or a retry applies its result at once, while a change request applies its result
 * after one second. checkCanCommit reads mlDatas to enable submit only when something is selected,
 * and isLoading ignores further change taps until the pending result is applied.
 */
package com.quadario.main.main.view.fragment

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadario.chatlive.biz2.model.list.LoadEvent
import com.quadario.chatlive.biz2.model.live.RecommendMergeListModel
import com.quadario.chatlive.biz2.model.user.MiChatRecommendListModel
import com.quadario.chatlive.util.ToastUtil
import com.quadario.chatlive.util.DensityUtil
import com.quadario.libuikit.BaseListFragment
import com.quadario.libuikit.layout.CommonStatusView
import com.quadario.libuikit.layout.IStatusView
import com.quadario.main.R
import com.quadario.main.main.view.adapter.MiChatRecommendAdapter
import com.quadario.main.main.view.viewmodel.MiChatRecommendViewModel

class MiChatRecommendFragment : BaseListFragment<MiChatRecommendViewModel, MiChatRecommendListModel>(), View.OnClickListener {

    private lateinit var tvSubmit: TextView

    private lateinit var tvChange: TextView

    private lateinit var ivClose: ImageView

    private lateinit var ivRefresh: ImageView

    private var animation: ObjectAnimator? = null

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Starts true, so tv_change taps are ignored until the first load result reaches setListData.
     */
    private var isLoading: Boolean = true //防止重复请求

    /**
     * Filled from the same listData as the adapter; submit and checkCanCommit iterate this list
     * rather than the adapter data.
     */
    private val mlDatas = mutableListOf<RecommendMergeListModel.DataBean.ItemsBean.MlBean>()

    override fun getLayoutRes(): Int {
        return R.layout.zj_libmain_fragment_michat_recommend
    }

    companion object {

        @JvmStatic
        fun newInstance(): MiChatRecommendFragment {
            val args = Bundle()
            val fragment = MiChatRecommendFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initdata() {

    }

    override fun createViewModel(): MiChatRecommendViewModel {
        // Passing the fragment as owner scopes the view model to this fragment.
        return ViewModelProviders.of(this).get(MiChatRecommendViewModel::class.java)
    }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        mAdapter.a(null, mRecyclerView)
        mAdapter.d(false)
        // The span count of 3 must match the GridLayoutManager columns; 20dp is converted to
        // pixels before use as row spacing.
        mRecyclerView.addItemDecoration(MiChatSpacingItemDecoration(3, DensityUtil.dp2px(context, 20f)))
        ivClose = mRootView.findViewById(R.id.iv_close)
        ivRefresh = mRootView.findViewById(R.id.iv_refresh)//未用
        tvChange = mRootView.findViewById(R.id.tv_change)
        tvSubmit = mRootView.findViewById(R.id.tv_submit)
        tvSubmit.setOnClickListener(this)
        tvChange.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        mAdapter.a { adapter, _, position ->
            if (mAdapter.data.isEmpty()) {
                return@a
            }
            val items = mAdapter.data
            // The cast assumes every adapter item is an MlBean; the selected flag lives on its
            // uinfo, and checkCanCommit then counts that flag over mlDatas.
            val itemsBean = items.get(position) as RecommendMergeListModel.DataBean.ItemsBean.MlBean
            itemsBean.uinfo.selected = !itemsBean.uinfo.selected;
            // The payload is handed to the rebind of that one row instead of a plain full change.
            mAdapter.notifyItemChanged(position, "selected_change")
            checkCanCommit()
        }
    }

    override fun createAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        return MiChatRecommendAdapter(this)
    }

    override fun createRecyclerView(): RecyclerView {
        return mRootView.findViewById(R.id.recyclerview)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(activity, 3)
    }

    /**
     * 创建状态布局
     */
    override fun createStatusView(): IStatusView {
        return CommonStatusView(this.activity)
    }

    /**
     * 设置数据
     *
     * @param model 列表数据
     */
    override fun setListData(model: MiChatRecommendListModel) {
        when (model.event) {
            LoadEvent.EVENT_LOAD_INIT_OR_RETRY -> {
                mlDatas.clear()
                // Only a non-empty list with errCode 0 is shown; otherwise the failed state
                // appears and mlDatas stays empty, since it was cleared first.
                if (model.listData.isNotEmpty() && model.errCode == 0) {
                    mAdapter.a(model.listData)
                    mlDatas.addAll(model.listData)
                } else {
                    showLoadFailed(LoadEvent.EVENT_LOAD_INIT_OR_RETRY)
                }
                checkCanCommit()
                // Cleared on both success and failure so the change button works again after a
                // failed load.
                isLoading = false
            }
            LoadEvent.EVENT_PULL_TO_REFRESH -> {
                // Applied after 1000 ms; isLoading is reset only inside this block, so change taps
                // during the delay are still ignored. An empty result keeps the current list and
                // mlDatas and only shows a toast.
                ivClose.postDelayed({
                    animation?.cancel()
                    if (model.listData.isNotEmpty()) {
                        mlDatas.clear()
                        mAdapter.a(model.listData)
                        mlDatas.addAll(model.listData)
                    } else {
                        ToastUtil.show(activity, R.string.no_datas)
                    }
                    checkCanCommit()
                    isLoading = false
                }, 1000)
            }
            else -> {
            }
        }
    }

    /**
     * Example: six items with two selected gives selectCount 2, so submit is enabled with the
     * active background; no selection or an empty adapter disables it.
     */
    private fun checkCanCommit() {
        if (mAdapter.data.isEmpty()){
            tvSubmit.setBackgroundResource(R.drawable.bg_shape_apply_unable)
            tvSubmit.setEnabled(false)
        }else {
            val selectCount = mlDatas.count { bean ->
                bean.uinfo.selected
            }
            if (selectCount > 0) {
                tvSubmit.setEnabled(true)
                tvSubmit.setBackgroundResource(R.drawable.sign_dialog_button_bg)
            } else {
                tvSubmit.setBackgroundResource(R.drawable.bg_shape_apply_unable)
                tvSubmit.setEnabled(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animation?.cancel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close ->{
                activity?.finish()
            }
            R.id.tv_submit -> {
                // Disabled first so a second tap cannot resend; one submit call goes out per
                // selected uid, then the activity finishes 300 ms later.
                tvSubmit.setEnabled(false )
                mlDatas.forEach { bean ->
                    if (bean.uinfo.selected) {
                        mViewModel.submit(bean.uid)
                    }
                }
                tvSubmit.postDelayed({
                    activity?.finish()
                },300)
            }
            R.id.tv_change -> {
               if (isLoading) {
                    return
                }
                isLoading = true
                loadData(LoadEvent.EVENT_PULL_TO_REFRESH)
                animation?.cancel()
                animation?.start()
            }
        }
    }


    /**
     * Gives each item half the spacing above and below, except no top gap in the first row and no
     * bottom gap in the last, so adjacent rows end up one full spacing apart.
     */
    class MiChatSpacingItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val childCount = parent.adapter?.itemCount ?: 0
            if (isFirstRow(parent, position, spanCount)) {
                outRect.top = 0
                outRect.bottom = spacing / 2
            } else if (isLastRow(parent, position, spanCount, childCount)) {
                outRect.top = spacing / 2
                outRect.bottom = 0
            } else {
                outRect.top = spacing / 2
                outRect.bottom = spacing / 2
            }
        }

        private fun isFirstRow(parent: RecyclerView, position: Int, spanCount: Int): Boolean {
            if (parent.layoutManager is GridLayoutManager)
                // Example: position 2 with span 3 gives 2/3+1 = 1, the first row. A position of -1
                // also gives 1, because integer division truncates toward zero.
                return (position / spanCount + 1) == 1
            return false
        }

        private fun isLastRow(parent: RecyclerView, position: Int, spanCount: Int, childCount: Int): Boolean {
            if (parent.layoutManager is GridLayoutManager)
                // This is the row count, rounded up: 7 items with span 3 gives 7%3 = 1, so 7/3+1 =
                // 3 rows, and position 6 gives 6/3+1 = 3, so it is the last row. A single row is
                // caught by the first-row check first, so it keeps a bottom gap.
                return (childCount % spanCount).let {
                    if (it != 0) {
                        childCount / spanCount + 1
                    } else {
                        childCount / spanCount
                    }
                } == (position / spanCount + 1)
            return false
        }
    }

    /**
     * On a miss it searches the fragment's current view and stores only non-null results, so ids
     * that are not found are searched again on every call.
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = this.getView()?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied so views from a destroyed hierarchy are not returned after the view is
        // recreated.
        clearViewCache()
    }
}
