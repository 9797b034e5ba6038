package com.quadario.chatlive.voiceroom.view.layout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.quadario.chatlive.base.utils.ViewModelUtils;
import com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;
import com.quadario.chatlive.stream.R;
import com.quadario.chatlive.util.GsonUtils;
import com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ!\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00160\u00152\f\u0010\u0017\u001a\b\u0012\u0004\u0012\u00020\u00180\u0015H\u0002\u00a2\u0006\u0002\u0010\u0019R\u000e\u0010\t\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\nX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lcom/quadario/chatlive/voiceroom/view/layout/VoiceRoomDevLayout;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "contentView", "Landroid/view/View;", "devView", "isShow", "", "logTextView", "Landroid/widget/TextView;", "testChannelName", "", "viewModel", "Lcom/quadario/chatlive/voiceroom/viewmodel/VoiceRoomViewModel;", "simplify", "", "Lcom/quadario/chatlive/voiceroom/view/layout/SimplifyData;", "data", "Lcom/quadario/chatlive/biz2/model/voiceroom/VoiceRoomMBean;", "([Lcom/quadario/chatlive/biz2/model/voiceroom/VoiceRoomMBean;)[Lcom/quadario/chatlive/voiceroom/view/layout/SimplifyData;", "libstream_release"}, xi = 48)
public final class VoiceRoomDevLayout extends FrameLayout {
    private final String testChannelName = "test_1001";
    private final View devView;
    private final View contentView;
    private final TextView logTextView;
    private boolean isShow;
    private final VoiceRoomViewModel viewModel;
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    public VoiceRoomDevLayout(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public VoiceRoomDevLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public VoiceRoomDevLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        View rootView = View.inflate(context, R.layout.layout_voiceroom_dev_tools, (ViewGroup) this);
        View inflate = rootView.findViewById(R.id.tools);
        Intrinsics.checkNotNullExpressionValue((Object) inflate, "rootView.findViewById(R.id.tools)");
        this.devView = inflate;
        inflate = rootView.findViewById(R.id.content);
        Intrinsics.checkNotNullExpressionValue((Object) inflate, "rootView.findViewById(R.id.content)");
        this.contentView = inflate;
        inflate = rootView.findViewById(R.id.logText);
        Intrinsics.checkNotNullExpressionValue((Object) inflate, "rootView.findViewById(R.id.logText)");
        this.logTextView = (TextView) inflate;
        this.devView.setOnTouchListener((OnTouchListener) new DragTouchListener(200L));
        this.devView.setOnClickListener(view -> toggleContentVisibility(this, view));
        ViewModel model = ViewModelUtils.getViewModel((FragmentActivity) context, VoiceRoomViewModel.class);
        Intrinsics.checkNotNullExpressionValue(model, "get(context as FragmentA\u2026oomViewModel::class.java)");
        this.viewModel = (VoiceRoomViewModel) model;
        rootView.findViewById(R.id.sm).setOnClickListener(view -> onRefreshClick(this, view));
        rootView.findViewById(R.id.switchLiveRole).setOnClickListener(view -> onSwitchLiveRoleClick(this, view));
        rootView.findViewById(R.id.lockLive).setOnClickListener(view -> onLockLiveClick(this, view));
        rootView.findViewById(R.id.openLive).setOnClickListener(view -> onOpenLiveClick(this, view));
        rootView.findViewById(R.id.playEffect).setOnClickListener(view -> onPlayEffectClick(this, view));
        rootView.findViewById(R.id.closeLive).setOnClickListener(view -> onCloseLiveClick(this, view));
        rootView.findViewById(R.id.closeAudio).setOnClickListener(view -> onCloseAudioClick(this, view));
        rootView.findViewById(R.id.openAudio).setOnClickListener(view -> onOpenAudioClick(this, view));
        rootView.findViewById(R.id.closeUserAudio).setOnClickListener(view -> onCloseUserAudioClick(this, view));
        rootView.findViewById(R.id.openUserAudio).setOnClickListener(view -> onOpenUserAudioClick(this, view));
        rootView.findViewById(R.id.inviteLive).setOnClickListener(view -> onInviteLiveClick(this, view));
        rootView.findViewById(R.id.inviteEnterRoom).setOnClickListener(view -> onInviteEnterRoomClick(this, view));
        rootView.findViewById(R.id.responseInviteLive).setOnClickListener(view -> onResponseInviteLiveClick(this, view));
        rootView.findViewById(R.id.changeBg).setOnClickListener(view -> onChangeBgClick(this, view));
        rootView.findViewById(R.id.editRoomNotice).setOnClickListener(view -> onEditRoomNoticeClick(this, view));
        LifecycleOwner owner = (LifecycleOwner) context;
        this.viewModel.getLiveUsers().observe(owner, (Observer<VoiceRoomMBean[]>) beans -> onBeansUpdated(this, beans));
        this.viewModel.getInviteLiveResponse().observe(owner, model1 -> onUserChanged(model1));
    }

