/*
 * Runs the same invite flow as the fan list, but over close friends. Loaded CloseFriendListModel
 * pages go through showFriends, which flags friends already in the voice room before the base
 * class shows them. A tap on a friend's invite button marks that friend as invited, then either
 * reports them already online or sends inviteEnterRoom through the activity's VoiceRoomViewModel.
 * Unlike the fan list, the list view model here belongs to this fragment, while the room view
 * model stays shared with the activity.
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
import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.personalcenter.qmd.CloseFriendListModel;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.chatlive.voiceroom.view.adapter.InviteMiFriendAdapter;
import com.quadario.chatlive.voiceroom.viewmodel.InviteMiFriendListViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.BaseRefreshListFragment;
import com.quadario.libuikit.layout.CommonStatusView;
import com.quadario.libuikit.layout.IStatusView;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InviteMiFriendFragment extends BaseRefreshListFragment {
    /**
     * Assigned only in obtainViewModel, and isInRoom dereferences it without a null check.
     */
    private VoiceRoomViewModel roomViewModel;

    @Override
    public void setListData(BaseListModel rawModel) {
        // Every loaded model is cast to CloseFriendListModel, so any other model type throws
        // ClassCastException here.
        showFriends((CloseFriendListModel) rawModel);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected BaseListFragmentViewModel createViewModel() {
        return obtainViewModel();
    }

    public static InviteMiFriendFragment newInstance() {
        Bundle args = new Bundle();
        InviteMiFriendFragment fragment = new InviteMiFriendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initdata() {
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        this.mRecyclerView.setHasFixedSize(true);
        this.mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Unlike the fan item, uinfo is read as a field, so a friend entry without uinfo
                // fails with NullPointerException below.
                CloseFriendListModel.CloseFriendModel item = (CloseFriendListModel.CloseFriendModel) adapter.q().get(position);
                // inviteType "2" separates this tap from the fan list's "1" in the tracked events.
                EventTracker.track("clickInvite", new Pair<String, String>("inviteType", "2"));
                // Marking before the room check means a friend already present ends up flagged
                // without any request being sent.
                if (!item.uinfo.isSelected) {
                    TextView textView = (TextView) view;
                    textView.setText(R.string.has_invited_desc);
                    item.uinfo.isSelected = true;
                    view.setBackgroundResource(R.drawable.common_btn_voiceroom_selected);
                    if (InviteMiFriendFragment.this.isInRoom(item.uinfo.uid)) {
                        ToastUtil.show(InviteMiFriendFragment.this.getActivity(), InviteMiFriendFragment.this.getString(R.string.person_is_already_online));
                        return;
                    }
                    InviteMiFriendFragment.this.roomViewModel.inviteEnterRoom(item.uinfo.uid, InviteMiFriendFragment.this.roomViewModel.getHostId());
                } else if (InviteMiFriendFragment.this.isInRoom(item.uinfo.uid)) {
                    ToastUtil.show(InviteMiFriendFragment.this.getActivity(), InviteMiFriendFragment.this.getString(R.string.person_is_already_online));
                } else {
                    ToastUtil.show(InviteMiFriendFragment.this.getContext(), InviteMiFriendFragment.this.getString(R.string.has_send_invited_request_desc));
                }
            }
        });
    }

    private boolean isInRoom(String uid) {
        return this.roomViewModel.findSomeOne(uid) != null;
    }

    public void showFriends(CloseFriendListModel model) {
        // A null or empty page skips flagging but is still passed to the base class, which handles
        // the empty display.
        if (!(model == null || model.data == null || model.data.items == null || model.data.items.size() <= 0)) {
            for (CloseFriendListModel.CloseFriendModel friend : model.data.items) {
                if (isInRoom(friend.uinfo.uid)) {
                    // Friends already in the room show the invited button from the first bind.
                    friend.uinfo.isSelected = true;
                }
            }
        }
        // Uses super so the call does not re-enter this class's setListData and recurse through
        // showFriends.
        super.setListData((BaseListModel) model);
    }

    @Override
    protected SmartRefreshLayout createSmartRefreshLayout() {
        return (SmartRefreshLayout) this.mRootView.findViewById(R.id.srl);
    }

    protected InviteMiFriendAdapter newAdapter() {
        return new InviteMiFriendAdapter(this);
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return (RecyclerView) this.mRootView.findViewById(R.id.recyclerView);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Vertical list (1) in normal order, built from the fragment's context.
        return new LinearLayoutManager(getContext(), 1, false);
    }

    protected InviteMiFriendListViewModel obtainViewModel() {
        this.roomViewModel = ViewModelUtils.getViewModel(getActivity(), VoiceRoomViewModel.class);
        // The room view model must be assigned before the list view model is returned, since
        // loaded pages call isInRoom.
        return createListViewModel();
    }

    @Override
    protected IStatusView createStatusView() {
        return new CommonStatusView(getActivity());
    }

    @Override
    public void showEmpty() {
        // The base empty handling runs first, then its tip is replaced with the intimacy-specific
        // text and image.
        super.showEmpty();
        if (this.statusView != null) {
            this.statusView.showEmptyWithIcon(getResources().getString(R.string.intimacy_list_no_data), R.drawable.ic_no_intimacy);
        }
        // Drops any previously shown friends so the empty tip is not covered by old rows.
        this.mAdapter.setNewData(null);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pl_libstream_fragment_voiceroom_member;
    }

    public InviteMiFriendListViewModel createListViewModel() {
        // Owned by this fragment, so each fragment instance keeps its own friend list, unlike the
        // fan fragment's activity-owned list.
        return (InviteMiFriendListViewModel) ViewModelProviders.of(this).get(InviteMiFriendListViewModel.class);
    }
}
