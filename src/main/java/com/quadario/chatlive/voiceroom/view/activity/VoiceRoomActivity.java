package com.quadario.chatlive.voiceroom.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.barlibrary.ImmersionBar;
import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.base.view.activity.BaseLiveStreamActivity;
import com.quadario.chatlive.base.view.layout.EnterRoomForegroundView;
import com.quadario.chatlive.base.viewmodel.IMViewModel;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.biz2.model.config.GiftListModel;
import com.quadario.chatlive.biz2.model.im.RoomGift;
import com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel;
import com.quadario.chatlive.biz2.model.turnplate.RoomFunStatusModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomChangeBgModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomFinishModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomNoticeModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomScoreModel;
import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.account.event.EventBus;
import com.quadario.chatlive.guard.viewmodel.OpenGuardViewModel;
import com.quadario.chatlive.image.ImageLoader2;
import com.quadario.chatlive.image.glide.GlideRequest;
import com.quadario.chatlive.live.view.activity.LiveEndActivity;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.stream.view.activity.StreamEndActivity;
import com.quadario.chatlive.stream.view.layout.EnterGifLayout;
import com.quadario.chatlive.util.NotificationUtils;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomMemberFragment;
import com.quadario.chatlive.voiceroom.view.fragment.VoiceRoomShellDialogFragment;
import com.quadario.chatlive.voiceroom.view.layout.VoiceRoomMemberBottomToolsLayout;
import com.quadario.chatlive.voiceroom.view.layout.VoiceRoomOwnerBottomToolsLayout;
import com.quadario.chatlive.voiceroom.view.layout.VoiceTurnPlateLayout;
import com.quadario.chatlive.voiceroom.viewmodel.LuckyTurnplateViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomControlViewModel;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;
import com.quadario.libdd.EventTracker;
import com.quadario.libgift.animator.AnimatorData;
import com.quadario.libgift.animator.GiftPlayListener;
import com.quadario.libgift.animator.GiftPlayView;
import com.quadario.libgift.view.layout.GiftBannerLayout;
import com.quadario.libsocket.core.SocketManager;
import com.quadario.libuikit.dialog.DialogBuilder;
import com.quadario.libuikit.dialog.core.DialogHelper;
import com.quadario.libuikit.dialog.factory.DialogRender;
import com.quadario.chatlive.storage.PreferenceStore;
import com.quadario.chatlive.storage.StorageKey;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 语音房间,观众端和主播端是同一个页面
 */
