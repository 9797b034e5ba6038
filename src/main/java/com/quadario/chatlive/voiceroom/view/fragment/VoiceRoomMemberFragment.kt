/*
 * Shows a voice room's member list in a refreshable list fragment hosted inside a shell dialog,
 * with the room owner listed ahead of the members. In onCreate the room id is copied from the
 * activity's shared VoiceRoomViewModel into this list's own view model. On an initial load or a
 * pull-to-refresh, setListData prepends an owner title, an owner row built from the first live
 * user, and a member title before passing the page to the base class. A scroll listener switches
 * the header text between owner and member labels. The close button and the empty-state invite
 * both dismiss the parent dialog through the callback stored by
 * setChildFragmentTriggerDialogDismiss.
 */
package com.quadario.chatlive.voiceroom.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quadario.chatlive.base.utils.ViewModelUtils
import com.quadario.chatlive.base.view.dialog.ActionDialog
import com.quadario.chatlive.biz2.model.list.LoadEvent
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomMemberBean
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomUserBeanListModel
import com.quadario.chatlive.stream.R
import com.quadario.chatlive.voiceroom.view.adapter.VoiceRoomMemberAdapter
import com.quadario.chatlive.voiceroom.view.layout.LoadStatusView
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomAllMemberViewModel
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel
import com.quadario.libuikit.BaseRefreshListFragment
import com.quadario.libuikit.layout.IStatusView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 语音房成员列表（房主 + 成员）
 * */
