/*
 * Shows the current user's recent chat partners as a refreshable list from which they can be
 * invited into a voice room. Data loads through the activity-scoped
 * InviteRecentlyChatToVoiceRoomViewModel. Every loaded page passes through markInvitedUsers, which
 * flags people already found by VoiceRoomViewModel.findSomeOne before the base class displays the
 * page. Tapping an item's child view either sends an invitation through
 * VoiceRoomViewModel.inviteEnterRoom or, if the row is already flagged, only shows a toast. The
 * VoiceRoomViewModel reference is set as a side effect of createInviteViewModel, so both the click
 * handler and the list marking depend on that call having happened first.
 */
package com.quadario.chatlive.voiceroom.view.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.biz2.model.im.ChatListModel;
import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.chatlive.voiceroom.view.adapter.InviteRecentlyChatAdapter;
import com.quadario.chatlive.voiceroom.viewmodel.InviteRecentlyChatToVoiceRoomViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.BaseRefreshListFragment;
import com.quadario.libuikit.layout.CommonStatusView;
import com.quadario.libuikit.layout.IStatusView;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class InviteRecentlyChatToVoiceRoomFragment extends BaseRefreshListFragment {

    /**
     * Set in createInviteViewModel and null until then; isUserOnline dereferences it without a
     * check.
     */
    private VoiceRoomViewModel voiceRoomViewModel;

    @Override
    public void setListData(BaseListModel model) {
        // Routed through markInvitedUsers, which ends with super.setListData; calling
        // this.setListData there instead would loop back here.
        markInvitedUsers((ChatListModel) model);
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        return createInviteAdapter();
    }


    @Override
    protected BaseListFragmentViewModel createViewModel() {
        return createInviteViewModel();
    }

    public static InviteRecentlyChatToVoiceRoomFragment newInstance() {
        Bundle args = new Bundle();
        InviteRecentlyChatToVoiceRoomFragment fragment = new InviteRecentlyChatToVoiceRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // isSelected on the row's user info doubles as the "already invited" flag, and
                // markInvitedUsers also sets it.
                ChatListModel.DataBean.ItemsBean item = ((ChatListModel.DataBean.ItemsBean) adapter.getData().get(position));
                EventTracker.track("clickInvite",new Pair<>("inviteType","3"));
                // On the first tap the row is flagged and its button restyled before presence is
                // checked, so the row reads as invited whether or not a request goes out.
                if (!item.uinfo.isSelected) {
                    ((TextView)view).setText(R.string.has_invited_desc);
                    item.uinfo.isSelected = true;
                    view.setBackgroundResource(R.drawable.common_btn_voiceroom_selected);

                    //人员已在场上
                    if (isUserOnline(item.uinfo.uid)){
                        ToastUtil.show(getActivity(),getString(R.string.person_is_already_online));
                        return;
                    }

                    // Reached only for users not already found in the room; it sends the invite
                    // for this uid to the current room id.
                    voiceRoomViewModel.inviteEnterRoom(item.uinfo.uid,voiceRoomViewModel.getHostId());
                } else {

                    //人员已在场上
                    if (isUserOnline(item.uinfo.uid)){
                        ToastUtil.show(getActivity(),getString(R.string.person_is_already_online));
                        return;
                    }
                    
                    ToastUtil.show(InviteRecentlyChatToVoiceRoomFragment.this.getContext(), getString(R.string.has_send_invited_request_desc));
                }
            }
        });
    }

    private boolean isUserOnline(String uid){
       // A uid counts as present when VoiceRoomViewModel finds a matching member; a null result
       // means absent.
       return voiceRoomViewModel.findSomeOne(uid) != null;
    }

    @Override
    protected void loadInitialData() {
        super.loadInitialData();
    }

    @Override
    protected SmartRefreshLayout createSmartRefreshLayout() {
        return mRootView.findViewById(R.id.srl);
    }

    protected InviteRecentlyChatAdapter createInviteAdapter() {
        return new InviteRecentlyChatAdapter(this);
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return  mRootView.findViewById(R.id.recyclerView);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL, false);
    }

    protected InviteRecentlyChatToVoiceRoomViewModel createInviteViewModel(){
        // Both view models come from the activity scope, so this fragment shares their state with
        // other fragments of the same activity.
        voiceRoomViewModel = ViewModelUtils.getViewModel(getActivity(),VoiceRoomViewModel.class);
        return ViewModelProviders.of(getActivity()).get(InviteRecentlyChatToVoiceRoomViewModel.class);
    }

    /**
     * 最近聊过的人，邀请列表过滤规则1：查出在场上的人员要把是否邀请置为true
     */
    public void markInvitedUsers(ChatListModel model){
        // A null model, data or item list, or an empty list, skips marking but still hands the
        // model to the base class; users already present get isSelected true, so their rows start
        // out as invited.
        if (model != null && model.data != null && model.data.items != null && model.data.items.size() > 0){
            for (ChatListModel.DataBean.ItemsBean bean : model.data.items) {
                if (isUserOnline(bean.uinfo.uid)){
                    bean.uinfo.isSelected = true;
                }
            }
        }
        // Calls the base implementation directly, because the overridden setListData would send
        // the model back here.
        super.setListData(model);
    }

    @Override
    protected IStatusView createStatusView() {
        return new CommonStatusView(getActivity());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pl_libstream_fragment_voiceroom_member;
    }

    @Override
    public void showEmpty() {
        if(statusView != null){
            statusView.showEmptyWithIcon(getResources().getString(R.string.no_fans), R.drawable.no_follow);
        }
        // Clears the adapter after the empty state is shown; this override does not call
        // super.showEmpty.
        mAdapter.setNewData((List) null);
    }

    @Override
    protected void initdata() {
    }

}