    // Fills in the default arguments whose bits are set in the mask.
    public VoiceRoomDevLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private static final void toggleContentVisibility(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.isShow = !layout.isShow;
        layout.contentView.setVisibility(layout.isShow ? View.VISIBLE : View.GONE);
    }

    private static final void onRefreshClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        // The view model has no reload of its own: the panel shows the seat list it holds again
        VoiceRoomMBean[] seats = layout.viewModel.getLiveUsers().getValue();
        if (seats != null) {
            onBeansUpdated(layout, seats);
        }
    }

    private static final void onSwitchLiveRoleClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        // Leaves the seat when live, else asks for one
        if (layout.viewModel.isLive()) {
            layout.viewModel.leaveLive();
        } else {
            layout.viewModel.applyLive(null);
        }
    }

    private static final void onLockLiveClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.viewModel.lockPlace(3);
    }

    private static final void onOpenLiveClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.viewModel.openPlace(3);
    }

    private static final void onPlayEffectClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.viewModel.playEffect("/assets/effect/wuya.mp3");
    }

    private static final void onCloseLiveClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        VoiceRoomMBean[] seats = layout.viewModel.getLiveUsers().getValue();
        VoiceRoomMBean seat = seats == null ? null : seats[1];
        if (seat == null) {
            return;
        }
        layout.viewModel.closeLive(seat.uid);
    }

    private static final void onCloseAudioClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.viewModel.muteLocalAudioStream(true);
    }

    private static final void onOpenAudioClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.viewModel.muteLocalAudioStream(false);
    }

    private static final void onCloseUserAudioClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        VoiceRoomMBean[] seats = layout.viewModel.getLiveUsers().getValue();
        VoiceRoomMBean seat = seats == null ? null : seats[1];
        if (seat == null) {
            return;
        }
        layout.viewModel.closeMic(seat.uid);
    }

    private static final void onOpenUserAudioClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        VoiceRoomMBean[] seats = layout.viewModel.getLiveUsers().getValue();
        VoiceRoomMBean seat = seats == null ? null : seats[1];
        if (seat == null) {
            return;
        }
        layout.viewModel.openMic(seat.uid);
    }

    private static final void onInviteLiveClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.viewModel.inviteLive("10248", 2);
    }

    private static final void onInviteEnterRoomClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.viewModel.inviteEnterRoom("10248", "10317");
    }

    private static final void onResponseInviteLiveClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.viewModel.responseInviteLive(1);
    }

    private static final void onChangeBgClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.viewModel.changeBg("aaa");
    }

    private static final void onEditRoomNoticeClick(VoiceRoomDevLayout layout, View view) {
        Intrinsics.checkNotNullParameter(layout, "this$0");
        layout.viewModel.updateRoomNotice("编辑公告Test");
    }

    private static final void onBeansUpdated(VoiceRoomDevLayout layout, VoiceRoomMBean[] it) {
        try {
            Intrinsics.checkNotNullParameter(layout, "this$0");
            Intrinsics.checkNotNullExpressionValue(it, "it");
            for (VoiceRoomMBean seat : it) {
                boolean isEnableAudio = seat.isEnableAudio();
                seat.audio = isEnableAudio ? 1 : 0;
            }
            layout.logTextView.setText((CharSequence) new JSONArray(GsonUtils.toJson(layout.simplify(it))).toString(4));
        } catch (JSONException e) {
            throw VoiceRoomDevLayout.<RuntimeException>sneakyThrow(e);
        }
    }

    private static final void onUserChanged(VoiceRoomUserChangeModel voiceRoomUserChangeModel) {
    }

    private final SimplifyData[] simplify(VoiceRoomMBean[] data) {
        SimplifyData[] result = new SimplifyData[data.length];
        for (int index = 0; index < data.length; index++) {
            VoiceRoomMBean item = data[index];
            String status;
            // A seat counts as taken when its uid is set and is not the number 0.
            if (!TextUtils.isEmpty((CharSequence) item.uid)) {
                String seatUid = item.uid;
                Intrinsics.checkNotNullExpressionValue((Object) seatUid, "item.uid");
                Integer intOrNull = StringsKt.toIntOrNull(seatUid);
                status = 0 == (intOrNull == null ? -1 : intOrNull.intValue()) ? "--" : "-----有人-----";
            } else {
                status = "--";
            }
            String uid = item.uid;
            Intrinsics.checkNotNullExpressionValue((Object) uid, "item.uid");
            String nick = item.nick;
            Intrinsics.checkNotNullExpressionValue((Object) nick, "item.nick");
            String gender = item.gender;
            Intrinsics.checkNotNullExpressionValue((Object) gender, "item.gender");
            result[index] = new SimplifyData(status, uid, nick, gender, item.receive, item.sort, item.audio, item.lock);
        }
        return result;
    }

    public View findCachedView(int id) {
        Map<Integer, View> cache = this._$_findViewCache;
        View view = cache.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                return null;
            }
            cache.put(id, view);
        }
        return view;
    }

    public void clearCache() {
        this._$_findViewCache.clear();
    }

    // Rethrows a checked exception unchanged from code that cannot declare it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
