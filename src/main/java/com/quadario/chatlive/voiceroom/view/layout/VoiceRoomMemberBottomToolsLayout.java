package com.quadario.chatlive.voiceroom.view.layout;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Pair;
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
import com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel;
import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.stream.viewmodel.RankDialogViewModel;
import com.quadario.chatlive.voiceroom.view.activity.VoiceRoomActivity;
import com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomInviteMemberToRoomParentFragment;
import com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomShellDialogFragment;
import com.quadario.chatlive.voiceroom.viewmodel.IVoiceRoomViewModelWrapper;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomControlViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;
import com.quadario.libdd.EventTracker;
import com.quadario.libgift.view.dialog.VoiceRoomGiftDialog;
import com.quadario.libuikit.dialog.DialogBuilder;
import com.quadario.libuikit.dialog.core.DialogConfig;
import com.quadario.libuikit.dialog.core.DialogHelper;
import com.quadario.libuikit.dialog.factory.DialogRender;

import java.util.LinkedHashMap;
import java.util.Map;

@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0011\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u0003B%\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u0012\u0010'\u001a\u00020(2\b\u0010)\u001a\u0004\u0018\u00010 H\u0016J\u0010\u0010*\u001a\u00020(2\u0006\u0010+\u001a\u00020,H\u0002R\u001a\u0010\u000b\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001a\u0010\u0011\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u000e\"\u0004\b\u0013\u0010\u0010R\u001a\u0010\u0014\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u000e\"\u0004\b\u0016\u0010\u0010R\u001a\u0010\u0017\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u000e\"\u0004\b\u0019\u0010\u0010R\u001a\u0010\u001a\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001b\u0010\u000e\"\u0004\b\u001c\u0010\u0010R\u0010\u0010\u001d\u001a\u0004\u0018\u00010\u001eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u001f\u001a\u00020 X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b!\u0010\"\"\u0004\b#\u0010$R\u0010\u0010%\u001a\u0004\u0018\u00010&X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006-", d2 = {"Lcom/quadario/chatlive/voiceroom/view/layout/VoiceRoomMemberBottomToolsLayout;", "Landroid/widget/LinearLayout;", "Landroid/view/View$OnClickListener;", "Lcom/quadario/chatlive/voiceroom/viewmodel/IVoiceRoomViewModelWrapper;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "mIvGame", "Landroid/widget/ImageView;", "getMIvGame", "()Landroid/widget/ImageView;", "setMIvGame", "(Landroid/widget/ImageView;)V", "mIvInvite", "getMIvInvite", "setMIvInvite", "mIvMic", "getMIvMic", "setMIvMic", "mIvOperateM", "getMIvOperateM", "setMIvOperateM", "mIvSendGift", "getMIvSendGift", "setMIvSendGift", "mRankDialogViewModel", "Lcom/quadario/chatlive/stream/viewmodel/RankDialogViewModel;", "mTvSendMessage", "Landroid/view/View;", "getMTvSendMessage", "()Landroid/view/View;", "setMTvSendMessage", "(Landroid/view/View;)V", "voiceRoomGiftDialog", "Lcom/quadario/libgift/view/dialog/VoiceRoomGiftDialog;", "onClick", "", "v", "showGiftDialog", "curUserId", "", "libstream_release"}, xi = 48)
public final class VoiceRoomMemberBottomToolsLayout
    extends LinearLayout
    implements View.OnClickListener,
        IVoiceRoomViewModelWrapper
{
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private VoiceRoomGiftDialog voiceRoomGiftDialog;
    /** Feeds the seats to the gift dialog for the latest opening; the one before it goes. */
    private Observer<VoiceRoomMBean[]> giftUsersObserver;

    // Kotlin default-arguments constructor: mask bit 2 defaults attrs, bit 4 defaults defStyleAttr
    public VoiceRoomMemberBottomToolsLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    public final VoiceRoomViewModel getVoiceRoomViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getVoiceRoomViewModel(this);
    }

    @Override
    public final VoiceRoomControlViewModel getControllerViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getControllerViewModel(this);
    }

    @Override
    public final IMViewModel getIMViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getIMViewModel(this);
    }

    @Override
    public final IMViewModel getMIMViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getMIMViewModel(this);
    }

    @Override
    public final VoiceRoomControlViewModel getMVoiceRoomControlViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getMVoiceRoomControlViewModel(this);
    }

    @Override
    public final VoiceRoomViewModel getMVoiceRoomViewModel() {
        return IVoiceRoomViewModelWrapper.ViewModelWrapperDefaults.getMVoiceRoomViewModel(this);
    }

    public VoiceRoomMemberBottomToolsLayout(final Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        Intrinsics.checkNotNullParameter((Object)context, "context");
        View.inflate(context, R.layout.layout_voiceroom_member_bottomtools, (ViewGroup)this);

        View tvSendMessage = this.findViewById(R.id.tv_send_message);
        Intrinsics.checkNotNullExpressionValue(tvSendMessage, "findViewById<View>(R.id.tv_send_message)");
        mTvSendMessage = tvSendMessage;
        View ivMic = this.findViewById(R.id.iv_mic);
        Intrinsics.checkNotNullExpressionValue(ivMic, "findViewById<ImageView>(R.id.iv_mic)");
        mIvMic = (ImageView)ivMic;
        View ivGame = this.findViewById(R.id.iv_game);
        Intrinsics.checkNotNullExpressionValue(ivGame, "findViewById<ImageView>(R.id.iv_game)");
        mIvGame = (ImageView)ivGame;
        View ivInvite = this.findViewById(R.id.iv_invite);
        Intrinsics.checkNotNullExpressionValue(ivInvite, "findViewById<ImageView>(R.id.iv_invite)");
        mIvInvite = (ImageView)ivInvite;
        View ivSendGift = this.findViewById(R.id.iv_send_gift);
        Intrinsics.checkNotNullExpressionValue(ivSendGift, "findViewById<ImageView>(R.id.iv_send_gift)");
        mIvSendGift = (ImageView)ivSendGift;
        View ivOperateM = this.findViewById(R.id.iv_operate_m);
        Intrinsics.checkNotNullExpressionValue(ivOperateM, "findViewById<ImageView>(R.id.iv_operate_m)");
        mIvOperateM = (ImageView)ivOperateM;
        mTvSendMessage.setOnClickListener(this);
        mIvMic.setOnClickListener(this);
        mIvGame.setOnClickListener(this);
        mIvInvite.setOnClickListener(this);
        mIvSendGift.setOnClickListener(this);
        mIvOperateM.setOnClickListener(this);

        getMVoiceRoomViewModel().getInviteLive().observe((LifecycleOwner)context, (Observer<VoiceRoomUserChangeModel>)(it -> showJoinInviteDialog(context, this, it)));

        getMVoiceRoomViewModel().getLiveUsers().observe((LifecycleOwner)context, (Observer<VoiceRoomMBean[]>)(it -> updateBottomTools(this, it)));

        getMVoiceRoomControlViewModel().viewEvent.observeEvent((LifecycleOwner)context, it -> sendChatMessage(context, it));
        FragmentActivity activity = (FragmentActivity)context;
        mRankDialogViewModel = ViewModelUtils.getViewModel(activity, RankDialogViewModel.class);
        if (mRankDialogViewModel != null) {
            EventLiveData eventLiveData = mRankDialogViewModel.showGiftEvent;
            if (eventLiveData != null) {
                eventLiveData.observeEvent((LifecycleOwner)context, (Observer<Void>)(it -> onShowGiftEvent(this, it)));
            }
        }
        getMVoiceRoomViewModel().getOpenGiftDialog().observe((LifecycleOwner)activity, (Observer<String>)(it -> onGiftRequested(this, it)));
    }

    private ImageView mIvMic;
    private View mTvSendMessage;
    private ImageView mIvInvite;
    private ImageView mIvGame;
    private ImageView mIvOperateM;
    private ImageView mIvSendGift;
    private RankDialogViewModel mRankDialogViewModel;

    public final ImageView getMIvMic() {
        return this.mIvMic;
    }

    public final void setMIvMic(ImageView imageView) {
        Intrinsics.checkNotNullParameter((Object)imageView, "<set-?>");

        this.mIvMic = imageView;
    }

    public final View getMTvSendMessage() {
        return this.mTvSendMessage;
    }

    public final void setMTvSendMessage(View view) {
        Intrinsics.checkNotNullParameter((Object)view, "<set-?>");

        this.mTvSendMessage = view;
    }

    public final ImageView getMIvInvite() {
        return this.mIvInvite;
    }

    public final void setMIvInvite(ImageView imageView) {
        Intrinsics.checkNotNullParameter((Object)imageView, "<set-?>");

        this.mIvInvite = imageView;
    }

    public final ImageView getMIvGame() {
        return this.mIvGame;
    }

    public final void setMIvGame(ImageView imageView) {
        Intrinsics.checkNotNullParameter((Object)imageView, "<set-?>");

        this.mIvGame = imageView;
    }

    public final ImageView getMIvOperateM() {
        return this.mIvOperateM;
    }

    public final void setMIvOperateM(ImageView imageView) {
        Intrinsics.checkNotNullParameter((Object)imageView, "<set-?>");

        this.mIvOperateM = imageView;
    }

    public final ImageView getMIvSendGift() {
        return this.mIvSendGift;
    }

    public final void setMIvSendGift(ImageView imageView) {
        Intrinsics.checkNotNullParameter((Object)imageView, "<set-?>");

        this.mIvSendGift = imageView;
    }

    private static final void showJoinInviteDialog(final Context context, final VoiceRoomMemberBottomToolsLayout layout, VoiceRoomUserChangeModel it) {
        Intrinsics.checkNotNullParameter((Object)context, "$context");

        Intrinsics.checkNotNullParameter((Object)layout, "this$0");
        DialogBuilder dialogBuilder = new DialogBuilder();
        String string = context.getString(R.string.receive_join_voice_room_invite);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…e_join_voice_room_invite)");
        DialogBuilder dialogBuilder1 = dialogBuilder.setContent(string).setNegativeButton(context.getString(R.string.reject), (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int it) {
                layout.getMVoiceRoomViewModel().responseInviteLive(0);
            }
        })
        );

        dialogBuilder1.setPositiveButton(context.getString(R.string.just_agree_desc), (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int it) {
                ((VoiceRoomActivity)context).responseInvite();
            }
        })
        );

        DialogHelper.create(context, (DialogRender)dialogBuilder).show();
    }

    private static final void updateBottomTools(VoiceRoomMemberBottomToolsLayout layout, VoiceRoomMBean[] it) {
        Intrinsics.checkNotNullParameter((Object)layout, "this$0");
        layout.mIvMic.setVisibility((layout.getMVoiceRoomViewModel()).isLive() ? View.VISIBLE : View.GONE);
        if ((layout.getMVoiceRoomViewModel()).isLive() && (layout.getMVoiceRoomViewModel()).findSelfBean() != null) {
            VoiceRoomMBean voiceRoomMBean = (layout.getMVoiceRoomViewModel()).findSelfBean();
            if (voiceRoomMBean != null && voiceRoomMBean.isEnableAudio()) {
                layout.mIvMic.setImageResource(R.drawable.icon_vocieroom_mic_open);
            } else {
                layout.mIvMic.setImageResource(R.drawable.icon_vocieroom_mic_close);
            }
        }
        layout.mIvOperateM.setBackgroundResource((layout.getMVoiceRoomViewModel()).findSelfBean() == null ? R.drawable.icon_vocieroom_apply_online : R.drawable.icon_vocieroom_hangup);
    }

    // Type 1 (the send-message tap) opens the room's text input.
    private static final void sendChatMessage(Context context, ViewEvent it) {
        if (it.type == 1) {
            DialogHelper.create(context, new VoiceRoomMessageInputDialogRender((FragmentActivity) context), new DialogConfig.DialogSize(-2.0f, 1.0f)).show();
        }
    }

    private static final void onShowGiftEvent(VoiceRoomMemberBottomToolsLayout layout, Void it) {
        Intrinsics.checkNotNullParameter((Object)layout, "this$0");
        layout.showGiftDialog("");
    }

    private static final void onGiftRequested(VoiceRoomMemberBottomToolsLayout layout, String it) {
        Intrinsics.checkNotNullParameter((Object)layout, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        layout.showGiftDialog(it);
    }

    @Override
    public void onClick(View view) {
        Integer id = view != null ? Integer.valueOf(view.getId()) : null;

        int targetId = R.id.tv_send_message;
        if (id == null || id.intValue() != targetId) {
            targetId = R.id.iv_mic;
            if (id == null || id.intValue() != targetId) {
                targetId = R.id.iv_game;
                if (id == null || id.intValue() != targetId) {
                    targetId = R.id.iv_invite;
                    if (id == null || id.intValue() != targetId) {
                        targetId = R.id.iv_send_gift;
                        if (id == null || id.intValue() != targetId) {
                            targetId = R.id.iv_operate_m;
                            if (id != null && id.intValue() == targetId) {
                                VoiceRoomMBean[] value = (VoiceRoomMBean[])(getMVoiceRoomViewModel()).getLiveUsers().getValue();
                                if (value != null) {
                                    if (!value[0].isLegal()) {
                                        return;
                                    }
                                    if ((getMVoiceRoomViewModel()).findSelfBean() == null) {
                                        EventTracker.track("JionGroupChat", new Pair("fromSource", "1"));
                                        ((VoiceRoomActivity)getContext()).applyM(null);
                                    } else {
                                        DialogBuilder dialogBuilder = new DialogBuilder();
                                        String string = getContext().getString(R.string.ensure_level_voice_party);
                                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri…ensure_level_voice_party)");
                                        dialogBuilder.setContent(string).setPositiveButton((String)null, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                                            public final void onClick(DialogInterface dialogInterface, int it) {
                                                EventTracker.track("DisconnectGroupChat");
                                                (getMVoiceRoomViewModel()).leaveLive();
                                            }
                                        })
                                        );

                                        DialogHelper.create(getContext(), (DialogRender)dialogBuilder).show();
                                    }
                                }
                            }
                        } else {
                            showGiftDialog("");
                        }
                    } else {
                        EventTracker.track("clickGroupRoomInvite", new Pair("fromSource", "3"));
                        String string = getContext().getString(R.string.invite_other_into_room);
                        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.invite_other_into_room)");
                        (new VoiceRoomShellDialogFragment.Builder()).setTitle(string, 1).setContentFragment(VoiceRoomInviteMemberToRoomParentFragment.Companion.newInstance()).build()
                                .show(((VoiceRoomActivity)getContext()).getSupportFragmentManager(), (VoiceRoomInviteMemberToRoomParentFragment.Companion.getClass()).getCanonicalName());
                    }
                } else {
                    DialogHelper.create((Context)(VoiceRoomActivity)getContext(), (DialogRender)(new VoiceRoomGameDialogRender((VoiceRoomActivity)getContext())), new DialogConfig.DialogSize((float)-2, 1.0F)).show();
                }
            } else {
                VoiceRoomMBean voiceRoomMBean = (getMVoiceRoomViewModel()).findSelfBean();
                if (voiceRoomMBean != null) {
                    if (voiceRoomMBean.isEnableAudio()) {
                        EventTracker.track("clickCloseMicrophone");
                        getMVoiceRoomViewModel().muteLocalAudioStream(true);
                        getMIvMic().setImageResource(R.drawable.icon_vocieroom_mic_close);
                    } else {
                        getMVoiceRoomViewModel().muteLocalAudioStream(false);
                        getMIvMic().setImageResource(R.drawable.icon_vocieroom_mic_open);
                    }
                }
            }
        } else {
            getMVoiceRoomControlViewModel().viewEvent.postEvent(new ViewEvent(1, null));
        }
    }

    private final void showGiftDialog(String curUserId) {
        if (this.voiceRoomGiftDialog == null) {
            Context context = getContext();
            String roomId = getVoiceRoomViewModel().getHostId();
            String targetId = getVoiceRoomViewModel().getHostId();
            String ownerName = getVoiceRoomViewModel().getOwnerName();
            VoiceRoomInfoModel voiceRoomInfoModel = getVoiceRoomViewModel().getVoiceRoomInfo();
            String avatar = null;
            if (voiceRoomInfoModel != null) {
                VoiceRoomInfoModel.DataBean dataBean = voiceRoomInfoModel.getData();
                if (dataBean != null) {
                    avatar = dataBean.getAvatar();
                }
            }
            this.voiceRoomGiftDialog = new VoiceRoomGiftDialog(context, roomId, targetId, ownerName, avatar);
        }
        VoiceRoomGiftDialog dialog = this.voiceRoomGiftDialog;
        if (dialog != null && !dialog.isShowing()) {
            VoiceRoomGiftDialog shownDialog = this.voiceRoomGiftDialog;
            if (shownDialog != null) {
                shownDialog.show();
            }
        }
        if (giftUsersObserver != null) {
            getVoiceRoomViewModel().getLiveUsers().removeObserver(giftUsersObserver);
        }
        giftUsersObserver = it -> updateGiftDialogUsers(this, curUserId, it);
        getVoiceRoomViewModel().getLiveUsers().observe((LifecycleOwner)(VoiceRoomActivity)getContext(), giftUsersObserver);
    }

    private static final void updateGiftDialogUsers(VoiceRoomMemberBottomToolsLayout layout, String curUserId, VoiceRoomMBean[] it) {
        Intrinsics.checkNotNullParameter((Object)layout, "this$0");
        Intrinsics.checkNotNullParameter((Object)curUserId, "$curUserId");
        VoiceRoomGiftDialog dialog = layout.voiceRoomGiftDialog;
        if (dialog != null) {
            Intrinsics.checkNotNullExpressionValue(it, "it");
            dialog.updateUsers(ArraysKt.toList(it), curUserId);
        }
    }

    public VoiceRoomMemberBottomToolsLayout(Context context) {


        this(context, null, 0, 6, null);
    }

    public VoiceRoomMemberBottomToolsLayout(Context context, AttributeSet attributeSet) {


        this(context, attributeSet, 0, 4, null);
    }

    // Looks up a child view by id, remembering hits in viewCache
    public View findCachedViewById(int viewId) {
        Map<Integer, View> cache = viewCache;
        View view = cache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            if (view == null) {
                view = null;
            } else {
                cache.put(viewId, view);
            }
        }
        return view;
    }

    public void clearFindViewByIdCache() {
        viewCache.clear();
    }

}