@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0\u00bc\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u000e\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\t\b\u0007\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010V\u001a\u00020WH\u0002J\u0017\u0010X\u001a\u00020W2\n\b\u0002\u0010Y\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\u0002\u0010ZJ\b\u0010[\u001a\u00020WH\u0002J\b\u0010\\\u001a\u00020WH\u0002J\b\u0010]\u001a\u00020WH\u0002J\u0006\u0010^\u001a\u00020WJ\b\u0010_\u001a\u00020WH\u0002J\b\u0010`\u001a\u00020WH\u0002J\b\u0010a\u001a\u00020WH\u0002J\"\u0010b\u001a\u00020W2\u0006\u0010c\u001a\u00020\u00042\u0006\u0010d\u001a\u00020\u00042\b\u0010e\u001a\u0004\u0018\u00010fH\u0014J\b\u0010g\u001a\u00020WH\u0016J\u0012\u0010h\u001a\u00020W2\b\u0010i\u001a\u0004\u0018\u00010jH\u0014J\b\u0010k\u001a\u00020WH\u0014J\b\u0010l\u001a\u00020WH\u0014J\b\u0010m\u001a\u00020WH\u0014J\u0006\u0010n\u001a\u00020WJ\b\u0010o\u001a\u00020WH\u0002J\u0010\u0010p\u001a\u00020W2\u0006\u0010q\u001a\u00020;H\u0002J\b\u0010r\u001a\u00020WH\u0002R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082.\u00a2\u0006\u0002\n\0R\u0012\u0010\u000b\u001a\u00020\f8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\u0011\u001a\u00020\u0012X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016R\u001a\u0010\u0017\u001a\u00020\u0018X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u000e\u0010\u001c\u001a\u00020\u001dX\u0082.\u00a2\u0006\u0002\n\0R\u001a\u0010\u001e\u001a\u00020\u001fX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#R\u000e\u0010$\u001a\u00020%X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010&\u001a\u00020'X\u0082.\u00a2\u0006\u0002\n\0R\u0012\u0010(\u001a\u00020\f8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010)\u001a\u0004\u0018\u00010*X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010+\u001a\u0004\u0018\u00010,X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010-\u001a\u00020.X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b/\u00100\"\u0004\b1\u00102R\u001b\u00103\u001a\u0002048FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b7\u00108\u001a\u0004\b5\u00106R \u00109\u001a\b\u0012\u0004\u0012\u00020;0:X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b<\u0010=\"\u0004\b>\u0010?R\u001a\u0010@\u001a\u00020\fX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\bA\u0010B\"\u0004\bC\u0010DR\u0014\u0010E\u001a\u0004\u0018\u00010F8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010G\u001a\u0004\u0018\u00010,X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010H\u001a\u00020IX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bJ\u0010K\"\u0004\bL\u0010MR\u001a\u0010N\u001a\u00020OX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\bP\u0010Q\"\u0004\bR\u0010SR\u0010\u0010T\u001a\u0004\u0018\u00010UX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006s", d2 = {"Lcom/quadario/chatlive/voiceroom/view/activity/VoiceRoomActivity;", "Lcom/quadario/chatlive/base/view/activity/BaseLiveStreamActivity;", "()V", "ERROR_NO_IN_BLACKLIST", "", "getERROR_NO_IN_BLACKLIST", "()I", "enterGifLayout", "Lcom/quadario/chatlive/stream/view/layout/EnterGifLayout;", "enterRoomForegroundView", "Lcom/quadario/chatlive/base/view/layout/EnterRoomForegroundView;", "fromSource", "", "giftBannerLayout", "Lcom/quadario/libgift/view/layout/GiftBannerLayout;", "giftPlayView", "Lcom/quadario/libgift/animator/GiftPlayView;", "imViewModel", "Lcom/quadario/chatlive/base/viewmodel/IMViewModel;", "getImViewModel", "()Lcom/quadario/chatlive/base/viewmodel/IMViewModel;", "setImViewModel", "(Lcom/quadario/chatlive/base/viewmodel/IMViewModel;)V", "isFromStartLive", "", "()Z", "setFromStartLive", "(Z)V", "ivBg", "Landroid/widget/ImageView;", "luckyTurnplateViewModel", "Lcom/quadario/chatlive/voiceroom/viewmodel/LuckyTurnplateViewModel;", "getLuckyTurnplateViewModel", "()Lcom/quadario/chatlive/voiceroom/viewmodel/LuckyTurnplateViewModel;", "setLuckyTurnplateViewModel", "(Lcom/quadario/chatlive/voiceroom/viewmodel/LuckyTurnplateViewModel;)V", "mCompositeDisposable", "Lio/reactivex/disposables/CompositeDisposable;", "mFlBottomtoolsContainer", "Landroid/widget/FrameLayout;", "mHostId", "mImmersionBar", "Lcom/gyf/barlibrary/ImmersionBar;", "mTvInCome", "Landroid/widget/TextView;", "openGuardViewModel", "Lcom/quadario/chatlive/guard/viewmodel/OpenGuardViewModel;", "getOpenGuardViewModel", "()Lcom/quadario/chatlive/guard/viewmodel/OpenGuardViewModel;", "setOpenGuardViewModel", "(Lcom/quadario/chatlive/guard/viewmodel/OpenGuardViewModel;)V", "permissions", "Lcom/tbruyelle/rxpermissions2/RxPermissions;", "getPermissions", "()Lcom/tbruyelle/rxpermissions2/RxPermissions;", "permissions$delegate", "Lkotlin/Lazy;", "roomGiftObserver", "Landroidx/lifecycle/Observer;", "Lcom/quadario/chatlive/biz2/model/im/RoomGift;", "getRoomGiftObserver", "()Landroidx/lifecycle/Observer;", "setRoomGiftObserver", "(Landroidx/lifecycle/Observer;)V", "roomNotice", "getRoomNotice", "()Ljava/lang/String;", "setRoomNotice", "(Ljava/lang/String;)V", "startVoiceRoomData", "Lcom/quadario/chatlive/biz2/model/stream/StartVoiceRoomModel$DataBean;", "tvPost", "voiceRoomControlViewModel", "Lcom/quadario/chatlive/voiceroom/viewmodel/VoiceRoomControlViewModel;", "getVoiceRoomControlViewModel", "()Lcom/quadario/chatlive/voiceroom/viewmodel/VoiceRoomControlViewModel;", "setVoiceRoomControlViewModel", "(Lcom/quadario/chatlive/voiceroom/viewmodel/VoiceRoomControlViewModel;)V", "voiceRoomViewModel", "Lcom/quadario/chatlive/voiceroom/viewmodel/VoiceRoomViewModel;", "getVoiceRoomViewModel", "()Lcom/quadario/chatlive/voiceroom/viewmodel/VoiceRoomViewModel;", "setVoiceRoomViewModel", "(Lcom/quadario/chatlive/voiceroom/viewmodel/VoiceRoomViewModel;)V", "voiceTurnPlateLayout", "Lcom/quadario/chatlive/voiceroom/view/layout/VoiceTurnPlateLayout;", "addBottomToolsView", "", "applyM", "sort", "(Ljava/lang/Integer;)V", "endLiveStatusHandle", "hideGiftBanner", "initData", "initImmersionBar", "initObserve", "initView", "initViewModel", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onBackPressed", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onResume", "onStop", "responseInvite", "showBindPhoneDialog", "showGiftBanner", "roomGift", "showReConfirmDialog", "libstream_release"}, xi = 48)
public final class VoiceRoomActivity extends BaseLiveStreamActivity {

    public VoiceRoomViewModel voiceRoomViewModel;

    public VoiceRoomControlViewModel voiceRoomControlViewModel;

    public IMViewModel imViewModel;

    public OpenGuardViewModel openGuardViewModel;

    public LuckyTurnplateViewModel luckyTurnplateViewModel;

    private ImmersionBar mImmersionBar;

    private ImageView ivBg;

    private TextView mTvInCome;

    private TextView tvPost;

    private FrameLayout mFlBottomtoolsContainer;

    public StartVoiceRoomModel.DataBean startVoiceRoomData;

    private boolean isFromStartLive;

    private EnterGifLayout enterGifLayout;

    private GiftPlayView giftPlayView;

    private EnterRoomForegroundView enterRoomForegroundView;

    private GiftBannerLayout giftBannerLayout;

    private VoiceTurnPlateLayout voiceTurnPlateLayout;

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    public String mHostId = "";

    public String fromSource = "";

    private final int ERROR_NO_IN_BLACKLIST = 1002005;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private final Lazy permissions$delegate = LazyKt.lazy((Function0) new RxPermissionsFactory());

    private String roomNotice = "";

    private Observer<RoomGift> roomGiftObserver = roomGift -> onRoomGiftReceived(this, roomGift);

    @Metadata(k = 3, mv = {1, 6, 0}, d1 = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "Lcom/tbruyelle/rxpermissions2/RxPermissions;", "invoke"}, xi = 48)
    final class RxPermissionsFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return createRxPermissions();
        }

        public final RxPermissions createRxPermissions() {
            return new RxPermissions(VoiceRoomActivity.this);
        }

        RxPermissionsFactory() {
            super(0);
        }
    }

    public final int getERROR_NO_IN_BLACKLIST() {
        return ERROR_NO_IN_BLACKLIST;
    }

    public final RxPermissions getPermissions() {
        return (RxPermissions) permissions$delegate.getValue();
    }

    public final void setVoiceRoomControlViewModel(VoiceRoomControlViewModel controlViewModel) {
        Intrinsics.checkNotNullParameter(controlViewModel, "<set-?>");
        voiceRoomControlViewModel = controlViewModel;
    }

    public final VoiceRoomControlViewModel getVoiceRoomControlViewModel() {
        VoiceRoomControlViewModel controlViewModel = voiceRoomControlViewModel;
        if (controlViewModel != null) {
            return controlViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("voiceRoomControlViewModel");
        return null;
    }

    public final void setVoiceRoomViewModel(VoiceRoomViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<set-?>");
        voiceRoomViewModel = viewModel;
    }

    public final VoiceRoomViewModel getVoiceRoomViewModel() {
        VoiceRoomViewModel viewModel = voiceRoomViewModel;
        if (viewModel != null) {
            return viewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("voiceRoomViewModel");
        return null;
    }

    public final void setImViewModel(IMViewModel imViewModel) {
        Intrinsics.checkNotNullParameter(imViewModel, "<set-?>");
        this.imViewModel = imViewModel;
    }

    public final IMViewModel getImViewModel() {
        IMViewModel imViewModel = this.imViewModel;
        if (imViewModel != null) {
            return imViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("imViewModel");
        return null;
    }

    public final void setOpenGuardViewModel(OpenGuardViewModel openGuardViewModel) {
        Intrinsics.checkNotNullParameter(openGuardViewModel, "<set-?>");
        this.openGuardViewModel = openGuardViewModel;
    }

    public final OpenGuardViewModel getOpenGuardViewModel() {
        OpenGuardViewModel openGuardViewModel = this.openGuardViewModel;
        if (openGuardViewModel != null) {
            return openGuardViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("openGuardViewModel");
        return null;
    }

    public final void setLuckyTurnplateViewModel(LuckyTurnplateViewModel luckyTurnplateViewModel) {
        Intrinsics.checkNotNullParameter(luckyTurnplateViewModel, "<set-?>");
        this.luckyTurnplateViewModel = luckyTurnplateViewModel;
    }

    public final LuckyTurnplateViewModel getLuckyTurnplateViewModel() {
        LuckyTurnplateViewModel luckyTurnplateViewModel = this.luckyTurnplateViewModel;
        if (luckyTurnplateViewModel != null) {
            return luckyTurnplateViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("luckyTurnplateViewModel");
        return null;
    }

    public final void setRoomNotice(String roomNotice) {
        Intrinsics.checkNotNullParameter(roomNotice, "<set-?>");
        this.roomNotice = roomNotice;
    }

    public final String getRoomNotice() {
        return roomNotice;
    }

    public final void setFromStartLive(boolean fromStartLive) {
        isFromStartLive = fromStartLive;
    }

    public final boolean isFromStartLive() {
        return isFromStartLive;
    }

    public final void setRoomGiftObserver(Observer<RoomGift> roomGiftObserver) {
        Intrinsics.checkNotNullParameter(roomGiftObserver, "<set-?>");
        this.roomGiftObserver = roomGiftObserver;
    }

    public final Observer<RoomGift> getRoomGiftObserver() {
        return roomGiftObserver;
    }

    private static final void onRoomGiftReceived(VoiceRoomActivity activity, RoomGift roomGift) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        GiftPlayView giftPlayView = null;
        GiftListModel.DataBean dataBean = UserManager.getInstance().getGiftManager().getGift(roomGift.giftid);
        if (dataBean != null && Intrinsics.areEqual((Object) dataBean.supergift, (Object) "1")) {
            GiftPlayView giftPlayView2 = activity.giftPlayView;
            if (giftPlayView2 != null) {
                giftPlayView = giftPlayView2;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("giftPlayView");
            }
            Intrinsics.checkNotNullExpressionValue(roomGift, "roomGift");
            giftPlayView.play(roomGift, 3, new GiftPlayListener() {
                @Override
                public void onAnimationStart(AnimatorData animatorData) {
                    Intrinsics.checkNotNullParameter(animatorData, "animatorData");
                    RoomGift playingGift = animatorData.roomGift;
                    Intrinsics.checkNotNullExpressionValue(playingGift, "animatorData.roomGift");
                    activity.showGiftBanner(playingGift);
                }

                @Override
                public void onAnimationEnd(String giftId) {
                    Intrinsics.checkNotNullParameter(giftId, "giftId");
                    activity.hideGiftBanner();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getVoiceRoomControlViewModel().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setHostId(mHostId);
        isFromStartLive = startVoiceRoomData != null;
        setContentView(R.layout.activity_voice_room);
        EventTracker.track("enterGroupChatRoom", new Pair("fromSource", fromSource));
        View findViewById = findViewById(R.id.iv_bg);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<ImageView>(R.id.iv_bg)");
        ivBg = (ImageView) findViewById;
        initView();
        initViewModel();
        initObserve();
        initData();
        VoiceRoomViewModel voiceRoomViewModel = getVoiceRoomViewModel();
        VoiceRoomActivity voiceRoomActivity = this;
        voiceRoomViewModel.getChangeBg().observe(
                voiceRoomActivity,
                voiceRoomChangeBgModel -> loadBackgroundImage(voiceRoomActivity, voiceRoomChangeBgModel)
        );
        View findViewById2 = findViewById(R.id.fl_bottomtools_container);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById<FrameLayout\u2026fl_bottomtools_container)");
        mFlBottomtoolsContainer = (FrameLayout) findViewById2;
        TextView postView = (TextView) findViewById(R.id.tv_voice_room_post);
        tvPost = postView;
        if (postView != null) {
            postView.setOnClickListener(
                    view -> openRoomNoticeEditor(voiceRoomActivity, view));
        }

        findViewById(R.id.tv_voice_room_member_count).setOnClickListener(view -> openMemberList(voiceRoomActivity));
        TextView followView = (TextView) findViewById(R.id.btn_master_room_follows);
        if (Intrinsics.areEqual((Object) UserManager.getInstance().getUid(), (Object) getHostId())) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setOnClickListener(view -> getImViewModel().follow());
            getImViewModel().isFollowed.observe((LifecycleOwner) this, followed -> showFollowState(followView, followed));
        }

        ImageView closeRoomView = (ImageView) findViewById(R.id.iv_close_master_play);
        closeRoomView.setOnClickListener(
                view -> onCloseRoomClicked(voiceRoomActivity, view));
        voiceTurnPlateLayout = (VoiceTurnPlateLayout) findViewById(R.id.voiceTurnPlateLayout);
        addBottomToolsView();
    }

    private static final void loadBackgroundImage(VoiceRoomActivity activity, VoiceRoomChangeBgModel model) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        GlideRequest<Drawable> apply = ImageLoader2.with((FragmentActivity) activity).load(model.imgUrl).applyDefaultOptions();
        ImageView imageView = activity.ivBg;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBg");
            imageView = null;
        }
        apply.into(imageView);
    }

    private static final void openRoomNoticeEditor(VoiceRoomActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.getVoiceRoomViewModel().isHost()) {
            EventTracker.track("clickGroupRoomNotice", new Pair("roleType", "1"));
            EditPostActivity.Companion.intentActivity((Context) activity, activity.roomNotice, true);
            return;
        }
        EventTracker.track("clickGroupRoomNotice", new Pair("roleType", "2"));
        EditPostActivity.Companion.intentActivity((Context) activity, activity.roomNotice, false);
    }

    /** The room's member list (owner first, then the members) in the room's sheet. */
    private static void openMemberList(VoiceRoomActivity activity) {
        new VoiceRoomShellDialogFragment.Builder().setTitle("", 0)
                .setContentFragment(VoiceRoomMemberFragment.newInstance())
                .build()
                .show(activity.getSupportFragmentManager(), VoiceRoomMemberFragment.class.getName());
    }

    /** The follow button reads "Followed" and takes no more taps once the user follows the host. */
    private static void showFollowState(TextView followView, Boolean followed) {
        followView.setEnabled(!followed);
        followView.setText(followed ? R.string.voice_room_followed : R.string.voice_room_follow);
    }

    private static final void onCloseRoomClicked(VoiceRoomActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        EventTracker.track("clickCloseVoiceRoom");
        activity.onBackPressed();
    }

    private final void initView() {
        mTvInCome = (TextView) findViewById(R.id.tv_master_room_show_money);
        View findViewById = findViewById(R.id.ll_high_level_in_room);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.ll_high_level_in_room)");
        enterGifLayout = (EnterGifLayout) findViewById;
        View findViewById2 = findViewById(R.id.animation_container);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.animation_container)");
        giftPlayView = (GiftPlayView) findViewById2;
        View findViewById3 = findViewById(R.id.enter_room_foreground_view);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.enter_room_foreground_view)");
        enterRoomForegroundView = (EnterRoomForegroundView) findViewById3;
        View findViewById4 = findViewById(R.id.giftBannerLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.giftBannerLayout)");
        giftBannerLayout = (GiftBannerLayout) findViewById4;
        EnterGifLayout enterGifLayout = this.enterGifLayout;
        GiftPlayView giftPlayView = null;
        if (enterGifLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("enterGifLayout");
            enterGifLayout = null;
        }
        GiftPlayView giftPlayView2 = this.giftPlayView;
        if (giftPlayView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("giftPlayView");
        } else {
            giftPlayView = giftPlayView2;
        }
        EnterRoomForegroundView enterRoomForegroundView = this.enterRoomForegroundView;
        if (enterRoomForegroundView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("enterRoomForegroundView");
            enterRoomForegroundView = null;
        }
        enterGifLayout.bindPlayViews(giftPlayView, enterRoomForegroundView);
    }

    private final void initViewModel() {
        FragmentActivity activity = (FragmentActivity) this;
        ViewModel controlViewModel = ViewModelUtils.getViewModel(activity, VoiceRoomControlViewModel.class);
        Intrinsics.checkNotNullExpressionValue(controlViewModel, "get(this, VoiceRoomControlViewModel::class.java)");
        setVoiceRoomControlViewModel((VoiceRoomControlViewModel) controlViewModel);
        ViewModel roomViewModel = ViewModelUtils.getViewModel(activity, VoiceRoomViewModel.class);
        Intrinsics.checkNotNullExpressionValue(roomViewModel, "get(this, VoiceRoomViewModel::class.java)");
        setVoiceRoomViewModel((VoiceRoomViewModel) roomViewModel);
        ViewModel chatViewModel = ViewModelUtils.getViewModel(activity, IMViewModel.class);
        Intrinsics.checkNotNullExpressionValue(chatViewModel, "get(this, IMViewModel::class.java)");
        setImViewModel((IMViewModel) chatViewModel);
        ViewModel guardViewModel = ViewModelUtils.getViewModel(activity, OpenGuardViewModel.class);
        Intrinsics.checkNotNullExpressionValue(guardViewModel, "get(this, OpenGuardViewModel::class.java)");
        setOpenGuardViewModel((OpenGuardViewModel) guardViewModel);
        ViewModel turnplateViewModel = ViewModelUtils.getViewModel(activity, LuckyTurnplateViewModel.class);
        Intrinsics.checkNotNullExpressionValue(turnplateViewModel, "get(this, LuckyTurnplateViewModel::class.java)");
        setLuckyTurnplateViewModel((LuckyTurnplateViewModel) turnplateViewModel);
    }

    private final void initObserve() {
        VoiceRoomControlViewModel controlViewModel = getVoiceRoomControlViewModel();
        MutableLiveData infoData = controlViewModel.getVoiceRoomInfo();
        LifecycleOwner lifecycleOwner = (LifecycleOwner) this;
        VoiceRoomActivity voiceRoomActivity = this;
        infoData.observe(
                lifecycleOwner,
                (Observer<VoiceRoomInfoModel>) voiceRoomInfoModel -> handleRoomInfo(voiceRoomActivity, voiceRoomInfoModel)
        );
        VoiceRoomViewModel roomViewModel = getVoiceRoomViewModel();
        roomViewModel.getStartLiveSuccess().observeEvent(
                lifecycleOwner,
                unit -> onRoomJoined(voiceRoomActivity, unit)
        );
        IMViewModel chatViewModel = getImViewModel();
        chatViewModel.notificationCheckEvent.observeEvent(lifecycleOwner, unused -> onNotificationCheck(voiceRoomActivity, unused));
        VoiceRoomViewModel roomViewModel2 = getVoiceRoomViewModel();
        roomViewModel2.getRoomNotice().observe(
                lifecycleOwner,
                voiceRoomNoticeModel -> onNoticeUpdated(voiceRoomActivity, voiceRoomNoticeModel)
        );
        roomViewModel2.getVoiceRoomScore().observe(lifecycleOwner, voiceRoomScoreModel ->
                onScoreChanged(voiceRoomActivity, voiceRoomScoreModel));
        roomViewModel2.getApplyLive().observe(lifecycleOwner, booleanStateModel ->
                showResultError(voiceRoomActivity, booleanStateModel));
        if (!isFromStartLive) {
            roomViewModel2.getLiveFinish().observe(lifecycleOwner, voiceRoomUserChangeModel ->
                            onRoomEnded(voiceRoomActivity, voiceRoomUserChangeModel));
        } else {
            roomViewModel2.getFinishLive().observe(lifecycleOwner, voiceRoomFinishModel ->
                            onStreamEnded(voiceRoomActivity, voiceRoomFinishModel));
        }

        getOpenGuardViewModel().loadGuardInfo(getHostId());
        SocketManager.getInstance().getChatRoom(getImViewModel().getChatRoomId()).roomGiftData.observeEvent(lifecycleOwner, roomGiftObserver);
        LuckyTurnplateViewModel turnplateViewModel = getLuckyTurnplateViewModel();
        turnplateViewModel.getRoomFunStatusLiveData().observe(lifecycleOwner, roomFunStatusModel ->
                onRoomFunStatusChanged(voiceRoomActivity, roomFunStatusModel));
    }

    private static final void handleRoomInfo(VoiceRoomActivity activity, VoiceRoomInfoModel it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (it.errCode == activity.ERROR_NO_IN_BLACKLIST) {
            ToastUtil.show((Context) activity, activity.getString(R.string.you_have_no_permission_to_enter_this_room));
            activity.finish();
        } else if (it.getData() != null && !Intrinsics.areEqual((Object) it.getData().getPlayStatus(), (Object) "0") && (activity.isFromStartLive || !Intrinsics.areEqual((Object) it.getData().getUid(), (Object) UserManager.getInstance().getUid()))) {
            GlideRequest<Drawable> apply = ImageLoader2.with((FragmentActivity) activity).load(it.getData().getPhoto().getImgurl()).applyDefaultOptions();
            ImageView imageView = activity.ivBg;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivBg");
                imageView = null;
            }
            apply.into(imageView);
            VoiceRoomViewModel voiceRoomViewModel = activity.getVoiceRoomViewModel();
            LifecycleOwner lifecycleOwner = (LifecycleOwner) activity;
            Intrinsics.checkNotNullExpressionValue(it, "it");
            voiceRoomViewModel.initAudience(lifecycleOwner, it);
            VoiceTurnPlateLayout voiceTurnPlateLayout = activity.voiceTurnPlateLayout;
            if (voiceTurnPlateLayout != null) {
                voiceTurnPlateLayout.refresh();
            }
        } else {
            activity.endLiveStatusHandle();
        }
    }

    private static final void onRoomJoined(VoiceRoomActivity activity, Unit it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.isFromStartLive) {
            activity.getImViewModel().initIm();
            IMViewModel imViewModel = activity.getImViewModel();
            imViewModel.joinChatRoom(activity.getHostId(), "host");
            VoiceRoomControlViewModel voiceRoomControlViewModel = activity.getVoiceRoomControlViewModel();
            String hostId = activity.getHostId();
            Intrinsics.checkNotNullExpressionValue(hostId, "hostId");
            voiceRoomControlViewModel.loadVoiceRoomInfo(hostId);
        }
    }

    private static final void onNotificationCheck(VoiceRoomActivity activity, Void it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (!NotificationUtils.isNotificationEnabled((Context) activity)) {
            activity.showTurnOnNotificationDialog();
        } else {
            activity.getImViewModel().onNotificationChecked();
        }
    }

    private static final void onNoticeUpdated(VoiceRoomActivity activity, VoiceRoomNoticeModel it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String content = it.content;
        Intrinsics.checkNotNullExpressionValue(content, "it.content");
        activity.roomNotice = content;
    }

    /** The income label shows the score that the room's host has received. */
    private static void onScoreChanged(VoiceRoomActivity activity, VoiceRoomScoreModel it) {
        if (activity.mTvInCome != null && Intrinsics.areEqual(it.hostId, activity.getHostId())) {
            activity.mTvInCome.setText(it.hostScore);
        }
    }

    private static final void showResultError(VoiceRoomActivity activity, BooleanStateModel it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (it.errCode != 0) {
            ToastUtil.show((Context) activity, it.errMsg);
        }
    }

    private static final void onRoomEnded(VoiceRoomActivity activity, VoiceRoomUserChangeModel it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        VoiceRoomInfoModel infoData = (VoiceRoomInfoModel) activity.getVoiceRoomControlViewModel().getVoiceRoomInfo().getValue();
        VoiceRoomInfoModel.DataBean data = infoData == null ? null : infoData.getData();
        LiveEndActivity.start((Context) activity, activity.getString(R.string.voice_room_party_end), data == null ? null : data.getPersonNum(), data == null ? null : data.getAvatar(), data == null ? null : data.getNick(), data == null ? null : data.getUid(), "1", Intrinsics.areEqual(activity.getImViewModel().isFollowed.getValue(), Boolean.valueOf(true)) ? "1" : "0");
        VoiceTurnPlateLayout voiceTurnPlateLayout = activity.voiceTurnPlateLayout;
        boolean turnplateVisible = false;
        if (voiceTurnPlateLayout != null && voiceTurnPlateLayout.getVisibility() == View.VISIBLE) {
            turnplateVisible = true;
        }
        if (turnplateVisible) {
            EventBus.getInstance().with("finish_turnplate").setValue(null);
        }
        activity.finish();
    }

    private static final void onStreamEnded(VoiceRoomActivity activity, VoiceRoomFinishModel it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        long currentTimeMillis = System.currentTimeMillis();
        StartVoiceRoomModel.DataBean startData = activity.startVoiceRoomData;
        String startTime = startData == null ? null : startData.getStartTime();
        long currentTime = currentTimeMillis - (startTime == null ? 0L : Long.parseLong(startTime));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String timeStr = simpleDateFormat.format(Long.valueOf(currentTime));
        TextView textView = activity.mTvInCome;
        CharSequence charSequence = textView == null ? null : textView.getText();
        String valueOf = String.valueOf(charSequence);
        if (valueOf == null) {
            valueOf = "";
        }
        String totalMoney = valueOf;
        String valueOf2 = String.valueOf(it.getData().getNewFans());
        StartVoiceRoomModel.DataBean dataBean = activity.startVoiceRoomData;
        StartVoiceRoomModel.DataBean.UinfoBean uinfoBean = dataBean == null ? null : dataBean.getuInfo();
        String avatar = uinfoBean == null ? null : uinfoBean.getAvatar();
        StartVoiceRoomModel.DataBean dataBean2 = activity.startVoiceRoomData;
        StartVoiceRoomModel.DataBean.UinfoBean uinfoBean2 = dataBean2 == null ? null : dataBean2.getuInfo();
        String nick = uinfoBean2 == null ? null : uinfoBean2.getNick();
        StartVoiceRoomModel.DataBean dataBean3 = activity.startVoiceRoomData;
        String uid = dataBean3 == null ? null : dataBean3.getUid();
        VoiceRoomInfoModel roomInfo = activity.getVoiceRoomViewModel().getVoiceRoomInfo();
        VoiceRoomInfoModel.DataBean roomData = roomInfo == null ? null : roomInfo.getData();
        String gender = roomData == null ? null : roomData.gender;
        StartVoiceRoomModel.DataBean dataBean4 = activity.startVoiceRoomData;
        String visitorCount = dataBean4 == null ? null : dataBean4.getPersonNum();
        StartVoiceRoomModel.DataBean dataBean5 = activity.startVoiceRoomData;
        String startTime2 = dataBean5 == null ? null : dataBean5.getStartTime();
        long startTimeMillis = startTime2 == null ? 0L : Long.parseLong(startTime2);
        StartVoiceRoomModel.DataBean dataBean6 = activity.startVoiceRoomData;
        StreamEndActivity.start((Context) activity, 2, totalMoney, valueOf2, timeStr, avatar, nick, uid, gender, visitorCount, startTimeMillis, dataBean6 == null ? null : dataBean6.getChannelId());
        VoiceTurnPlateLayout voiceTurnPlateLayout = activity.voiceTurnPlateLayout;
        boolean turnplateVisible = false;
        if (voiceTurnPlateLayout != null && voiceTurnPlateLayout.getVisibility() == View.VISIBLE) {
            turnplateVisible = true;
        }
        if (turnplateVisible) {
            EventBus.getInstance().with("finish_turnplate").setValue(null);
        }
        activity.finish();
    }

    private static final void onRoomFunStatusChanged(VoiceRoomActivity activity, RoomFunStatusModel roomFunStatusModel) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.roomNotice = roomFunStatusModel.getData().getRoomnotice().getContent();
    }

    private final void endLiveStatusHandle() {
        ToastUtil.show((Context) this, R.string.down_live_title);
        finish();
    }

    private final void initData() {
        if (isFromStartLive) {
            VoiceRoomViewModel viewModel = getVoiceRoomViewModel();
            LifecycleOwner lifecycleOwner = (LifecycleOwner) this;
            StartVoiceRoomModel.DataBean dataBean = startVoiceRoomData;
            Intrinsics.checkNotNull(dataBean);
            viewModel.initHost(lifecycleOwner, dataBean);
        } else {
            IMViewModel iMViewModel = getImViewModel();
            iMViewModel.initIm();
            IMViewModel iMViewModel2 = getImViewModel();
            iMViewModel2.joinChatRoom(getHostId(), "user");
            VoiceRoomControlViewModel voiceRoomControlViewModel = getVoiceRoomControlViewModel();
            String hostId = getHostId();
            Intrinsics.checkNotNullExpressionValue(hostId, "hostId");
            voiceRoomControlViewModel.loadVoiceRoomInfo(hostId);
        }
        // The room view model takes the host id from the "hostId" extra that setHostId keeps.
    }

    private final void addBottomToolsView() {
        boolean isOwner = Intrinsics.areEqual((Object) UserManager.getInstance().getUid(), (Object) getHostId());
        FrameLayout frameLayout = null;
        if (isOwner) {
            FrameLayout frameLayout2 = mFlBottomtoolsContainer;
            if (frameLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFlBottomtoolsContainer");
                frameLayout2 = null;
            }
            frameLayout2.removeAllViews();
            FrameLayout frameLayout3 = mFlBottomtoolsContainer;
            if (frameLayout3 != null) {
                frameLayout = frameLayout3;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mFlBottomtoolsContainer");
            }
            frameLayout.addView(new VoiceRoomOwnerBottomToolsLayout(this, null, 0, 6, null));
            if (!PreferenceStore.getInstance(getApplicationContext(), UserManager.getInstance().getUid()).getBoolean(StorageKey.START_VOICE_ROOM_OWNER_GUIDE)) {
                new OwnerVoiceRoomGuide(this).showGuide();
                return;
            }
            return;
        }
        FrameLayout frameLayout4 = mFlBottomtoolsContainer;
        if (frameLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFlBottomtoolsContainer");
            frameLayout4 = null;
        }
        frameLayout4.removeAllViews();
        FrameLayout frameLayout5 = mFlBottomtoolsContainer;
        if (frameLayout5 != null) {
            frameLayout = frameLayout5;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mFlBottomtoolsContainer");
        }
        frameLayout.addView(new VoiceRoomMemberBottomToolsLayout(this, null, 0, 6, null));
        if (!PreferenceStore.getInstance(getApplicationContext(), UserManager.getInstance().getUid()).getBoolean(StorageKey.START_VOICE_ROOM_MEMBER_GUIDE)) {
            new MemberVoiceRoomGuide(this).showGuide();
        }
    }

    public final void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with((Activity) this);
        this.mImmersionBar = immersionBar;
        if (immersionBar != null) {
            immersionBar.a().b(false).f(true).r(16).f();
        }
    }

    private final void showGiftBanner(RoomGift roomGift) {
        GiftBannerLayout giftBannerLayout = this.giftBannerLayout;
        if (giftBannerLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("giftBannerLayout");
            giftBannerLayout = null;
        }
        giftBannerLayout.setData(roomGift);
        GiftBannerLayout giftBannerLayout2 = this.giftBannerLayout;
        if (giftBannerLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("giftBannerLayout");
            giftBannerLayout2 = null;
        }
        giftBannerLayout2.setVisibility(View.VISIBLE);
    }

    private final void hideGiftBanner() {
        GiftBannerLayout giftBannerLayout = this.giftBannerLayout;
        if (giftBannerLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("giftBannerLayout");
            giftBannerLayout = null;
        }
        giftBannerLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GiftPlayView giftPlayView = this.giftPlayView;
        EnterGifLayout enterGifLayout = null;
        if (giftPlayView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("giftPlayView");
            giftPlayView = null;
        }
        giftPlayView.resume();
        EnterGifLayout enterGifLayout2 = this.enterGifLayout;
        if (enterGifLayout2 != null) {
            enterGifLayout = enterGifLayout2;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("enterGifLayout");
        }
        enterGifLayout.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GiftPlayView giftPlayView = this.giftPlayView;
        EnterGifLayout enterGifLayout = null;
        if (giftPlayView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("giftPlayView");
            giftPlayView = null;
        }
        giftPlayView.stop();
        EnterGifLayout enterGifLayout2 = this.enterGifLayout;
        if (enterGifLayout2 != null) {
            enterGifLayout = enterGifLayout2;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("enterGifLayout");
        }
        enterGifLayout.stop();
    }

    @Override
    protected void onDestroy() {
        ImmersionBar immersionBar = this.mImmersionBar;
        if (immersionBar != null) {
            immersionBar.g();
        }
        this.mImmersionBar = null;
        getImViewModel().leaveChatRoom();
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (getVoiceRoomViewModel().isHost() || getVoiceRoomViewModel().isLive()) {
            showReConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    private final void showReConfirmDialog() {
        String confirmDialogTip = getString(getVoiceRoomViewModel().isHost() ? R.string.dissolve_voice_room_tip : R.string.ensure_level_voice_party);
        Intrinsics.checkNotNullExpressionValue(confirmDialogTip, "if (voiceRoomViewModel.i\u2026ensure_level_voice_party)");
        DialogBuilder builder = new DialogBuilder();
        builder.setContent(confirmDialogTip)
                .setNegativeButton(getString(R.string.cancel), (di, i) -> ignoreDialogClick(di, i))
                .setPositiveButton(getString(R.string.alert_dialog_ok),
                        (di, i) -> onConfirmLeaveRoom(VoiceRoomActivity.this, di, i));
        DialogHelper.create((Context) this, (DialogRender) builder).show();
    }

    private static final void onConfirmLeaveRoom(VoiceRoomActivity activity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (activity.getVoiceRoomViewModel().isHost()) {
            activity.getVoiceRoomViewModel().finishLive();
            return;
        }
        activity.getVoiceRoomViewModel().leaveLive();
        VoiceRoomInfoModel infoData = (VoiceRoomInfoModel) activity.getVoiceRoomControlViewModel().getVoiceRoomInfo().getValue();
        VoiceRoomInfoModel.DataBean data = infoData == null ? null : infoData.getData();
        LiveEndActivity.start((Context) activity, activity.getString(R.string.voice_room_party_end), data == null ? null : data.getPersonNum(), data == null ? null : data.getAvatar(), data == null ? null : data.getNick(), data == null ? null : data.getUid(), data == null ? null : data.gender, Intrinsics.areEqual(activity.getImViewModel().isFollowed.getValue(), Boolean.valueOf(true)) ? "1" : "0");
        activity.finish();
    }

    private final void showTurnOnNotificationDialog() {
        Dialog dialog = new Dialog(this, R.style.DiyDialog);
        dialog.setCancelable(false);
        VoiceRoomActivity voiceRoomActivity = this;
        View view = View.inflate(voiceRoomActivity, R.layout.pl_live_dialog_turn_on_notifaction, null);
        ImageView closeIcon = (ImageView) view.findViewById(R.id.close);
        Button turnOnBtn = (Button) view.findViewById(R.id.btn_turn_on);
        closeIcon.setOnClickListener(view2 -> onNotificationDialogClose(dialog, view2));
        turnOnBtn.setOnClickListener(
                view2 -> onTurnOnNotification(dialog, voiceRoomActivity, view2));
        closeIcon.setOnClickListener(view2 -> onNotificationDialogDismiss(dialog, voiceRoomActivity, view2));
        dialog.setContentView(view);
        dialog.show();
    }

    private static final void onNotificationDialogClose(Dialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        dialog.dismiss();
    }

    private static final void onTurnOnNotification(Dialog dialog, VoiceRoomActivity activity, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        activity.getImViewModel().onNotificationChecked();
        NotificationUtils.openNotificationSettings((Context) activity, () -> onNotificationSettingsDone());
    }

    private static final void onNotificationDialogDismiss(Dialog dialog, VoiceRoomActivity activity, View view) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        activity.getImViewModel().onNotificationChecked();
    }

    public static void applyM(VoiceRoomActivity activity, Integer sort, int mask, Object marker) {
        if ((mask & 1) != 0) {
            sort = null;
        }
        activity.applyM(sort);
    }

    public final void applyM(Integer sort) {
        if (getPermissions().a("android.permission.RECORD_AUDIO")) {
            getVoiceRoomViewModel().applyLive(sort);
        } else {
            mCompositeDisposable.add(getPermissions().f("android.permission.RECORD_AUDIO").subscribe((Consumer<Permission>) permission -> {
                onRecordPermissionResult(VoiceRoomActivity.this, sort, permission);
            }));
        }
    }

    private static final void onRecordPermissionResult(VoiceRoomActivity activity, Integer sort, Permission permission) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (permission.granted) {
            activity.getVoiceRoomViewModel().applyLive(sort);
        } else if (permission.shouldShowRequestPermissionRationale) {
            com.zhihu.matisse.a.a_2.a_3 permissionDialog = new com.zhihu.matisse.a.a_2.a_3((Context) activity);
            permissionDialog.a(activity.getString(R.string.permission_camera_record));
            permissionDialog.b(R.string.cancel, (di, i) -> onPermissionDialogCancel(di, i));
            permissionDialog.a(activity.getString(R.string.to_allow), (di, i) -> retryRecordPermission(activity, sort, di, i));
            permissionDialog.a().show();
        } else {
            com.zhihu.matisse.a.a_2.a_3 permissionDialog = new com.zhihu.matisse.a.a_2.a_3((Context) activity);
            permissionDialog.a(activity.getString(R.string.permission_camera_record));
            permissionDialog.b(R.string.cancel, (di, i) -> onPermissionDialogCancelAlt(di, i));
            permissionDialog.a(activity.getString(R.string.to_allow), (di, i) -> openAppSettings(activity, di, i));
            permissionDialog.a().show();
        }
    }

    private static final void onPermissionDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static final void retryRecordPermission(VoiceRoomActivity activity, Integer sort, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        activity.applyM(sort);
    }

    private static final void onPermissionDialogCancelAlt(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static final void openAppSettings(VoiceRoomActivity activity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse(Intrinsics.stringPlus("package:", (Object) activity.getPackageName())));
        activity.startActivityForResult(intent, 16061);
    }

    public final void responseInvite() {
        if (getPermissions().a("android.permission.RECORD_AUDIO")) {
            EventTracker.track("JionGroupChat", new Pair("fromSource", "3"));
            getVoiceRoomViewModel().responseInviteLive(1);
            return;
        }
        mCompositeDisposable.add(getPermissions().f("android.permission.RECORD_AUDIO").subscribe((Consumer<Permission>) permission -> {
            onJoinPermissionResult(VoiceRoomActivity.this, permission);
        }));
    }

    private static final void onJoinPermissionResult(VoiceRoomActivity activity, Permission permission) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (permission.granted) {
            EventTracker.track("JionGroupChat", new Pair("fromSource", "3"));
            activity.getVoiceRoomViewModel().responseInviteLive(1);
        } else if (permission.shouldShowRequestPermissionRationale) {
            com.zhihu.matisse.a.a_2.a_3 permissionDialog = new com.zhihu.matisse.a.a_2.a_3((Context) activity);
            permissionDialog.a(activity.getString(R.string.permission_camera_record));
            permissionDialog.b(R.string.cancel, (di, i) -> joinAsListener(activity, di, i));
            permissionDialog.a(activity.getString(R.string.to_allow), (di, i) -> retryJoinVoiceRoom(activity, di, i));
            permissionDialog.a().show();
        } else {
            com.zhihu.matisse.a.a_2.a_3 permissionDialog = new com.zhihu.matisse.a.a_2.a_3((Context) activity);
            permissionDialog.a(activity.getString(R.string.permission_camera_record));
            permissionDialog.b(R.string.cancel, (di, i) -> declineJoinAsListener(activity, di, i));
            permissionDialog.a(activity.getString(R.string.to_allow), (di, i) -> openAppSettingsFromJoin(activity, di, i));
            permissionDialog.a().show();
        }
    }

    private static final void joinAsListener(VoiceRoomActivity activity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        activity.getVoiceRoomViewModel().responseInviteLive(0);
    }

    private static final void retryJoinVoiceRoom(VoiceRoomActivity activity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        activity.responseInvite();
    }

    private static final void declineJoinAsListener(VoiceRoomActivity activity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        activity.getVoiceRoomViewModel().responseInviteLive(0);
    }

    private static final void openAppSettingsFromJoin(VoiceRoomActivity activity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        dialog.dismiss();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse(Intrinsics.stringPlus("package:", (Object) activity.getPackageName())));
        activity.startActivityForResult(intent, 16061);
    }

    private static final void ignoreDialogClick(DialogInterface dialog, int which) {
    }

    private static final void onNotificationSettingsDone() {
    }

    public View _$_findCachedViewById(int id) {
        View view = _$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById == null) {
                return null;
            }
            _$_findViewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }
}
