package com.quadario.chatlive.voiceroom.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import kotlin.Metadata;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.quadario.chatlive.arch.EventLiveData;
import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.base.view.event.ViewEvent;
import com.quadario.chatlive.base.viewmodel.IMViewModel;
import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.stream.viewmodel.RankDialogViewModel;
import com.quadario.chatlive.voiceroom.view.activity.VoiceRoomActivity;
import com.quadario.chatlive.voiceroom.viewmodel.IVoiceRoomViewModelWrapper;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomControlViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;
import com.quadario.libdd.EventTracker;
import com.quadario.libgift.view.dialog.VoiceRoomGiftDialog;
import com.quadario.libuikit.dialog.core.DialogConfig;
import com.quadario.libuikit.dialog.core.DialogHelper;
import com.quadario.libuikit.dialog.factory.DialogRender;

import java.util.LinkedHashMap;
import java.util.Map;

@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0014\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u0003B%\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u0010\u0010$\u001a\u00020%2\u0006\u0010&\u001a\u00020'H\u0016J\u0010\u0010(\u001a\u00020%2\u0006\u0010)\u001a\u00020*H\u0002R\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u000e\"\u0004\b\u0013\u0010\u0010R\u001a\u0010\u0014\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u000e\"\u0004\b\u0016\u0010\u0010R\u001a\u0010\u0017\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u000e\"\u0004\b\u0019\u0010\u0010R\u001a\u0010\u001a\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u000e\"\u0004\b\u001c\u0010\u0010R\u001a\u0010\u001d\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001e\u0010\u000e\"\u0004\b\u001f\u0010\u0010R\u0010\u0010 \u001a\u0004\u0018\u00010!X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\"\u001a\u0004\u0018\u00010#X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006+", d2 = {"Lcom/quadario/chatlive/voiceroom/view/layout/VoiceRoomOwnerBottomToolsLayout;", "Landroid/widget/LinearLayout;", "Landroid/view/View$OnClickListener;", "Lcom/quadario/chatlive/voiceroom/viewmodel/IVoiceRoomViewModelWrapper;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "mIvCloseRemoteMemberMic", "Landroid/widget/ImageView;", "getMIvCloseRemoteMemberMic", "()Landroid/widget/ImageView;", "setMIvCloseRemoteMemberMic", "(Landroid/widget/ImageView;)V", "mIvGame", "getMIvGame", "setMIvGame", "mIvMic", "getMIvMic", "setMIvMic", "mIvMoreOperate", "getMIvMoreOperate", "setMIvMoreOperate", "mIvMusic", "getMIvMusic", "setMIvMusic", "mIvSendGift", "getMIvSendGift", "setMIvSendGift", "mRankDialogViewModel", "Lcom/quadario/chatlive/stream/viewmodel/RankDialogViewModel;", "voiceRoomGiftDialog", "Lcom/quadario/libgift/view/dialog/VoiceRoomGiftDialog;", "onClick", "", "v", "Landroid/view/View;", "showGiftDialog", "curUserId", "", "libstream_release"}, xi = 48)
public final class VoiceRoomOwnerBottomToolsLayout extends LinearLayout implements View.OnClickListener, IVoiceRoomViewModelWrapper {

    private VoiceRoomGiftDialog giftDialog;
    /** Feeds the seats to the gift dialog for the latest opening; the one before it goes. */
    private Observer<VoiceRoomMBean[]> giftUsersObserver;
    public Map<Integer, View> viewCache = (Map) new LinkedHashMap<>();
    private ImageView mIvMic;
    private ImageView mIvCloseRemoteMemberMic;
    private ImageView mIvMusic;
    private ImageView mIvGame;
    private ImageView mIvMoreOperate;
    private ImageView mIvSendGift;
    private RankDialogViewModel mRankDialogViewModel;

