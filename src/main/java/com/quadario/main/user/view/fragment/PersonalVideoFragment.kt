/*
 * Lists one user's short videos in a two-column grid for the personal center screen.
 * BaseListFragment calls the create hooks here to get its ViewModel, layout manager, adapter,
 * recycler view and status view. The uid given to newInstance goes through the argument bundle to
 * the ViewModel factory. Tapping a cell opens that video and logs a tracking event. Refreshed or
 * first-page results are also passed to the host PersonalCenterActivity.
 */
package com.quadario.main.user.view.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadario.chatlive.biz2.model.list.LoadEvent
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel
import com.quadario.chatlive.router.AppRouter
import com.quadario.chatlive.util.DensityUtil
import com.quadario.libdd.EventTracker
import com.quadario.libuikit.BaseListFragment
import com.quadario.libuikit.layout.CommonStatusView
import com.quadario.libuikit.layout.IStatusView
import com.quadario.libuikit.layout.decoration.GridSpacingItemDecoration
import com.quadario.main.R
import com.quadario.main.user.view.activity.PersonalCenterActivity
import com.quadario.main.user.view.adapter.PersonalVideoAdapter
import com.quadario.main.user.viewmodel.PersonalVideoListViewModel
import com.quadario.main.user.viewmodel.factory.PersonalVideoListViewModelFactory

class PersonalVideoFragment : BaseListFragment<PersonalVideoListViewModel, HoneyShortVideoModel>() {

    companion object {
        @JvmStatic
        fun newInstance(uid: String): PersonalVideoFragment {
            val bundle = Bundle()
            // The "uid" key must match the one obtainViewModel reads back.
            bundle.putString("uid", uid)
            val fragment = PersonalVideoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createViewModel(): PersonalVideoListViewModel {
        return obtainViewModel()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun getLayoutRes(): Int {
        return R.layout.zj_libmain_fragment_personal_video
    }

    override fun createAdapter(): BaseQuickAdapter<*, BaseViewHolder> {
        return PersonalVideoAdapter(this)
    }

    override fun initdata() {

    }

    override fun showEmpty() {
        super.showEmpty()
        // After the base empty handling, this puts the no-video text and image on the status view.
        statusView.showEmptyWithIcon(getString(R.string.no_video), R.drawable.no_personal_video)
    }

    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        // The span count of 2 matches the GridLayoutManager, and the 12dp spacing is turned into
        // pixels for this device.
        mRecyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                DensityUtil.dp2px(context, 12f),
                true
            )
        )
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as HoneyShortVideoModel.DataBean.ItemsBean
                AppRouter.toShortVideo(bean.video)
                EventTracker.track("enterVideoTabList ")
            }
    }

    override fun setListData(data: HoneyShortVideoModel?) {
        super.setListData(data)
        if(activity!=null) {
            // Only pull-to-refresh and init/retry loads are passed on, so load-more pages never
            // reach the activity. The events are compared by identity.
            if (data!!.event === LoadEvent.EVENT_PULL_TO_REFRESH || data.event === LoadEvent.EVENT_LOAD_INIT_OR_RETRY) {
                // A null activity is skipped above, but any host other than PersonalCenterActivity
                // makes this cast fail.
                val center = activity as PersonalCenterActivity?
                center!!.updateVideoData(data)
            }
        }
    }

    override fun createRecyclerView(): RecyclerView {
        // mRootView must already be inflated from getLayoutRes before this lookup runs.
        return mRootView.findViewById<RecyclerView>(R.id.recyclerview)
    }

    override fun createStatusView(): IStatusView {
        // The fragment uses CommonStatusView, not ShortVideoStatusView, so
        // showEmptyWithIcon(msg, resId) goes to CommonStatusView.
        return  CommonStatusView(context)
    }

    private fun obtainViewModel(): PersonalVideoListViewModel {
        val uid = arguments?.getString("uid")
        // The ViewModel is scoped to this fragment. The factory gets the application and the uid,
        // which is null if the fragment was not built through newInstance.
        return ViewModelProviders.of(
            this,
                PersonalVideoListViewModelFactory(activity?.application,uid)
        )[PersonalVideoListViewModel::class.java]
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
