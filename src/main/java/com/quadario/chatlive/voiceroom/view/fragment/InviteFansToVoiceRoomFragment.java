/*
 * Lists the user's fans in a refreshable list and lets the user invite each one into the voice
 * room. Building the list view model also fetches the activity's VoiceRoomViewModel, which later
 * answers whether a uid is already in the room and sends invites. Loaded pages pass through
 * showFans, which flags fans already present before the base class shows them. A tap on a fan's
 * invite button marks that fan as invited on the model and then either shows an already-online
 * toast or calls inviteEnterRoom, so each loaded fan is sent at most one invite.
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
import com.quadario.chatlive.biz2.model.personalcenter.fans.FansModel;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.chatlive.voiceroom.view.adapter.InviteFansAdapter;
import com.quadario.chatlive.voiceroom.viewmodel.InviteFansToVoiceRoomViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.BaseRefreshListFragment;
import com.quadario.libuikit.layout.CommonStatusView;
import com.quadario.libuikit.layout.IStatusView;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InviteFansToVoiceRoomFragment extends BaseRefreshListFragment {
    /**
     * Null until obtainViewModel runs, so isInRoom and the click handler depend on createViewModel
     * having been called before any load or tap.
     */
    private VoiceRoomViewModel roomViewModel;

    /**
     * Every loaded model is cast to FansModel, so the list view model must deliver that type or
     * this throws ClassCastException.
     */
    @Override
    public void setListData(BaseListModel rawModel) {
        showFans((FansModel) rawModel);
    }

    public static InviteFansToVoiceRoomFragment newInstance() {
        Bundle args = new Bundle();
        InviteFansToVoiceRoomFragment fragment = new InviteFansToVoiceRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initdata() {
    }

    @Override
    public void initViews(View view2) {
        super.initViews(view2);
        this.mRecyclerView.setHasFixedSize(true);
        this.mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped child view is later cast to TextView, so only the TextView invite
                // button may trigger this handler.
                FansModel.DataBean.ItemsBean item = (FansModel.DataBean.ItemsBean) adapter.q().get(position);
                // Logged on every tap, including repeat taps. The close-friend list sends
                // inviteType "2" instead.
                EventTracker.track("clickInvite", new Pair<String, String>("inviteType", "1"));
                // The flag and button change happen before the room check, so a fan found already
                // in the room is still shown as invited but gets no request.
                if (!item.getUinfo().isSelected) {
                    TextView textView = (TextView) view;
                    textView.setText(R.string.has_invited_desc);
                    item.getUinfo().isSelected = true;
                    view.setBackgroundResource(R.drawable.common_btn_voiceroom_selected);
                    if (InviteFansToVoiceRoomFragment.this.isInRoom(item.getUinfo().getUid())) {
                        ToastUtil.show(InviteFansToVoiceRoomFragment.this.getActivity(), InviteFansToVoiceRoomFragment.this.getString(R.string.person_is_already_online));
                        return;
                    }
                    InviteFansToVoiceRoomFragment.this.roomViewModel.inviteEnterRoom(item.getUinfo().getUid(), InviteFansToVoiceRoomFragment.this.roomViewModel.getHostId());
                } else if (InviteFansToVoiceRoomFragment.this.isInRoom(item.getUinfo().getUid())) {
                    ToastUtil.show(InviteFansToVoiceRoomFragment.this.getActivity(), InviteFansToVoiceRoomFragment.this.getString(R.string.person_is_already_online));
                } else {
                    ToastUtil.show(InviteFansToVoiceRoomFragment.this.getContext(), InviteFansToVoiceRoomFragment.this.getString(R.string.has_send_invited_request_desc));
                }
            }
        });
    }

    /**
     * True when the room view model finds a member with this uid, in which case an invite would be
     * pointless.
     */
    private boolean isInRoom(String uid) {
        return this.roomViewModel.findSomeOne(uid) != null;
    }

    @Override
    protected SmartRefreshLayout createSmartRefreshLayout() {
        return (SmartRefreshLayout) this.mRootView.findViewById(R.id.srl);
    }

    protected InviteFansAdapter newAdapter() {
        return new InviteFansAdapter(this);
    }

    @Override
    protected RecyclerView createRecyclerView() {
        return (RecyclerView) this.mRootView.findViewById(R.id.recyclerView);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // 1 is vertical orientation, and false keeps the items in normal rather than reversed
        // order.
        return new LinearLayoutManager(getActivity(), 1, false);
    }

    protected InviteFansToVoiceRoomViewModel obtainViewModel() {
        // Both view models are owned by the activity, so they are shared with its other fragments
        // and outlive this fragment's view.
        this.roomViewModel = ViewModelUtils.getViewModel(getActivity(), VoiceRoomViewModel.class);
        return (InviteFansToVoiceRoomViewModel) ViewModelProviders.of(getActivity()).get(InviteFansToVoiceRoomViewModel.class);
    }

    @Override
    protected BaseListFragmentViewModel createViewModel() {
        return obtainViewModel();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected IStatusView createStatusView() {
        return new CommonStatusView(getActivity());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pl_libstream_fragment_voiceroom_member;
    }

    public void showFans(FansModel fansModel) {
        // A null or empty page skips the flagging loop but still reaches the base class, which
        // decides how an empty list looks.
        if (!(fansModel == null || fansModel.getData() == null || fansModel.getData().getItems() == null || fansModel.getData().getItems().size() <= 0)) {
            for (FansModel.DataBean.ItemsBean fan : fansModel.getData().getItems()) {
                if (isInRoom(fan.getUinfo().getUid())) {
                    // Pre-flagging makes a fan who is already in the room show the invited button,
                    // so a tap only produces the already-online toast.
                    fan.getUinfo().isSelected = true;
                }
            }
        }
        // Calls super rather than this.setListData, which would route straight back into showFans
        // and recurse without end.
        super.setListData((BaseListModel) fansModel);
    }

    @Override
    public void showEmpty() {
        if (this.statusView != null) {
            this.statusView.showEmptyWithIcon(getResources().getString(R.string.no_fans), R.drawable.no_follow);
        }
        // Clears the adapter so no stale rows remain visible behind the empty tip.
        this.mAdapter.setNewData(null);
    }

    @Override
    protected void resetData() {
        super.resetData();
    }
}
