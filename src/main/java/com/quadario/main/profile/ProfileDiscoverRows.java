/*
 * The profile tab's rows of the discover and encounter parts: recommended hosts (opens the page to
 * pick hosts), the strip of the users who liked me (avatars, blurred unless I am a VIP, with the
 * count of the others on the last one) and the exposure boost (starts it and shows its dialog).
 */
package com.quadario.main.profile;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.api.DiscoverApi;
import com.quadario.chatlive.biz2.model.encounter.UserListModel;
import com.quadario.chatlive.biz2.model.login.UserInfo;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.main.R;
import com.quadario.main.encounter.view.adapter.LikeMeLayoutAdapter;
import com.quadario.main.encounter.view.widget.ExposureDialog;
import com.quadario.main.exposure.ExposureManager;
import com.quadario.main.main.view.activity.MiChatRecommendActivity;

final class ProfileDiscoverRows {

    private ProfileDiscoverRows() {
    }

    static void bind(Fragment fragment, View view) {
        view.findViewById(R.id.profile_recommend_hosts).setOnClickListener(v ->
                fragment.startActivity(new Intent(fragment.requireContext(), MiChatRecommendActivity.class)));
        view.findViewById(R.id.profile_exposure).setOnClickListener(v -> ExposureManager.boost(() ->
                new ExposureDialog.Builder(fragment.requireActivity(), isVip()).build().show()));

        RecyclerView likeMe = view.findViewById(R.id.profile_like_me);
        likeMe.setLayoutManager(new LinearLayoutManager(fragment.requireContext(), RecyclerView.HORIZONTAL, false));
        LikeMeLayoutAdapter adapter = new LikeMeLayoutAdapter(fragment.requireContext());
        likeMe.setAdapter(adapter);
        DiscoverApi.getInstance().requestLikeMe(fragment.getViewLifecycleOwner(), CallbackHelper.<UserListModel>createCallback(
                (reqId, model) -> {
                    int shown = model.getListData().size();
                    adapter.updateType(isVip() ? 1 : 0, model.data.likeMeNum - shown);
                    adapter.setNewData(model.data.items);
                    return null;
                }, null));
    }

    /** Whether the signed-in user is a member of a VIP grade. */
    private static boolean isVip() {
        UserInfo user = UserManager.getInstance().getUserInfo().getValue();
        return user != null && !user.vip.isEmpty() && !"0".equals(user.vip);
    }
}
