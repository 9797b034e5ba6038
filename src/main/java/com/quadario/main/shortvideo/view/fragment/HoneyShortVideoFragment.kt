/*
 * Shows a vertical, swipeable feed of short videos for one category code and keeps one shared
 * player in step with the visible page and the fragment's lifecycle. The page-change callback kept
 * here is also handed to the adapter. It pauses and resumes per-page state on page selection, on
 * pull-to-refresh and in onResume/onPause, each time paired with VideoPlayerManager pause/play.
 * isResume gates these switches so nothing starts while the fragment is paused. currentPosition
 * carries the selected page across all of these paths.
 */
package com.quadario.main.shortvideo.view.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadario.chatlive.biz2.model.list.LoadEvent
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel
import com.quadario.chatlive.log.AppLogger
import com.quadario.chatlive.util.TimeUtil
import com.quadario.libdd.EventTracker
import com.quadario.libuikit.layout.IStatusView
import com.quadario.main.user.PersonalVideoPlayer as VideoPlayerManager
import com.quadario.main.R
import com.quadario.main.shortvideo.CompositeOnPageChangeCallback
import com.quadario.main.shortvideo.view.adapter.HoneyShortVideoAdapter
import com.quadario.main.shortvideo.viewmodel.HoneyShortVideoViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class HoneyShortVideoFragment : BaseListViewpager2Fragment<HoneyShortVideoViewModel, HoneyShortVideoModel, HoneyShortVideoModel.DataBean.ItemsBean>() {
    var ctCode = ""
    /**
     * True only between onResume and onPause; page selections and refreshes drive the player only
     * while it is set.
     */
    var isResume: Boolean = false
    var currentPosition: Int = 0
    /**
     * The time of the last onResume, which onPause uses to report how long the feed was on screen.
     */
    var millisecond = 0L
    private val compositeOnPageChangeCallback = object : CompositeOnPageChangeCallback() {
        override fun onPageSelected(i: Int) {
            val left = currentPosition
            currentPosition = i
            super.onPageSelected(i)
            // While not resumed, only currentPosition is recorded, and onResume later resumes that
            // page.
            if(isResume){
                // stop current playback before switching to the selected page
                VideoPlayerManager.pause()
                // The page being left is paused, then the selected one resumed, between the
                // player's pause and play.
                pausePage(left)
                resumePage(i)
                VideoPlayerManager.play()
                // Preloads the next item's video. getOrNull gives null past the last item, so the
                // final page preloads nothing.
                val nextVideo = viewModel.getListLiveData().value?.data?.items?.getOrNull(i + 1)?.video
                if (nextVideo != null) {
                    VideoPlayerManager.preload(nextVideo)
                }
            }

        }
    }

    override fun setListData(model: HoneyShortVideoModel) {
        super.setListData(model)
        val loadEvent = model.event
        if (loadEvent == LoadEvent.EVENT_PULL_TO_REFRESH) {
            // Posted to the root view, so it runs after super.setListData has returned. It then
            // restarts playback on the current page if the fragment is resumed.
            mRootView.post {
                if (isResume) {
                    AppLogger.log("test_log", "EVENT_PULL_TO_REFRESH 2")
                    VideoPlayerManager.pause()
                    compositeOnPageChangeCallback.pausePage(currentPosition)
                    compositeOnPageChangeCallback.resumePage(currentPosition)
                    VideoPlayerManager.play()
                }
            }
        }
    }

    override fun createViewModel(): HoneyShortVideoViewModel {
        return ViewModelProviders.of(this).get(HoneyShortVideoViewModel::class.java)
    }

    /**
     * Switching category empties the adapter and calls resetData before the initial load, so the
     * old code's items are not shown under the new one.
     */
    fun changeCtCode(ctCode: String) {
        this.ctCode = ctCode
        viewModel.updateCtCode(ctCode)
        adapter.setNewData(null)
        resetData()
        loadListData(LoadEvent.EVENT_LOAD_INIT_OR_RETRY)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument leaves the code empty.
        ctCode = arguments?.getString(ARG_NAME_CTCODE) ?: ""
        viewModel.updateCtCode(ctCode)
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_fragment_honeyshortvideo
    }

    override fun createStatusView(): IStatusView {
        return mRootView.findViewById<View>(R.id.status_view) as IStatusView
    }


    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        // Vertical orientation gives the swipe-up feed. The callback registered here is the same
        // instance the adapter receives.
        viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        viewPager2.registerOnPageChangeCallback(compositeOnPageChangeCallback)
    }

    override fun createSmartRefreshLayout(): SmartRefreshLayout {
        return mRootView.findViewById<SmartRefreshLayout>(R.id.smartrefreshlayout)
    }

    override fun createAdapter(): BaseQuickAdapter<HoneyShortVideoModel.DataBean.ItemsBean, BaseViewHolder> {
        // The adapter gets this fragment, the shared page callback and the view model, so items
        // can take part in the same playback flow.
        return HoneyShortVideoAdapter(R.layout.layout_item_short_honey_video, this, compositeOnPageChangeCallback, viewModel, this)
    }

    override fun createViewPager2(): ViewPager2 {
        return mRootView.findViewById<ViewPager2>(R.id.viewpager2)
    }

    companion object {
        @JvmStatic
        fun newInstance(ctCode: String, eName: String): Fragment {
            return HoneyShortVideoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NAME_CTCODE, ctCode)
                    putString("arg_second_ename", eName)
                }
            }
        }

        const val ARG_NAME_CTCODE = "ctcode"
    }

    override fun onResume() {
        super.onResume()
        // isResume is set before resuming, so page changes that arrive from now on drive the
        // player.
        isResume = true
        compositeOnPageChangeCallback.resumePage(currentPosition)
        VideoPlayerManager.play()
        viewModel.resumeState.value = true
        millisecond = TimeUtil.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Works in the reverse order of onResume: the player and the page stop first, then
        // isResume is cleared.
        VideoPlayerManager.pause()
        compositeOnPageChangeCallback.pausePage(currentPosition)
        isResume = false
        viewModel.resumeState.value = false
        // The duration is in whole seconds because of integer division; 125400 ms since onResume
        // is sent as "125".
        EventTracker.track("enterfeedPage",
            android.util.Pair("callDuration", ((TimeUtil.currentTimeMillis() - millisecond) / 1000).toString())
        )
    }

    override fun initdata() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
