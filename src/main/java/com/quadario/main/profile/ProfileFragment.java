/*
 * The profile tab: a plain list of entries, one row each, that open the user's own screens: my
 * account (coins and pay methods), buy coins, the first-recharge offer (shown only while the server
 * offers it), VIP, my hobbies (the dialog where the user picks up to three), my videos (my personal
 * centre), "Start my voice room", which offers the room tags of the client config (TagAdapter, one
 * at most), then asks the server to start the signed-in user's room with the tag picked and opens it
 * as its host, and the discover rows (ProfileDiscoverRows: recommended hosts, who liked
 * me, exposure).
 * "Start my live" opens the signed-in user's live room as its host.
 */
package com.quadario.main.profile;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.libcenter.editinfo.view.hobby.MyHobbyDialog;
import com.quadario.chatlive.libcenter.myaccount.viewmodel.BuyGoldViewModel;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.chatlive.voiceroom.view.layout.TagAdapter;
import com.quadario.main.R;

public class ProfileFragment extends Fragment {

    /** The fromSource that the profile's entries hand on. */
    public static final String FROM_PROFILE = "profile";

    public ProfileFragment() {
        super(R.layout.fragment_profile);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        view.findViewById(R.id.profile_my_account).setOnClickListener(v -> AppRouter.openRechargePage(FROM_PROFILE));
        view.findViewById(R.id.profile_buy_gold).setOnClickListener(v -> AppRouter.openCoinPurchasePage(0, FROM_PROFILE));
        view.findViewById(R.id.profile_vip).setOnClickListener(v -> AppRouter.openMembershipPage(0, FROM_PROFILE));
        view.findViewById(R.id.profile_my_hobbies).setOnClickListener(v -> new MyHobbyDialog(requireActivity()).show());
        view.findViewById(R.id.profile_my_videos).setOnClickListener(v ->
                AppRouter.openPersonalCenter(UserManager.getInstance().getUid()));
        view.findViewById(R.id.profile_start_my_live).setOnClickListener(v -> AppRouter.toMyLiveRoom());
        ProfileDiscoverRows.bind(this, view);
        view.findViewById(R.id.profile_entry_start_voice_room).setOnClickListener(v -> pickTagAndStart());

        View firstRecharge = view.findViewById(R.id.profile_first_recharge);
        BuyGoldViewModel offer = ViewModelProviders.of(this).get(BuyGoldViewModel.class);
        offer.firstRechargeBagData.observe(getViewLifecycleOwner(), model -> {
            boolean offered = model.errCode == 0 && model.getData().getStatus();
            firstRecharge.setVisibility(offered ? View.VISIBLE : View.GONE);
            firstRecharge.setOnClickListener(v -> AppRouter.openFirstRechargeBag(
                    model.getData().getGoods().getGoods_id(), FROM_PROFILE));
        });
    }

    /** The room tags to pick one from; start sends the picked tag's value, or "" with none picked. */
    private void pickTagAndStart() {
        RecyclerView tags = new RecyclerView(requireContext());
        tags.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        TagAdapter adapter = new TagAdapter(com.quadario.chatlive.stream.R.layout.layout_item_voice_room_tag);
        adapter.setNewData(UserManager.getInstance().getConfigManager().getClientConf().data.voiceTag.items);
        tags.setAdapter(adapter);
        new AlertDialog.Builder(requireContext())
                .setTitle(com.quadario.chatlive.stream.R.string.voice_room_pick_tag)
                .setView(tags)
                .setPositiveButton(com.quadario.chatlive.stream.R.string.voice_room_start, (dialog, which) ->
                        startVoiceRoom(adapter.getSelectItem() == null ? "" : adapter.getSelectItem().value))
                .show();
    }

    private void startVoiceRoom(String tag) {
        VoiceRoomApi.INSTANCE.startVoiceRoom(getViewLifecycleOwner(), tag, CallbackHelper.<StartVoiceRoomModel>createCallback(
                (reqId, model) -> {
                    AppRouter.toMyVoiceRoom(model.getData());
                    return null;
                },
                (reqId, code, msg) -> {
                    ToastUtil.show(requireContext(), msg);
                    return null;
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewModelProviders.of(this).get(BuyGoldViewModel.class).requestFirstRechargeBag();
    }
}
