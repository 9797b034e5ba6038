/*
 * Dialog content that invites the user to video-chat with the person in one HoneyChatModel.Item.
 * render receives the inflated root from getLayoutResId's layout, then looks up the views, fills
 * in the name and price, and either plays the item's video or shows the avatar. It then wires the
 * close, accost and call buttons, each of which dismisses the dialog. Both the render itself and
 * the close button send tracking events, with fromSource taken from reason through getFromSource.
 * The view fields are valid only after render has run.
 */
package com.quadario.main.discover.view.layout;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.chatlive.biz2.model.discover.HoneyChatModel;
import com.quadario.chatlive.biz2.model.login.UserInfo;
import com.quadario.chatlive.videocall.CallManager;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.libdd.EventTracker;
import com.quadario.libres.GenderPlaceholders;
import com.quadario.libuikit.dialog.factory.DialogRender;
import com.quadario.libvideo.player.VideoPlayer;
import com.quadario.main.R;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HoneyChatDialogRender implements DialogRender {
    /**
     * View fields are set in render. Reading one that is still null throws an
     * uninitialized-property exception.
     */
    private View accostBtn;
    private ImageView avatarIv;
    private View callBtn;
    private View closeIv;
    /**
     * Supplies uinfo, video and videoprice for the views and button actions; must not be null.
     */
    private final HoneyChatModel.Item miItem;
    private TextView nameTv;
    private TextView priceTv;
    /**
     * Used only through getFromSource to tag tracking events.
     */
    private final int reason;
    private VideoPlayer videoPlayer;

    /**
     * The lifecycle callbacks add nothing beyond the interface defaults.
     */
    @Override
    public void onDialogCreate() {
        DialogRender.DefaultImpls.onDialogCreate(this);
    }

    @Override
    public void onDialogDismiss() {
        DialogRender.DefaultImpls.onDialogDismiss(this);
    }

    @Override
    public void onDialogShow() {
        DialogRender.DefaultImpls.onDialogShow(this);
    }

    /**
     * Dismisses the dialog first, then records the close event tagged with this dialog's source.
     */
    private static final void onCloseClick(Dialog dialog, HoneyChatDialogRender render, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(render, "render");
        dialog.dismiss();
        EventTracker.track("InvitationVideoPupclose", MapsKt.mapOf(TuplesKt.to("fromSource", render.getFromSource(render.reason))));
    }

    /**
     * Opens the chat before dismissing. This event always uses fromSource "5" and the target uid,
     * whatever the reason.
     */
    private static final void onAccostClick(UserInfo userInfo, Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        AppRouter.startChat(userInfo.uid, userInfo.nick, userInfo.avatar, userInfo.gender, userInfo.ml, true);
        EventTracker.track("enterChatPage", MapsKt.mapOf(TuplesKt.to("fromSource", "5"), TuplesKt.to("targetUserID", userInfo.uid)));
        dialog.dismiss();
    }

    /**
     * Starts a call that carries the item's video, then dismisses; no tracking event is sent.
     */
    private static final void onCallClick(UserInfo userInfo, HoneyChatDialogRender render, Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(render, "render");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        CallManager.getInstance().startCall(2, userInfo.uid, userInfo.nick, userInfo.avatar, userInfo.gender, GenderPlaceholders.convert(userInfo.ml), "8", render.miItem.video);
        dialog.dismiss();
    }

    public HoneyChatDialogRender(HoneyChatModel.Item miItem, int reason) {
        Intrinsics.checkNotNullParameter(miItem, "miItem");
        this.miItem = miItem;
        this.reason = reason;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pl_libmain_recommend_video_michat_dialog;
    }

    @Override
    public void render(Bundle bundle, View rootView, Dialog dialog) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // The default render runs before any view is looked up.
        DialogRender.DefaultImpls.render(this, bundle, rootView, dialog);
        this.closeIv = rootView.findViewById(R.id.close);
        this.videoPlayer = rootView.findViewById(R.id.videoPlayer);
        this.avatarIv = rootView.findViewById(R.id.avatar);
        this.priceTv = rootView.findViewById(R.id.price);
        this.nameTv = rootView.findViewById(R.id.name);
        this.accostBtn = rootView.findViewById(R.id.accost);
        this.callBtn = rootView.findViewById(R.id.call);
        // A null or empty video string switches the dialog to avatar mode.
        boolean hasVideo = !TextUtils.isEmpty(this.miItem.video);
        // Read once here and captured by the accost and call handlers below.
        UserInfo uinfo = this.miItem.uinfo;
        TextView nameView = this.nameTv;
        if (nameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameTv");
            nameView = null;
        }
        nameView.setText(this.miItem.uinfo.nick);
        TextView priceView = this.priceTv;
        if (priceView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("priceTv");
            priceView = null;
        }
        // The price resource is formatted with videoprice as its only argument.
        priceView.setText(rootView.getContext().getString(R.string.honey_chat_price, this.miItem.videoprice));
        // Video mode sets the source and starts playback immediately.
        if (hasVideo) {
            VideoPlayer player = this.videoPlayer;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("videoPlayer");
                player = null;
            }
            player.startPlay(this.miItem.video);
        } else {
            ImageView avatarView = this.avatarIv;
            if (avatarView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("avatarIv");
                avatarView = null;
            }
            // Avatar mode loads the user's avatar into the image view.
            ImageLoader2.with(avatarView).load(this.miItem.uinfo.avatar).into(avatarView);
        }
        VideoPlayer player = this.videoPlayer;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoPlayer");
            player = null;
        }
        // With a video, the player is VISIBLE and the avatar INVISIBLE, so the avatar keeps its
        // space. Without one, the player is GONE and the avatar VISIBLE.
        player.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        ImageView avatarView = this.avatarIv;
        if (avatarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avatarIv");
            avatarView = null;
        }
        avatarView.setVisibility(hasVideo ? View.INVISIBLE : View.VISIBLE);
        View closeView = this.closeIv;
        if (closeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeIv");
            closeView = null;
        }
        // Each handler captures the dialog passed to this render, so it dismisses that same
        // instance.
        closeView.setOnClickListener(clicked -> onCloseClick(dialog, this, clicked));
        View accostView = this.accostBtn;
        if (accostView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accostBtn");
            accostView = null;
        }
        accostView.setOnClickListener(clicked -> onAccostClick(uinfo, dialog, clicked));
        View callView = this.callBtn;
        if (callView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("callBtn");
            callView = null;
        }
        callView.setOnClickListener(clicked -> onCallClick(uinfo, this, dialog, clicked));
        // The shown event is sent every time render runs.
        EventTracker.track("InvitationVideoPup", MapsKt.mapOf(TuplesKt.to("fromSource", getFromSource(this.reason))));
    }

    /**
     * Maps reason 0 to "1" and 1 to "2"; any other value, for example 5, maps to "0".
     */
    private final String getFromSource(int reason) {
        return reason != 0 ? reason != 1 ? "0" : "2" : "1";
    }
}