class VoiceRoomMemberFragment : BaseRefreshListFragment<VoiceRoomAllMemberViewModel, VoiceRoomUserBeanListModel>(),
    ChildFragmentDismissTrigger, View.OnClickListener {
    private var mIvClose: ImageView? = null
    /**
     * Header text that the scroll listener switches between the owner and member labels.
     */
    private var mTvTitle: TextView? = null// 当前展示的类型是Owner还是member
    private var mVoiceRoomViewModel: VoiceRoomViewModel? = null
    /**
     * Assigned in createLayoutManager and read by the scroll listener, so it must be set before
     * the list first scrolls.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Dismiss callback from the host dialog; while it is null, close and invite do not dismiss
     * anything.
     */
    var ll: DialogDismissAction? = null
    /*
        无逻辑性质的初始化
     */
    override fun initdata() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The room view model is the host activity's, built for the room of its "hostId" extra.
        mVoiceRoomViewModel = ViewModelUtils.getViewModel(activity, VoiceRoomViewModel::class.java)
        val voiceRoomAllMemberViewModel = mViewModel as VoiceRoomAllMemberViewModel
        // The room id falls back to an empty string when the shared view model is missing.
        voiceRoomAllMemberViewModel.roomId = (mVoiceRoomViewModel?.hostId ?: "")
    }

    override fun createViewModel(): VoiceRoomAllMemberViewModel {
        return ViewModelProviders.of(this).get(VoiceRoomAllMemberViewModel::class.java)
    }

    override fun createSmartRefreshLayout(): SmartRefreshLayout {
        return mRootView.findViewById(R.id.srl)
    }

    override fun initViews(rootView: View?) {
        super.initViews(rootView)
        rootView?.let {
            mIvClose = it.findViewById(R.id.iv_close)
            mTvTitle = it.findViewById(R.id.tv_title)
            mIvClose?.setOnClickListener(this)
        }
        mAdapter.setOnItemClickListener { quickAdapter, view, i -> onItemClick(quickAdapter, view, i) }
        // 第一个可见item的position大于2即认为显示的是普通member，否则为owner（owner数据插入在列表头部）
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy) // 第一个可见位置的position <= 2 说明列表展示的是owner的数据
                // setListData places the owner title, owner row and member title at positions 0 to
                // 2. For example, a first visible position of 3 means a member row is at the top,
                // so the member label is shown.
                if (layoutManager.findFirstVisibleItemPosition() <= 2) {
                    mTvTitle?.setText(R.string.roomowner_desc)
                } else {
                    mTvTitle?.setText(R.string.room_member_desc)
                }
            }
        })
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, i: Int) {
        // Every adapter item is treated as a VoiceRoomMemberBean, and title rows are told apart
        // only by their item type.
        val memberBean = adapter.data[i] as VoiceRoomMemberBean
        // 标题项不响应点击
        if (memberBean.getItemType() == VoiceRoomMemberBean.TYPE_TITLE) {
            return
        }
        val builder = ActionDialog.ActionDialogBuilder(context)
        builder.show(
                mVoiceRoomViewModel?.hostId, memberBean.uid, ""
        )
    }

    /*
        首次加载及下拉刷新时，在列表头部插入房主信息及分组标题
     */
    override fun setListData(data: VoiceRoomUserBeanListModel) {
        // Later pages skip this block, so the header rows appear only once, at the top of the
        // list.
        if (data.event === LoadEvent.EVENT_LOAD_INIT_OR_RETRY
                || data.event === LoadEvent.EVENT_PULL_TO_REFRESH) {
            if (mVoiceRoomViewModel != null) {
                // If the live-user list has no value yet or is empty, no rows are inserted and
                // only the members are shown.
                mVoiceRoomViewModel?.getLiveUsers()?.value?.takeIf { it.isNotEmpty() }?.let { array ->
                    if (data.data.items.size > 0) { // 有成员时插入成员标题
                        val bean = VoiceRoomMemberBean()
                        bean.title = getString(R.string.room_member_desc)
                        data.data.items.add(0, bean)
                    }
                    val bean = VoiceRoomMemberBean()
                    // The owner row is copied field by field from the first live user.
                    bean.avatar = array[0].avatar
                    bean.nick = array[0].nick
                    bean.gender = array[0].gender
                    bean.age = array[0].age
                    bean.country = array[0].country
                    bean.vip = array[0].vip
                    bean.svip = array[0].svip
                    bean.uid = array[0].uid
                    data.data.items.add(0, bean)

                    val roomOwnerBean= VoiceRoomMemberBean()
                    roomOwnerBean.title = getString(R.string.roomowner_desc)
                    // The owner title goes in last at index 0, so the final order is owner title,
                    // owner row, member title, then the members.
                    data.data.items.add(0, roomOwnerBean)
                }
            }
        }
        // The base class receives the page with the inserted rows.
        super.setListData(data)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return VoiceRoomMemberAdapter(this)
    }

    override fun createRecyclerView(): RecyclerView {
        return mRootView.findViewById(R.id.recyclerView)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The reference is kept so the scroll listener can query the first visible position.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        return layoutManager
    }

    override fun getLayoutRes(): Int {
        return R.layout.pl_libstream_fragment_voiceroom_member_section
    }

    override fun createStatusView(): IStatusView {
        return LoadStatusView(context)
    }

    override fun showEmpty() {
        super.showEmpty()
        statusView?.let {
            it.showEmptyWithIcon(getString(R.string.the_room_is_empty_yet), R.drawable.no_follow)
            // On the empty view, this tap opens the invite dialog instead of retrying the load.
            it.setOnEmptyClickListener{
                showInviteDialog()
            }
        }
        // Clearing the adapter makes sure no stale rows from an earlier load stay behind the empty
        // view.
        mAdapter.setNewData(null)
    }

    private fun showInviteDialog() {
        val activity = getActivity()
        if (activity != null) {
            val builder = VoiceRoomShellDialogFragment.Builder()
            val title = getString(R.string.invite_other_into_room)
            builder.setTitle(title, 1)
                .setContentFragment(VoiceRoomInviteMemberToRoomParentFragment.newInstance())
                    .build().show(activity.supportFragmentManager, VoiceRoomInviteMemberToRoomParentFragment::class.java.canonicalName)
        }
        // The parent dialog is dismissed even when there is no activity and no invite dialog was
        // shown.
        ll?.dismissParent()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_close) {
            ll?.dismissParent()
        }
    }

    override fun setChildFragmentTriggerDialogDismiss(l: DialogDismissAction) {
        // The host dialog calls this to let the close button and the invite action dismiss it.
        ll = l
    }

    companion object {
        @JvmStatic
        fun newInstance(): VoiceRoomMemberFragment {
            // The fragment gets an empty arguments bundle; the room id comes from the shared view
            // model, not from the arguments.
            val arguments = Bundle()
            val fragment = VoiceRoomMemberFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
