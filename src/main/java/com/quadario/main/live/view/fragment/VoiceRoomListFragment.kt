/*
 * Shows voice rooms in a two-column grid topped by a header that opens the multi-room list when
 * clicked and shows a ranking. Two view models take part. The list model is returned to the base
 * refresh-list fragment. The rank model is created as a side effect of createViewModel for today's
 * date, and initViews observes it to fill the header or remove it. Rank data is reloaded on view
 * creation, pull-to-refresh and error retry, each alongside the matching super call.
 */
package com.quadario.main.live.view.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quadario.chatlive.biz2.model.list.LoadEvent
import com.quadario.chatlive.biz2.model.live.LiveRankListModel
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomListModel
import com.quadario.chatlive.router.AppRouter
import com.quadario.chatlive.util.DensityUtil
import com.quadario.chatlive.util.TimeUtil
import com.quadario.libdd.EventTracker
import com.quadario.libuikit.BaseRefreshListFragment
import com.quadario.libuikit.layout.decoration.GridSpacingItemDecoration
import com.quadario.libuikit.layout.CommonStatusView
import com.quadario.libuikit.layout.IStatusView
import com.quadario.main.R
import com.quadario.main.live.view.adapter.VoiceRoomListAdapter
import com.quadario.main.live.view.layout.VoiceRoomListHeaderLayout
import com.quadario.main.live.viewmodel.VoiceRoomListViewModel
import com.quadario.main.live.viewmodel.VoiceRoomRankListViewModel
import com.quadario.main.live.viewmodel.factory.VoiceRoomRankViewModelFactory
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.util.Locale

class VoiceRoomListFragment : BaseRefreshListFragment<VoiceRoomListViewModel, VoiceRoomListModel>() {

    /**
     * Assigned only in createViewModel, so every use goes through ?. and is skipped while it is
     * still null.
     */
    private var mVoiceRoomRankListViewModel: VoiceRoomRankListViewModel? = null

    companion object {
        @JvmStatic
        fun newInstance(): Fragment {
            return VoiceRoomListFragment().apply {
                // An empty Bundle is set so arguments are non-null even though nothing is passed.
                arguments = Bundle()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRankList()
    }

    override fun initViews(view: View?) {
        super.initViews(view)
        // Uses the grid spacing decoration with 6dp converted to pixels for this activity's density.
        mRecyclerView.addItemDecoration(GridSpacingItemDecoration(2, DensityUtil.dp2px(activity, 6f), true))
        mAdapter.i(true)
        context?.apply {
            val headerView = VoiceRoomListHeaderLayout(this)
            headerView.setOnClickListener {
                EventTracker.track("clickMultiList")
                AppRouter.openMultiList()
            }
            if (mAdapter.t() == 0) {
                mAdapter.b(headerView)
            }
            mVoiceRoomRankListViewModel?.apply {
                // The observer captures this headerView, so rank updates go to the header created
                // in this call. It is bound to the view's lifecycle, so a re-created view's header
                // is the only one that takes them.
                rankListLiveData?.observe(viewLifecycleOwner, Observer<LiveRankListModel> {
                    // A non-empty list fills the header's ranking, putting the header back if an
                    // earlier empty list removed it.
                    if (it.listData.size > 0) {
                        if (mAdapter.t() == 0) {
                            mAdapter.b(headerView)
                        }
                        headerView.setRankList(this@VoiceRoomListFragment, it.listData)
                    }else {
                        // no ranking data: drop the header
                        if (mAdapter.t() > 0) {
                            mAdapter.C()
                        }
                    }
                })
            }
        }
    }

    override fun createViewModel(): VoiceRoomListViewModel {
        val tab = com.quadario.main.live.view.VoiceRoomTypeUtil.getVoiceRoomType(
            0,
            0
        )
        // Milliseconds are divided by 1000 because the helper takes seconds. Locale.US keeps the
        // eight-digit year-month-day string in ASCII digits whatever the device locale is.
        val date: String = TimeUtil.getLongToStrByLocal(
            System.currentTimeMillis() / 1000,
            "yyyyMMdd",
            Locale.US
        )
        // The rank model is owned by this fragment and built by a factory carrying tab and date.
        // ViewModelProviders reuses an existing instance for the fragment, so the factory's tab
        // and date only apply when the model is first created.
        mVoiceRoomRankListViewModel = obtainStreamViewModel(this, tab, date)
        return obtainStreamViewModel()
    }

    override fun createSmartRefreshLayout(): SmartRefreshLayout = mRootView.findViewById<SmartRefreshLayout>(R.id.smartrefreshlayout)

    override fun createAdapter(): BaseQuickAdapter<*, com.chad.library.adapter.base.BaseViewHolder> {
        return VoiceRoomListAdapter(this)
    }

    override fun showEmpty() {
        // statusView can be null at this point, so the empty state is shown only when it exists.
        if (statusView != null) {
            statusView.showEmptyWithIcon(getString(R.string.voice_room_list_empty), R.drawable.party_more_people_empty_icon)
        }
        mAdapter.a(null as List<*>?)
    }

    override fun createRecyclerView(): RecyclerView = mRootView.findViewById<RecyclerView>(R.id.recyclerView)

    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(activity, 2)

    override fun createStatusView(): IStatusView {
        return CommonStatusView(context)
    }

    override fun initdata() {


    }

    override fun getLayoutRes(): Int = R.layout.zj_libmain_fragment_live_voiceroom_list

    fun obtainStreamViewModel(): VoiceRoomListViewModel {
        return ViewModelProviders.of(this).get(VoiceRoomListViewModel::class.java)
    }

    /**
     * Overload of the list-model getter, told apart by its parameters. It returns a nullable type,
     * though get always yields an instance.
     */
    fun obtainStreamViewModel(
        fragment: Fragment,
        rankType: String,
        date: String
    ): VoiceRoomRankListViewModel? {
        return ViewModelProviders.of(
            fragment,
            VoiceRoomRankViewModelFactory(activity?.application, rankType, date)
        ).get(VoiceRoomRankListViewModel::class.java)
    }

    /**
     * Retrying after an error reloads the ranking too, so the header recovers along with the list.
     */
    override fun onErrorViewClicked() {
        super.onErrorViewClicked()
        loadRankList()
    }

    /**
     * Pull-to-refresh reloads the ranking so the header stays in step with the refreshed list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        super.onRefresh(refreshLayout)
        loadRankList()
    }

    private fun loadRankList() {
        // All three triggers use the same init-or-retry event. The call does nothing before
        // createViewModel has assigned the rank model.
        mVoiceRoomRankListViewModel?.loadData(LoadEvent.EVENT_LOAD_INIT_OR_RETRY)
    }
}
