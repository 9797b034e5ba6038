/*
 * The voice room's text input, opened by the bottom tools' send-message control: a text field and
 * a send button that stays disabled while the text is empty. Send says the text in the room (the
 * server pushes it to every member's message list) and closes the input; a refusal is toasted.
 */
package com.quadario.chatlive.voiceroom.view.layout;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;
import com.quadario.libuikit.dialog.factory.DialogRender;

public final class VoiceRoomMessageInputDialogRender implements DialogRender {

    private final FragmentActivity activity;

    public VoiceRoomMessageInputDialogRender(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_voiceroom_message_input;
    }

    @Override
    public void render(Bundle savedInstanceState, View rootView, Dialog dialog) {
        EditText input = rootView.findViewById(R.id.et_room_message);
        View send = rootView.findViewById(R.id.btn_send_room_message);
        send.setEnabled(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                send.setEnabled(s.toString().trim().length() > 0);
            }
        });
        send.setOnClickListener(v -> {
            String hostId = ViewModelUtils.getViewModel(activity, VoiceRoomViewModel.class).getHostId();
            VoiceRoomApi.INSTANCE.sendRoomMessage(activity, hostId, input.getText().toString(),
                    CallbackHelper.<BooleanStateModel>createCallback(null, (reqId, code, msg) -> {
                        ToastUtil.show(activity, msg);
                        return null;
                    }));
            dialog.dismiss();
        });
    }
}
