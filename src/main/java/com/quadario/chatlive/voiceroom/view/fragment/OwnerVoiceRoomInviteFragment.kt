/*
 * Lists room members so the owner can invite them into the voice room, built on
 * BaseRefreshListFragment, which loads VoiceRoomUserBeanListModel pages through
 * VoiceRoomAllMemberViewModel. onCreate gives that model its room id from the activity-scoped
 * VoiceRoomViewModel, so it must run before any load. setListData marks members already in the
 * room as selected before the base class shows them. A tap on a row's invite button marks the
 * row invited and calls inviteLive with the uid and the sort. Clicking the empty state opens the
 * invite dialog and asks the parent shell dialog to dismiss.
 */
package com.quadario.chatlive.voiceroom.view.fragment

import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quadario.chatlive.base.utils.ViewModelUtils
import com.quadario.chatlive.biz2.model.user.ZjUnifoBean
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomUserBeanListModel
import com.quadario.chatlive.stream.R
import com.quadario.chatlive.util.ToastUtil
import com.quadario.chatlive.voiceroom.view.adapter.VoiceRoomInviteAllMemberAdapter
import com.quadario.chatlive.voiceroom.view.layout.LoadStatusView
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomAllMemberViewModel
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel
import com.quadario.libdd.EventTracker
import com.quadario.libuikit.BaseRefreshListFragment
import com.quadario.libuikit.layout.IStatusView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 房主，邀请所有用户到自己房间里面
 */
class OwnerVoiceRoomInviteFragment : BaseRefreshListFragment<VoiceRoomAllMemberViewModel, VoiceRoomUserBeanListModel>(), ChildFragmentDismissTrigger {
    /**
     * Shared with VoiceRoomActivity; supplies the room id, the online lookup used by isOnline and
     * the inviteLive call.
     */
    var mVoiceRoomViewModel: VoiceRoomViewModel? = null
    /**
     * Set only through setChildFragmentTriggerDialogDismiss; if never set, an empty-state click
     * opens the invite dialog but dismisses nothing.
     */
    var dismissAction: DialogDismissAction? = null
    /**
     * The initial -1 is always replaced in onCreate.
     */
    var mSort: Int? = -1
    companion object {
        val ARG_SORT = "sort"

        @JvmStatic
        fun newInstance(sort: Int): OwnerVoiceRoomInviteFragment {
            val args = Bundle()
            args.putInt(ARG_SORT, sort)
            val fragment = OwnerVoiceRoomInviteFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createViewModel(): VoiceRoomAllMemberViewModel {
        return ViewModelProviders.of(this).get(VoiceRoomAllMemberViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing key gives 0; the value is null only when the fragment has no arguments.
        mSort = arguments?.getInt(OwnerVoiceRoomInviteFragment.ARG_SORT, 0)
        // The room view model is the host activity's, built for the room of its "hostId" extra.
        mVoiceRoomViewModel = ViewModelUtils.getViewModel(activity, VoiceRoomViewModel::class.java)
        (mViewModel as VoiceRoomAllMemberViewModel).setRoomId(mVoiceRoomViewModel?.getHostId()?:"")
    }
    override fun createSmartRefreshLayout(): SmartRefreshLayout {
        return mRootView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        // On the first click the row is marked and restyled before the online check, so an online
        // user also shows as invited but no inviteLive is sent; later clicks only show a toast.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            val list = adapter.data
            val item = list[position] as ZjUnifoBean

            if (!item.isSelected) {
                // The tapped view is the row's invite button (tv_operate, the adapter's child
                // click), a TextView.
                val textView = view as TextView
                textView.setText(R.string.has_invited_desc)
                item.isSelected = true
                view.setBackgroundResource(R.drawable.common_btn_voiceroom_selected)
                if (isOnline(item.uid)) {
                    ToastUtil.show(this@OwnerVoiceRoomInviteFragment.activity, getString(R.string.person_is_already_online))
                    return@setOnItemChildClickListener
                }


                // Falls back to 2 only when mSort is null, meaning there were no arguments.
                mVoiceRoomViewModel?.inviteLive(item.uid, mSort?:2)
            } else {
                if (isOnline(item.uid)) {
                    ToastUtil.show(this@OwnerVoiceRoomInviteFragment.activity, getString(R.string.person_is_already_online))
                    return@setOnItemChildClickListener
                }

                ToastUtil.show(context, getString(R.string.has_send_invited_request_desc))

            }
        }
    }

    override fun showEmpty() {
    }

    override fun setListData(model: VoiceRoomUserBeanListModel?) {
        // Users already in the room are shown as invited
        model?.data?.items?.forEach {
            if (isOnline(it.uid)) {
                it.isSelected = true
            }
        }
        // Flags are set first so rows bind with the invited state already applied.
        super.setListData(model)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return VoiceRoomInviteAllMemberAdapter(this)
    }

    override fun createRecyclerView(): RecyclerView {
        return mRootView.findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun getLayoutRes(): Int {
        return R.layout.pl_libstream_fragment_voiceroom_member
    }

    override fun createStatusView(): IStatusView {
        return LoadStatusView(context)
    }

    override fun initdata() {
        super.initdata()
        statusView?.let {
            statusView.showEmptyWithIcon(getString(R.string.the_room_is_empty_yet), R.drawable.no_follow)
            // Opens the invite dialog, then asks the parent dialog to close.
            statusView.setOnEmptyClickListener {
                activity?.let {
                    EventTracker.track("clickGroupRoomInvite", Pair("fromSource", "2"))
                    VoiceRoomShellDialogFragment.Builder().setTitle(getString(R.string.invite_other_into_room), 1)
                            .setContentFragment(VoiceRoomInviteMemberToRoomParentFragment.newInstance())
                            .build()
                            .show(it.supportFragmentManager, VoiceRoomInviteMemberToRoomParentFragment::class.java.canonicalName)
                }
                // Runs even when activity is null, so the parent is dismissed whether or not the
                // new dialog was shown.
                dismissAction?.dismissParent()
            }
        }
        // Clears any rows so the list starts empty until data arrives.
        mAdapter.setNewData(null)
    }

    override fun setChildFragmentTriggerDialogDismiss(l: DialogDismissAction) {
        dismissAction = l
    }

    // True when the user is already present in the voice room
    private fun isOnline(uid: String): Boolean {
        // False when mVoiceRoomViewModel is null, so nobody counts as online then.
        return mVoiceRoomViewModel?.findSomeOne(uid) != null
    }
}
