/*
 * The call page, voice or video, of CallManager's one call. It shows the partner and the call's
 * state; once connected, the clock (free seconds first) and, for video, the video view. Hang up
 * ends the call and closes the page, which also closes when the call ends from the other side. An
 * incoming call shows the caller's preview with its price and accept and reject. Minimise hands the
 * call to the float window; the gift button offers the quick gifts to the partner; the partner's
 * hobbies show at the top. After a call with a host, the host rating opens. The call's messages and
 * gifts from the partner are listed: those kept by CallManager (the ones the page showed before it
 * was minimised and those the float window handed over), then each one as it arrives.
 */
package com.quadario.chatlive.libvideocall.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.config.GiftListModel;
import com.quadario.chatlive.biz2.model.im.RoomGift;
import com.quadario.chatlive.biz2.model.videocall.TransCallMessageModel;
import com.quadario.chatlive.libvideocall.R;
import com.quadario.chatlive.libvideocall.floatwindow.FloatWindowsService;
import com.quadario.chatlive.libvideocall.view.layout.MiChatHobbyLayout;
import com.quadario.chatlive.libvideocall.floatwindow.video.AbstractFloatWindowView;
import com.quadario.chatlive.libvideocall.view.dialog.LikeOtherDialog;
import com.quadario.chatlive.libvideocall.view.layout.VoiceReceivePreLayout;
import com.quadario.chatlive.videocall.CallManager;
import com.quadario.libsocket.core.SocketManager;
import com.quadario.libuikit.BaseActivity;

import java.util.Locale;

import kotlin.Pair;

public class BaseVideoCallActivity extends BaseActivity {

    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_NICK = "nick";
    public static final String EXTRA_ICON = "icon";
    public static final String EXTRA_GENDER = "gender";
    public static final String EXTRA_ML = "ml";
    public static final String EXTRA_RESUME = "resume";
    public static final String EXTRA_VIDEO = "video";
    public static final String EXTRA_FREE_TIME = "freeTime";
    public static final String EXTRA_PRICE = "price";

    protected TextView nameTv;
    protected TextView statusTv;
    protected TextView timerTv;
    protected FrameLayout videoWrapper;
    protected View connectedActions;
    protected VoiceReceivePreLayout receivePre;
    protected LinearLayout messagesView;
    protected boolean wasConnected;
    /** The channel of the connected call, kept for its rating after it ends. */
    protected String connectedChannel;
    protected HostEvaluationDialog ratingDialog;