    @Override
    public VoiceRoomViewModel getVoiceRoomViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getVoiceRoomViewModel(this);
    }

    @Override
    public VoiceRoomControlViewModel getControllerViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getControllerViewModel(this);
    }

    @Override
    public IMViewModel getIMViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getIMViewModel(this);
    }

    @Override
    public IMViewModel getMIMViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getMIMViewModel(this);
    }

    @Override
    public VoiceRoomControlViewModel getMVoiceRoomControlViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getMVoiceRoomControlViewModel(this);
    }

    @Override
    public VoiceRoomViewModel getMVoiceRoomViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getMVoiceRoomViewModel(this);
    }

    public VoiceRoomOwnerBottomToolsLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public VoiceRoomOwnerBottomToolsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        View.inflate(context, R.layout.layout_voiceroom_owner_bottomtools, (ViewGroup) this);
        View view1 = findViewById(R.id.iv_send_message);
        View.OnClickListener onClickListener = (View.OnClickListener) this;
        view1.setOnClickListener(onClickListener);
        View view2 = findViewById(R.id.iv_mic);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById<ImageView>(R.id.iv_mic)");
        this.mIvMic = (ImageView) view2;
        View view3 = findViewById(R.id.iv_close_remote_member_mic);
        Intrinsics.checkNotNullExpressionValue(view3, "findViewById<ImageView>(…_close_remote_member_mic)");
        this.mIvCloseRemoteMemberMic = (ImageView) view3;
        View view4 = findViewById(R.id.iv_music);
        Intrinsics.checkNotNullExpressionValue(view4, "findViewById<ImageView>(R.id.iv_music)");
        this.mIvMusic = (ImageView) view4;
        View view5 = findViewById(R.id.iv_game);
        Intrinsics.checkNotNullExpressionValue(view5, "findViewById<ImageView>(R.id.iv_game)");
        this.mIvGame = (ImageView) view5;
        View view6 = findViewById(R.id.iv_more_operate);
        Intrinsics.checkNotNullExpressionValue(view6, "findViewById<ImageView>(R.id.iv_more_operate)");
        this.mIvMoreOperate = (ImageView) view6;
        View view7 = findViewById(R.id.iv_send_gift);
        Intrinsics.checkNotNullExpressionValue(view7, "findViewById<ImageView>(R.id.iv_send_gift)");
        this.mIvSendGift = (ImageView) view7;
        this.mIvMic.setOnClickListener(onClickListener);
        this.mIvCloseRemoteMemberMic.setOnClickListener(onClickListener);
        this.mIvMusic.setOnClickListener(onClickListener);
        this.mIvGame.setOnClickListener(onClickListener);
        this.mIvMoreOperate.setOnClickListener(onClickListener);
        this.mIvSendGift.setOnClickListener(onClickListener);
        getMVoiceRoomControlViewModel().viewEvent.observeEvent((LifecycleOwner) context, (Observer<ViewEvent>) event -> handleViewEvent(context, event));
        this.mRankDialogViewModel = ViewModelUtils.getViewModel((FragmentActivity) context, RankDialogViewModel.class);
        if (this.mRankDialogViewModel != null) {
            EventLiveData<Void> eventLiveData = this.mRankDialogViewModel.showGiftEvent;
            if (eventLiveData != null) {
                eventLiveData.observeEvent((LifecycleOwner) context, (Observer<Void>) event -> onShowGiftEvent(this, event));
            }
        }
        getMVoiceRoomViewModel().getOpenGiftDialog().observe((LifecycleOwner) context, s -> onGiftRequested(this, s));
        getMVoiceRoomViewModel().getMuteAllRemoteAudio().observe((LifecycleOwner) context, muted -> onMuteAllRemoteAudioChanged(this, muted));
    }

    public VoiceRoomOwnerBottomToolsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public VoiceRoomOwnerBottomToolsLayout(Context context) {
        this(context, null, 0, 6, null);
    }

    public final ImageView getMIvMic() {
        return this.mIvMic;
    }

    public final void setMIvMic(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.mIvMic = imageView;
    }

    public final ImageView getMIvCloseRemoteMemberMic() {
        return this.mIvCloseRemoteMemberMic;
    }

    public final void setMIvCloseRemoteMemberMic(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.mIvCloseRemoteMemberMic = imageView;
    }

    public final ImageView getMIvMusic() {
        return this.mIvMusic;
    }

    public final void setMIvMusic(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.mIvMusic = imageView;
    }

    public final ImageView getMIvGame() {
        return this.mIvGame;
    }

    public final void setMIvGame(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.mIvGame = imageView;
    }

    public final ImageView getMIvMoreOperate() {
        return this.mIvMoreOperate;
    }

    public final void setMIvMoreOperate(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.mIvMoreOperate = imageView;
    }

    public final ImageView getMIvSendGift() {
        return this.mIvSendGift;
    }

    public final void setMIvSendGift(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.mIvSendGift = imageView;
    }

    // Type 1 (the send-message tap) opens the room's text input.
    private static final void handleViewEvent(Context context, ViewEvent event) {
        if (event.type == 1) {
            DialogHelper.create(context, new VoiceRoomMessageInputDialogRender((FragmentActivity) context), new DialogConfig.DialogSize(-2.0f, 1.0f)).show();
        }
    }

    private static final void onShowGiftEvent(VoiceRoomOwnerBottomToolsLayout layout, Void event) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.showGiftDialog("");
    }

    private static final void onGiftRequested(VoiceRoomOwnerBottomToolsLayout layout, String it) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        layout.showGiftDialog(it);
    }

    private static final void onMuteAllRemoteAudioChanged(VoiceRoomOwnerBottomToolsLayout layout, Boolean it) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        if (it.booleanValue()) {
            layout.mIvCloseRemoteMemberMic.setImageResource(R.drawable.icon_voiceroom_remoteaudio_close);
        } else {
            layout.mIvCloseRemoteMemberMic.setImageResource(R.drawable.icon_voiceroom_remoteaudio_open);
        }
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        VoiceRoomMBean myUser = null;
        VoiceRoomMBean[] value = getMVoiceRoomViewModel().getLiveUsers().getValue();
        if (value != null) {
            myUser = value[0];
        }
        int id = v.getId();
        if (id == R.id.iv_close_remote_member_mic) {
            if (myUser != null) {
                if (!Intrinsics.areEqual((Object) getMVoiceRoomViewModel().getMuteAllRemoteAudio().getValue(), (Object) false)) {
                    getMVoiceRoomViewModel().muteAllRemoteAudioStreams(false);
                    getMIvCloseRemoteMemberMic().setImageResource(R.drawable.icon_voiceroom_remoteaudio_open);
                    return;
                }
                EventTracker.track("clickMuteButton");
                getMVoiceRoomViewModel().muteAllRemoteAudioStreams(true);
                getMIvCloseRemoteMemberMic().setImageResource(R.drawable.icon_voiceroom_remoteaudio_close);
            }
        } else if (id == R.id.iv_game) {
            DialogHelper.create((Context) (VoiceRoomActivity) getContext(), (DialogRender) new VoiceRoomGameDialogRender((VoiceRoomActivity) getContext()), new DialogConfig.DialogSize(-2.0f, 1.0f)).show();
        } else if (id == R.id.iv_mic) {
            if (myUser != null) {
                if (myUser.isEnableAudio()) {
                    EventTracker.track("clickCloseMicrophone");
                    getMVoiceRoomViewModel().muteLocalAudioStream(true);
                    getMIvMic().setImageResource(R.drawable.icon_vocieroom_mic_close);
                    return;
                }
                getMVoiceRoomViewModel().muteLocalAudioStream(false);
                getMIvMic().setImageResource(R.drawable.icon_vocieroom_mic_open);
            }
        } else if (id == R.id.iv_more_operate) {
            EventTracker.track("clickGroupRoomMore");
            DialogHelper.create((Context) (VoiceRoomActivity) getContext(), (DialogRender) new VoiceRoomOwnerMoreDialogRender((VoiceRoomActivity) getContext()), new DialogConfig.DialogSize(-2.0f, 1.0f)).show();
        } else if (id == R.id.iv_music) {
            EventTracker.track("clickPlayerButton");
            DialogHelper.create((Context) (VoiceRoomActivity) getContext(), (DialogRender) new VoiceRoomAmbientMusicDialogRender((VoiceRoomActivity) getContext()), new DialogConfig.DialogSize(-2.0f, 1.0f)).show();
        } else if (id == R.id.iv_send_gift) {
            showGiftDialog("");
        } else if (id == R.id.iv_send_message) {
            getMVoiceRoomControlViewModel().viewEvent.postEvent(new ViewEvent(1, null));
        }
    }

    private final void showGiftDialog(String curUserId) {
        String avatar;
        VoiceRoomInfoModel.DataBean data;
        if (this.giftDialog == null) {
            Context context = getContext();
            String roomId = getVoiceRoomViewModel().getHostId();
            String targetId = getVoiceRoomViewModel().getHostId();
            String ownerName = getVoiceRoomViewModel().getOwnerName();
            VoiceRoomInfoModel roomInfo = getVoiceRoomViewModel().getVoiceRoomInfo();
            if (roomInfo == null || (data = roomInfo.getData()) == null) {
                avatar = null;
            } else {
                avatar = data.getAvatar();
            }
            this.giftDialog = new VoiceRoomGiftDialog(context, roomId, targetId, ownerName, avatar);
        }
        VoiceRoomGiftDialog voiceRoomGiftDialog = this.giftDialog;
        if (voiceRoomGiftDialog != null && !voiceRoomGiftDialog.isShowing()) {
            VoiceRoomGiftDialog voiceRoomGiftDialog2 = this.giftDialog;
            if (voiceRoomGiftDialog2 != null) {
                voiceRoomGiftDialog2.show();
            }
        }
        if (giftUsersObserver != null) {
            getVoiceRoomViewModel().getLiveUsers().removeObserver(giftUsersObserver);
        }
        giftUsersObserver = voiceRoomMBeans -> onLiveUsersChanged(this, curUserId, voiceRoomMBeans);
        getVoiceRoomViewModel().getLiveUsers().observe((LifecycleOwner) (VoiceRoomActivity) getContext(), giftUsersObserver);
    }

    private static final void onLiveUsersChanged(VoiceRoomOwnerBottomToolsLayout layout, String curUserId, VoiceRoomMBean[] it) {
        VoiceRoomGiftDialog voiceRoomGiftDialog;
        Intrinsics.checkNotNullParameter(layout, "this$0");
        Intrinsics.checkNotNullParameter(curUserId, "$curUserId");
        if (layout.giftDialog != null && (voiceRoomGiftDialog = layout.giftDialog) != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            voiceRoomGiftDialog.updateUsers(ArraysKt.toList(it), curUserId);
        }
    }

    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            if (findViewById == null) {
                view = null;
            } else {
                map.put(Integer.valueOf(i), findViewById);
                view = findViewById;
            }
        }
        return view;
    }

    public void clearCache() {
        this.viewCache.clear();
    }
}
