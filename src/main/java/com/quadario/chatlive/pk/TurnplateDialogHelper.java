/*
 * The room host's lucky turnplate set-up: a dialog with "I play too" and "start"; start opens a
 * turnplate in the host's room through LuckyTurnplateViewModel and closes the dialog. The room's
 * VoiceTurnPlateLayout then shows it.
 */
package com.quadario.chatlive.pk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.voiceroom.viewmodel.LuckyTurnplateViewModel;
import com.quadario.libuikit.dialog.core.DialogHelper;
import com.quadario.libuikit.dialog.factory.DialogRender;

public final class TurnplateDialogHelper {

    private TurnplateDialogHelper() {
    }

    public static Dialog createSetDialog(Activity activity, String roomId, String channelId) {
        LuckyTurnplateViewModel viewModel = ViewModelUtils.getViewModel((FragmentActivity) activity, LuckyTurnplateViewModel.class);
        return DialogHelper.create(activity, new DialogRender() {
            @Override
            public int getLayoutResId() {
                return R.layout.layout_dialog_turnplate_set;
            }

            @Override
            public void render(Bundle savedInstanceState, View rootView, Dialog dialog) {
                CheckBox join = rootView.findViewById(R.id.cb_turnplate_join);
                rootView.findViewById(R.id.tv_turnplate_start).setOnClickListener(v -> {
                    viewModel.startTurnplate(roomId, channelId, join.isChecked());
                    dialog.dismiss();
                });
            }
        });
    }
}