    private final Observer<Integer> stateObserver = this::onCallState;
    private final Observer<Pair<Integer, Boolean>> timingObserver = this::onTiming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.libvideocall_activity_call);
        nameTv = findViewById(R.id.callPartnerName);
        statusTv = findViewById(R.id.callStatus);
        timerTv = findViewById(R.id.callTimer);
        videoWrapper = findViewById(R.id.callVideoWrapper);
        connectedActions = findViewById(R.id.callActions);
        receivePre = findViewById(R.id.callReceivePre);
        messagesView = findViewById(R.id.callMessages);
        nameTv.setText(getIntent().getStringExtra(EXTRA_NICK));
        findViewById(R.id.callHangUp).setOnClickListener(v -> hangUp());
        findViewById(R.id.callMinimize).setOnClickListener(v -> minimise());
        findViewById(R.id.callGift).setOnClickListener(v -> new LikeOtherDialog(this, CallManager.getInstance().getPartnerId()).show());
        MiChatHobbyLayout partnerHobby = findViewById(R.id.callPartnerHobby);
        partnerHobby.setData(getIntent().getStringExtra(EXTRA_UID), getIntent().getStringExtra(EXTRA_GENDER));
        partnerHobby.loadSomeOneHobbyData();
        CallManager.getInstance().getCallState().observe(this, stateObserver);
        CallManager.getInstance().callTiming.observe(this, timingObserver);
        showMessages();
    }

    /** Lists the call's messages so far and then each new one of the partner's texts and gifts. */
    protected void showMessages() {
        CallManager manager = CallManager.getInstance();
        manager.takePendingMessages();
        for (Object message : manager.getCallMessages()) {
            showMessage(message);
        }
        SocketManager.VideoCallEvents events = SocketManager.getInstance().messageCenter.videoCall;
        events.transCallMessage.observe(this, this::onCallMessage);
        events.roomGift.observe(this, this::onCallMessage);
    }

    private void onCallMessage(Object message) {
        if (CallManager.getInstance().isInCall()) {
            CallManager.getInstance().getCallMessages().add(message);
            showMessage(message);
        }
    }

    /** One row of the list: "nick: text", or "nick sent gift xN". */
    protected void showMessage(Object message) {
        TextView row = new TextView(this);
        if (message instanceof TransCallMessageModel) {
            TransCallMessageModel text = (TransCallMessageModel) message;
            row.setText(getString(R.string.call_message_text, text.nickName, text.text));
        } else if (message instanceof RoomGift) {
            RoomGift gift = (RoomGift) message;
            GiftListModel.DataBean known = UserManager.getInstance().getGiftManager().getGift(gift.giftid);
            row.setText(getString(R.string.call_message_gift, gift.from == null ? "" : gift.from.nick,
                    known == null ? gift.giftid : known.name, gift.count));
        }
        messagesView.addView(row);
    }

    protected void hangUp() {
        CallManager.getInstance().hangUp();
    }

    /** Hands the call to the float window (video or voice clock) and closes the page; the call goes on. */
    protected void minimise() {
        CallManager manager = CallManager.getInstance();
        Intent window = new Intent(this, FloatWindowsService.class)
                .putExtra(FloatWindowsService.KEY_TYPE, manager.getCallType() == CallManager.TYPE_VIDEO
                        ? FloatWindowsService.TYPE_VIDEO : FloatWindowsService.TYPE_VOICE)
                .putExtra(AbstractFloatWindowView.EXTRA_UID, manager.getPartnerId())
                .putExtra(AbstractFloatWindowView.EXTRA_NICK, manager.getPartnerNick())
                .putExtra(AbstractFloatWindowView.EXTRA_ICON, manager.getPartnerAvatar())
                .putExtra(AbstractFloatWindowView.EXTRA_GENDER, getIntent().getStringExtra(EXTRA_GENDER))
                .putExtra(AbstractFloatWindowView.EXTRA_ML, getIntent().getBooleanExtra(EXTRA_ML, false))
                .putExtra(AbstractFloatWindowView.EXTRA_FREE_TIME, manager.getFreeTime());
        startService(window);
        finish();
    }

    protected void onCallState(Integer state) {
        CallManager manager = CallManager.getInstance();
        if (state == null || state == CallManager.STATE_IDLE || state == CallManager.STATE_ENDED) {
            if (ratingDialog != null || isFinishing()) {
                return;
            }
            if (wasConnected && getIntent().getBooleanExtra(EXTRA_ML, false)) {
                // a call with a host ends on its rating; the page closes with the sheet
                ratingDialog = new HostEvaluationDialog(this, connectedChannel);
                ratingDialog.setOnDismissListener(dialog -> finish());
                ratingDialog.show();
            } else {
                finish();
            }
            return;
        }
        if (state == CallManager.STATE_CALLING) {
            statusTv.setText(R.string.call_calling);
        } else if (state == CallManager.STATE_RINGING) {
            statusTv.setText(manager.getCallType() == CallManager.TYPE_VIDEO
                    ? R.string.call_incoming_video : R.string.call_incoming_voice);
            showReceivePreview(manager);
        } else if (state == CallManager.STATE_CONNECTED) {
            wasConnected = true;
            connectedChannel = manager.getChannelId();
            if (receivePre.getVisibility() == View.VISIBLE) {
                receivePre.cancelAnim();
                receivePre.stopVideo();
                receivePre.setVisibility(View.GONE);
            }
            statusTv.setText(R.string.call_connected);
            connectedActions.setVisibility(View.VISIBLE);
            View video = manager.getVideoView();
            if (video != null && video.getParent() != videoWrapper) {
                // back from the float window, the view is still the closed window's: take it back
                if (video.getParent() != null) {
                    ((ViewGroup) video.getParent()).removeView(video);
                }
                videoWrapper.addView(video);
            }
        }
    }

    /** The caller's card with accept and reject; the price shows when the call costs coins. */
    protected void showReceivePreview(CallManager manager) {
        if (receivePre.getVisibility() == View.VISIBLE) {
            return;
        }
        receivePre.setVisibility(View.VISIBLE);
        receivePre.init(manager.getPrice() > 0, manager.getPartnerNick(), manager.getPartnerAvatar(),
                getIntent().getStringExtra(EXTRA_GENDER), manager.getFreeTime(), getIntent().getStringExtra(EXTRA_VIDEO));
        receivePre.setShowStatusDesc(false, false);
        receivePre.setPrice(manager.getPrice());
        receivePre.setCallAgreeClick(() -> {
            manager.accept();
            return true;
        });
        receivePre.setCallRejectClick(() -> {
            manager.reject();
            return true;
        });
    }

    protected void onTiming(Pair<Integer, Boolean> timing) {
        if (timing == null || !CallManager.getInstance().isInCall()) {
            return;
        }
        String clock = formatTime(timing.getFirst());
        timerTv.setText(timing.getSecond() ? getString(R.string.call_free_timing, clock) : clock);
    }

    @Override
    protected void onDestroy() {
        if (videoWrapper != null) {
            videoWrapper.removeAllViews();
        }
        super.onDestroy();
    }

    /** mm:ss of the seconds. */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
