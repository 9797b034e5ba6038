/*
 * The user card a voice room opens on one of its users: avatar, nick, age and country, loaded from
 * the server. When the signed-in user owns the room (is its host) and the card is someone else's,
 * it also offers two actions through the screen's VoiceRoomViewModel: kick out (out of the room
 * now and onto its blacklist) and block (onto the blacklist, so they cannot come back). Each
 * action closes the card. On anyone else's card, report opens the report screen on that user and
 * closes the card. ActionDialogBuilder shows a card.
 */
package com.quadario.chatlive.base.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.biz2.api.BizApi;
import com.quadario.chatlive.biz2.model.login.UserInfo;
import com.quadario.chatlive.biz2.model.login.UserInfoModel;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.CountryUtil;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;
import com.quadario.libres.GenderPlaceholders;

public class ActionDialog extends Dialog {

    private final String roomId;
    private final String uid;

    ActionDialog(Context context, String roomId, String uid) {
        super(context);
        this.roomId = roomId;
        this.uid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_action);
        View kick = findViewById(R.id.tv_kick);
        View block = findViewById(R.id.tv_block);
        boolean owner = UserManager.getInstance().getUid().equals(roomId) && !UserManager.getInstance().getUid().equals(uid);
        kick.setVisibility(owner ? View.VISIBLE : View.GONE);
        block.setVisibility(owner ? View.VISIBLE : View.GONE);
        kick.setOnClickListener(v -> {
            VoiceRoomViewModel viewModel = roomViewModel();
            if (viewModel != null) {
                viewModel.kickOutRoom(uid);
            }
            dismiss();
        });
        block.setOnClickListener(v -> {
            VoiceRoomViewModel viewModel = roomViewModel();
            if (viewModel != null) {
                viewModel.blockUser(uid);
            }
            dismiss();
        });
        View report = findViewById(R.id.tv_report);
        report.setVisibility(UserManager.getInstance().getUid().equals(uid) ? View.GONE : View.VISIBLE);
        report.setOnClickListener(v -> {
            AppRouter.openReport(uid, "0");
            dismiss();
        });
        BizApi.getInstance().requestUserInfo(null, uid, CallbackHelper.<UserInfoModel>createCallback(
                (reqId, model) -> {
                    showProfile(model.data);
                    return null;
                }, null));
    }

    private void showProfile(UserInfo user) {
        if (user == null || !isShowing()) {
            return;
        }
        ImageView avatar = findViewById(R.id.iv_avatar);
        if (TextUtils.isEmpty(user.avatar)) {
            avatar.setImageResource(GenderPlaceholders.getDefaultAvatar(user.gender));
        } else {
            ImageLoader2.load(avatar, user.avatar);
        }
        ((TextView) findViewById(R.id.tv_name)).setText(user.nick);
        ((TextView) findViewById(R.id.tv_age)).setText(user.age);
        ((TextView) findViewById(R.id.tv_area)).setText(CountryUtil.getCountryName(getContext(), user.country));
    }

    /** The room screen's view model, or null when the card is not on a room screen. */
    private VoiceRoomViewModel roomViewModel() {
        Activity activity = getOwnerActivity();
        return activity instanceof FragmentActivity
                ? ViewModelUtils.getViewModel((FragmentActivity) activity, VoiceRoomViewModel.class) : null;
    }

    public static class ActionDialogBuilder {

        private final Context context;

        public ActionDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Shows the card of uid as the room of roomId (its host's uid) sees it. source names where
         * the card was opened from; the card is the same from everywhere.
         */
        public void show(String roomId, String uid, String source) {
            ActionDialog dialog = new ActionDialog(context, roomId, uid);
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
            dialog.show();
        }
    }
}
