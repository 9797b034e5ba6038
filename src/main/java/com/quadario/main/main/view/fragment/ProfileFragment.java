/*
 * The home's profile tab: a plain list of entries, one row each, that open the screens and
 * dialogs nothing else opens. "Start my voice room" asks the server to start the signed-in user's
 * room and opens it as its host.
 */
package com.quadario.main.main.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.main.R;

public class ProfileFragment extends Fragment {

    public ProfileFragment() {
        super(R.layout.fragment_profile);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.profile_entry_start_voice_room).setOnClickListener(v -> startMyVoiceRoom());
    }

    private void startMyVoiceRoom() {
        VoiceRoomApi.INSTANCE.startVoiceRoom(getViewLifecycleOwner(), new ResponseCallback<StartVoiceRoomModel>() {
            @Override
            public void onSuccess(String reqId, StartVoiceRoomModel model) {
                AppRouter.toMyVoiceRoom(model.getData());
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                ToastUtil.show(requireContext(), msg);
            }
        });
    }
}
