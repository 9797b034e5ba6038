/*
 * Lists the users blocked in voice rooms and lets the current user unblock one or open an action
 * dialog for one. The fragment-scoped VoiceRoomBlacklistViewModel loads the list, and a tap on the
 * remove button calls deleteBlacklist. The outcome comes back asynchronously through
 * deleteBlacklistLiveData, observed in initViews, where handleDeleteResult updates the adapter and
 * falls back to the empty state once nothing is left. A small id-to-View cache serves repeated
 * view lookups and is emptied when the view is destroyed. Instances come from
 * Companion.newInstance with an empty argument bundle.
 */
package com.quadario.chatlive.voiceroom.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.base.view.dialog.ActionDialog;
import com.quadario.chatlive.biz2.model.personalcenter.blacklist.BlacklistModel;
import com.quadario.chatlive.biz2.model.personalcenter.blacklist.DeleteBlacklistModel;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.chatlive.voiceroom.view.adapter.VoiceRoomBlackListAdapter;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomBlacklistViewModel;
import com.quadario.libdd.EventTracker;
import com.quadario.libuikit.BaseRefreshListFragment;
import com.quadario.libuikit.layout.CommonStatusView;
import com.quadario.libuikit.layout.IStatusView;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VoiceRoomBlackListFragment extends BaseRefreshListFragment {
    public static final Companion Companion = new Companion();
    /**
     * Insertion-ordered map from view id to the View found for it; only non-null lookups are
     * stored, and the map is emptied in onDestroyView.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    @Override
    protected int getLayoutRes() {
        return R.layout.pl_libstream_fragment_voiceroom_member;
    }

    protected VoiceRoomBlacklistViewModel obtainViewModel() {
        // Scoped to this fragment rather than the activity, so each instance gets its own list and
        // delete state.
        VoiceRoomBlacklistViewModel voiceRoomBlacklistViewModel = (VoiceRoomBlacklistViewModel) ViewModelProviders.of(this).get(VoiceRoomBlacklistViewModel.class);
        return voiceRoomBlacklistViewModel;
    }

    @Override
    protected void initdata() {
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        mRecyclerView.setHasFixedSize(true);
        VoiceRoomBlackListFragment fragment = this;
        VoiceRoomBlacklistViewModel viewModel = (VoiceRoomBlacklistViewModel) fragment.mViewModel;
        // Observed with the fragment as lifecycle owner, so results are delivered only while it is
        // active.
        viewModel.deleteBlacklistLiveData.observe((LifecycleOwner) fragment, model -> handleDeleteResult(fragment, model));
        // Child clicks are dispatched by view id in handleItemClick.
        fragment.mAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (adapter, view, position) -> {
            handleItemClick(fragment, adapter, view, position);
        });
        EventTracker.track("clickMoreBlockList");
    }

    private static final void handleDeleteResult(VoiceRoomBlackListFragment owner, DeleteBlacklistModel model) {
        EventTracker.track("clickRemoveBlockList");
        // A null model or a non-zero errCode counts as failure; the toast shows the server's
        // errMsg when present, otherwise the no_service text.
        if (model == null || model.errCode != 0) {
            ToastUtil.show(owner.getActivity(), model == null || TextUtils.isEmpty(model.errMsg) ? owner.getResources().getString(R.string.no_service) : model.errMsg);
            return;
        }
        List list = owner.mAdapter.getData();
        int i = 0;
        int count = list.size();
        while (i < count) {
            int index = i++;
            // Items are matched by turning the numeric uid into a string, e.g. uid 1024 becomes
            // "1024" and matches reqUserId "1024".
            if (("" + ((BlacklistModel.DataBean.ItemsBean) list.get(index)).getUid()).equals(model.reqUserId)) {
                owner.mAdapter.c(index + owner.mAdapter.t());
                Fragment fragment = owner;
                CharSequence text = owner.getResources().getString(R.string.remove_success);
                Context context = fragment.requireActivity();
                Context context2 = context;
				CharSequence charSequence = text;
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast makeText = Toast.makeText(context2, charSequence, 0);
				makeText.show();
                // Checked right after each match, so the empty-state view appears as soon as the
                // last blocked user is gone.
                if (owner.mAdapter.getData() == null || owner.mAdapter.getData().size() <= 0) {
                    owner.showEmpty();
                }
                // One row per uid: the list is a row shorter now, so the search ends here.
                break;
            }
        }
    }

    private static final void handleItemClick(VoiceRoomBlackListFragment owner, BaseQuickAdapter adapter, View view, int position) {
        BlacklistModel.DataBean.ItemsBean item = (BlacklistModel.DataBean.ItemsBean) adapter.getData().get(position);
        int id = view.getId();
        // The remove button only issues the request; the row stays until handleDeleteResult sees a
        // successful reply for the same uid.
        if (id == R.id.tv_remove) {
            ((VoiceRoomBlacklistViewModel) owner.mViewModel).deleteBlacklist(String.valueOf(item.getUid()));
        } else if (id == R.id.iv_avatar) {
            // Opens the action dialog with the signed-in user's uid and the clicked user's uid.
            new ActionDialog.ActionDialogBuilder(owner.getContext()).show(UserManager.getInstance().getUid(),String.valueOf(item.getUid()),"");
        }
    }

    @Override
    public BaseListFragmentViewModel createViewModel() {
        return obtainViewModel();
    }

    @Override
    protected SmartRefreshLayout createSmartRefreshLayout() {
        View findViewById = this.mRootView.findViewById(R.id.srl);
        return (SmartRefreshLayout) findViewById;
    }

    @Override
    protected BaseQuickAdapter<?, ?> createAdapter() {
        return new VoiceRoomBlackListAdapter(this);
    }

    @Override
    protected RecyclerView createRecyclerView() {
        View findViewById = this.mRootView.findViewById(R.id.recyclerView);
        return (RecyclerView) findViewById;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Orientation 1 is RecyclerView.VERTICAL, not reversed.
        return new LinearLayoutManager(getContext(), 1, false);
    }

    @Override
    public void showEmpty() {
        // Runs the base empty handling first, then replaces its message and image with the
        // blacklist-specific ones and clears the adapter.
        super.showEmpty();
        if (this.statusView != null) {
            this.statusView.showEmptyWithIcon(getResources().getString(R.string.no_black), R.drawable.no_voice_black);
        }
        this.mAdapter.setNewData((List) null);
    }

     public View findViewCached(int i) {
        // Looks in viewCache first and, on a miss, searches the fragment's current root view. Null
        // results, including those returned while getView() is null, are passed back but never
        // cached, so a later call retries. Example: the first call for R.id.srl runs findViewById
        // and stores the view; the second call is a map hit.
        View findViewById;
        Map map = this.viewCache;
        Integer valueOf = Integer.valueOf(i);
        View view = (View) map.get(valueOf);
        if (view == null) {
            View view2 = getView();
            if (view2 != null) {
                findViewById = view2.findViewById(i);
            } else {
                findViewById = null;
            }
            view = findViewById;
            if (view != null) {
                map.put(valueOf, view);
            }
        }
        return view;
    }

    @Override
    protected IStatusView createStatusView() {
        Context activity = getContext();
        return new CommonStatusView(activity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views here keeps later lookups from returning views of a destroyed
        // layout once the fragment's view is recreated.
        clearViewCache();
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Holder for the static factory, reached through the Companion field; its private constructor
     * makes that field the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final  VoiceRoomBlackListFragment newInstance() {
            Bundle args = new Bundle();
            VoiceRoomBlackListFragment fragment = new VoiceRoomBlackListFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
