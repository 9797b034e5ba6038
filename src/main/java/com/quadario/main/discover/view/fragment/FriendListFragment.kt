/*
 * The user-card lists of the discover tab, two columns of cards bound by HoneyChatListAdapter,
 * each with its scroll-to-top button (FloatToTopView) over it.
 * FriendListFragment lists the friends of one make-friends tab under the tabs' banner; a tap on a
 * card opens the recommended-host dialog, to call the user. RegionListFragment lists the users of
 * one region; a tap on a card opens the video-chat invitation. In both, a tap on the card of a user
 * who is live (the live badge) opens that user's live room instead.
 */
package com.quadario.main.discover.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quadario.chatlive.biz2.model.config.ClientConfModel
import com.quadario.chatlive.biz2.model.discover.FriendUserListModel
import com.quadario.chatlive.biz2.model.discover.HoneyChatModel
import com.quadario.chatlive.biz2.model.list.BaseListModel
import com.quadario.chatlive.image.ImageLoader2
import com.quadario.chatlive.router.AppRouter
import com.quadario.libuikit.BaseListFragment
import com.quadario.libuikit.layout.CommonStatusView
import com.quadario.libuikit.layout.IStatusView
import com.quadario.libuikit.dialog.core.DialogHelper
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel
import com.quadario.main.R
import com.quadario.main.discover.view.adapter.HoneyChatListAdapter
import com.quadario.main.discover.view.layout.FloatToTopView
import com.quadario.main.discover.view.layout.HoneyChatDialogRender
import com.quadario.main.discover.view.layout.RecommendHoneyChatHostDialog
import com.quadario.main.discover.viewmodel.FriendListViewModel
import com.quadario.main.discover.viewmodel.HoneyChatViewModel

/**
 * This is the base of both card lists. Subclasses give the view model and onCardClick, and this
 * class gives the layout, the grid, the status view, the card adapter and the live check on a tap.
 */
abstract class UserCardListFragment<VM : BaseListFragmentViewModel<M>, M : BaseListModel<*>> : BaseListFragment<VM, M>() {

    override fun getLayoutRes(): Int = R.layout.zj_libmain_fragment_user_cards

    override fun createRecyclerView(): RecyclerView = mRootView.findViewById(R.id.recyclerview)

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        // Links the scroll-to-top button to this list's mRecyclerView. The fragment's context is
        // passed for the button's screen-height and dp measures.
        rootView.findViewById<FloatToTopView>(R.id.float_to_top).attachRecyclerView(mRecyclerView, requireContext())
    }

    /**
     * Two cards per row, filled left to right. For example, position 2 lands in the second row's
     * left column and position 3 in its right column.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(activity, 2)

    override fun createStatusView(): IStatusView = CommonStatusView(activity)

    override fun createAdapter(): BaseQuickAdapter<*, *> =
        HoneyChatListAdapter(R.layout.zj_libmain_item_honey_chat_card, activity, null).apply {
            setOnItemClickListener { _, _, position ->
                val item = data[position]
                // Only playstatus 1, the live badge, routes to the live room, and "discover" is
                // passed as the source. Any other value goes to the subclass's onCardClick.
                if (item.uinfo.playstatus == 1) {
                    AppRouter.openLiveRoom(item.uinfo.uid, item.cover, "discover")
                } else {
                    onCardClick(item)
                }
            }
        }

    /**
     * Receives only cards whose user is not live.
     */
    abstract fun onCardClick(item: HoneyChatModel.Item)
}

class FriendListFragment : UserCardListFragment<FriendListViewModel, FriendUserListModel>() {

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment, so each make-friends
     * page has its own FriendListViewModel and type. A missing type argument falls back to
     * TYPE_ALL.
     */
    override fun createViewModel(): FriendListViewModel =
        ViewModelProviders.of(this).get(FriendListViewModel::class.java).apply {
            setType(requireArguments().getString(ARG_TYPE, ClientConfModel.FriendTabBean.ItemsBean.TYPE_ALL))
        }

    override fun initViews(rootView: View) {
        super.initViews(rootView)
        // The banner is an ImageView built in code. Its content description carries the banner
        // title, and its image is loaded from the banner's image string with this fragment as the
        // loader's owner.
        val banner = ImageView(activity)
        banner.contentDescription = requireArguments().getString(ARG_BANNER_TITLE)
        ImageLoader2.with(this).load(requireArguments().getString(ARG_BANNER_IMG)).into(banner)
        mAdapter.b(banner)
    }

    override fun onCardClick(item: HoneyChatModel.Item) {
        // The dialog is shown first, then given the user's info and redrawn. A Dialog builds its
        // content on its first show, so the data is bound after that.
        val dialog = RecommendHoneyChatHostDialog(requireActivity())
        dialog.show()
        dialog.initData(item.uinfo)
        dialog.updateData()
    }

    companion object {
        /**
         * newInstance writes these argument keys and createViewModel and initViews read them, so
         * each must match on both sides.
         */
        private const val ARG_TYPE = "type"
        private const val ARG_BANNER_IMG = "bannerImg"
        private const val ARG_BANNER_TITLE = "bannerTitle"

        @JvmStatic
        fun newInstance(tab: ClientConfModel.FriendTabBean.ItemsBean?, banner: FriendUserListModel.Banner): FriendListFragment =
            FriendListFragment().apply {
                arguments = Bundle().apply {
                    // A null tab stores TYPE_ALL, the same default createViewModel uses when the
                    // argument is absent, so both paths load the TYPE_ALL list.
                    putString(ARG_TYPE, tab?.type ?: ClientConfModel.FriendTabBean.ItemsBean.TYPE_ALL)
                    putString(ARG_BANNER_IMG, banner.img)
                    putString(ARG_BANNER_TITLE, banner.title)
                }
            }
    }
}

class RegionListFragment : UserCardListFragment<HoneyChatViewModel, HoneyChatModel>() {

    override fun createViewModel(): HoneyChatViewModel =
        ViewModelProviders.of(this).get(HoneyChatViewModel::class.java).apply {
            // The region code comes from newInstance's argument. HoneyChatViewModel turns ALL_CODE
            // into an empty code, which asks for users of every country.
            setCtCode(requireArguments().getString(ARG_CTCODE))
        }

    override fun onCardClick(item: HoneyChatModel.Item) {
        // The invitation is built from the whole card item and shown through DialogHelper, not
        // through the host dialog the friend list uses.
        DialogHelper.create(requireActivity(), HoneyChatDialogRender(item, 0)).show()
    }

    companion object {
        private const val ARG_CTCODE = "ctcode"

        @JvmStatic
        fun newInstance(ctCode: String): RegionListFragment = RegionListFragment().apply {
            arguments = Bundle().apply { putString(ARG_CTCODE, ctCode) }
        }
    }
}
