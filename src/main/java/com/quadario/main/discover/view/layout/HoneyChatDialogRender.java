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
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadario.chatlive.biz2.model.discover.HoneyChatModel;
import com.quadario.chatlive.biz2.model.login.UserInfo;
import com.quadario.chatlive.videocall.CallManager;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.image.glide.GlideRequest;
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
        DialogRender.DefaultImpls.onDialogCreate((DialogRender) this);
    }

    @Override
    public void onDialogDismiss() {
        DialogRender.DefaultImpls.onDialogDismiss((DialogRender) this);
    }

    @Override
    public void onDialogShow() {
        DialogRender.DefaultImpls.onDialogShow((DialogRender) this);
    }

    /**
     * Dismisses the dialog first, then records the close event tagged with this dialog's source.
     */
    private static final void onCloseClick(Dialog dialog, HoneyChatDialogRender this$0, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        dialog.dismiss();
        EventTracker.track("InvitationVideoPupclose", MapsKt.mapOf(TuplesKt.to("fromSource", this$0.getFromSource(this$0.reason))));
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
    private static final void onCallClick(UserInfo userInfo, HoneyChatDialogRender this$0, Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        CallManager.getInstance().startCall(2, userInfo.uid, userInfo.nick, userInfo.avatar, userInfo.gender, GenderPlaceholders.convert(userInfo.ml), "8", this$0.miItem.video);
        dialog.dismiss();
    }

    public HoneyChatDialogRender(HoneyChatModel.Item miItem2, int i) {
        Intrinsics.checkNotNullParameter(miItem2, "miItem");
        this.miItem = miItem2;
        this.reason = i;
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
        DialogRender.DefaultImpls.render((DialogRender) this, bundle, rootView, dialog);
        View findViewById = rootView.findViewById(R.id.close);
        this.closeIv = findViewById;
        View findViewById2 = rootView.findViewById(R.id.videoPlayer);
        this.videoPlayer = (VideoPlayer) findViewById2;
        View findViewById3 = rootView.findViewById(R.id.avatar);
        this.avatarIv = (ImageView) findViewById3;
        View findViewById4 = rootView.findViewById(R.id.avatar);
        this.avatarIv = (ImageView) findViewById4;
        View findViewById5 = rootView.findViewById(R.id.price);
        this.priceTv = (TextView) findViewById5;
        View findViewById6 = rootView.findViewById(R.id.name);
        this.nameTv = (TextView) findViewById6;
        View findViewById7 = rootView.findViewById(R.id.accost);
        this.accostBtn = findViewById7;
        View findViewById8 = rootView.findViewById(R.id.call);
        this.callBtn = findViewById8;
        // A null or empty video string switches the dialog to avatar mode.
        boolean hasVideo = !TextUtils.isEmpty(this.miItem.video);
        // Read once here and captured by the accost and call handlers below.
        UserInfo uinfo = this.miItem.uinfo;
        TextView textView = this.nameTv;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameTv");
            textView = null;
        }
        textView.setText(this.miItem.uinfo.nick);
        TextView textView2 = this.priceTv;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("priceTv");
            textView2 = null;
        }
        Context context = rootView.getContext();
        int i = R.string.honey_chat_price;
        Object[] objArr = new Object[1];
        String str = this.miItem.videoprice;
        objArr[0] = str;
        // The price resource is formatted with videoprice as its only argument.
        textView2.setText(context.getString(i, objArr));
        // Video mode sets the source and starts playback immediately.
        if (hasVideo) {
            VideoPlayer videoPlayer3 = this.videoPlayer;
            if (videoPlayer3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("videoPlayer");
                videoPlayer3 = null;
            }
            String str2 = this.miItem.video;
            videoPlayer3.startPlay(str2);
        } else {
            ImageView avatarView = this.avatarIv;
            if (avatarView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("avatarIv");
                avatarView = null;
            }
            // Avatar mode loads the user's avatar into the image view.
            GlideRequest<Drawable> request = ImageLoader2.with(avatarView).load(this.miItem.uinfo.avatar);
            ImageView imageView = this.avatarIv;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("avatarIv");
                imageView = null;
            }
            request.into(imageView);
        }
        VideoPlayer videoPlayer5 = this.videoPlayer;
        if (videoPlayer5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("videoPlayer");
            videoPlayer5 = null;
        }
        // With a video, the player is VISIBLE and the avatar INVISIBLE (4), so the avatar keeps
        // its space. Without one, the player is GONE (8) and the avatar VISIBLE.
        videoPlayer5.setVisibility(hasVideo ? 0 : 8);
        ImageView imageView2 = this.avatarIv;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("avatarIv");
            imageView2 = null;
        }
        imageView2.setVisibility(hasVideo ? 4 : 0);
        View view = this.closeIv;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("closeIv");
            view = null;
        }
        // Each handler captures the dialog passed to this render, so it dismisses that same
        // instance.
        view.setOnClickListener(clicked -> onCloseClick(dialog, this, clicked));
        View view2 = this.accostBtn;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accostBtn");
            view2 = null;
        }
        view2.setOnClickListener(clicked -> onAccostClick(uinfo, dialog, clicked));
        View view3 = this.callBtn;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("callBtn");
            view3 = null;
        }
        view3.setOnClickListener(clicked -> onCallClick(uinfo, this, dialog, clicked));
        // The shown event is sent every time render runs.
        EventTracker.track("InvitationVideoPup", MapsKt.mapOf(TuplesKt.to("fromSource", getFromSource(this.reason))));
    }

    /**
     * Maps reason 0 to "1" and 1 to "2"; any other value, for example 5, maps to "0".
     */
    private final String getFromSource(int i) {
        return i != 0 ? i != 1 ? "0" : "2" : "1";
    }
}
