/*
 * Runs the one one-to-one call of the app, voice (type 1) or video (type 2). startCall asks the
 * server to ring a user and opens the call page; the callee hears of it over IM (callInvite), and
 * the page's accept or reject answers it. Once both sides are in, each joins the call's channel on
 * the voice engine and CallTiming counts, the callee's free seconds first. hangUp, or the other
 * side's callEnd, leaves the channel, stops the clock and closes the float window. The state, whether the call is outgoing
 * or free, the partner and the video view are read here by the call page and the float window, and
 * the call's messages and gifts that its page lists, with those the float window hands over.
 */
package com.quadario.chatlive.videocall;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.biz2.model.videocall.CallModel;
import com.quadario.chatlive.biz2.videocall.CallApi;
import com.quadario.chatlive.libvideocall.floatwindow.FloatWindowsService;
import com.quadario.chatlive.log.AppLogger;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.router.AppRouter;
import com.quadario.chatlive.util.ToastUtil;
import com.quadario.libsocket.core.SocketManager;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import kotlin.Pair;

public final class CallManager {

    public static final int STATE_IDLE = 0;
    /** An outgoing call that rings the other side. */
    public static final int STATE_CALLING = 1;
    /** An incoming call that rings here. */
    public static final int STATE_RINGING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_ENDED = 4;

    public static final int TYPE_VOICE = 1;
    public static final int TYPE_VIDEO = 2;

    private static final String TAG = "CallManager";
    private static final String RTC_APP_ID = "chatlive";
    private static final CallManager INSTANCE = new CallManager();

    /** Tells a video window of the call's video view once it exists, and when it goes. */
    public interface VideoCallListener {
        void onVideoViewCreated(SurfaceView view);

        void onVideoViewReleased(SurfaceView view);
    }

    /** The call clock: (seconds, whether they are still free). */
    public final LiveData<Pair<Integer, Boolean>> callTiming = CallTiming.INSTANCE.getTiming();

    private final MutableLiveData<Integer> callState = new MutableLiveData<>(STATE_IDLE);
    private final List<VideoCallListener> videoCallListeners = new ArrayList<>();
    private CallModel call;
    private boolean outgoing;
    private String partnerId;
    private String partnerNick;
    private String partnerAvatar;
    private String partnerGender;
    private boolean partnerML;
    private String partnerVideo;
    private SurfaceView videoView;
    private List<Object> pendingMessages = new ArrayList<>();
    private final List<Object> callMessages = new ArrayList<>();
    private RtcEngine engine;
    private boolean listening;

    private CallManager() {
    }

    public static CallManager getInstance() {
        return INSTANCE;
    }

    /** Starts hearing the server's call events; call once on the main thread after the IM connects. */
    public void listen() {
        if (listening) {
            return;
        }
        listening = true;
        SocketManager.VideoCallEvents events = SocketManager.getInstance().messageCenter.videoCall;
        events.callInvite.observeForever(this::onInvite);
        events.callAccept.observeForever(model -> {
            if (isCurrent(model) && callState.getValue() == STATE_CALLING) {
                connect();
            }
        });
        events.callReject.observeForever(model -> {
            if (isCurrent(model)) {
                ToastUtil.show(context(), com.quadario.chatlive.libvideocall.R.string.call_rejected);
                finish();
            }
        });
        events.callEnd.observeForever(model -> {
            if (isCurrent(model)) {
                finish();
            }
        });
    }

    /**
     * Calls a user: type 1 voice or 2 video; ml whether the user is a host; source where the call
     * was started; video the user's intro video. Opens the call page at once; a failure ends it.
     */
    public void startCall(int type, String uid, String nick, String avatar, String gender, boolean ml,
                          String source, String video) {
        if (isInCall()) {
            ToastUtil.show(context(), com.quadario.chatlive.libvideocall.R.string.call_busy);
            return;
        }
        listen();
        call = new CallModel();
        call.type = type;
        call.touid = uid;
        outgoing = true;
        setPartner(uid, nick, avatar, gender, ml, video);
        callState.setValue(STATE_CALLING);
        CallApi.getInstance().start(type, uid, source, new ResponseCallback<CallModel.Result>() {
            @Override
            public void onSuccess(String reqId, CallModel.Result data) {
                if (call != null && callState.getValue() == STATE_CALLING) {
                    call = data.data;
                }
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                ToastUtil.show(context(), msg);
                finish();
            }
        });
        AppRouter.openCallPage(uid, nick, avatar, gender, ml, false, source, video);
    }

    /** Accepts the ringing incoming call. */
    public void accept() {
        if (call == null || callState.getValue() != STATE_RINGING) {
            return;
        }
        CallApi.getInstance().accept(call.channelId, new ResponseCallback<CallModel.Result>() {
            @Override
            public void onSuccess(String reqId, CallModel.Result data) {
                connect();
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                ToastUtil.show(context(), msg);
                finish();
            }
        });
    }

    /** Rejects the ringing incoming call. */
    public void reject() {
        if (call == null || callState.getValue() != STATE_RINGING) {
            return;
        }
        CallApi.getInstance().reject(call.channelId, null);
        finish();
    }

    /** Ends the call from this side, ringing or connected. */
    public void hangUp() {
        if (!isInCall()) {
            return;
        }
        if (call != null && call.channelId != null) {
            CallApi.getInstance().end(call.channelId, null);
        }
        finish();
    }

    private void onInvite(CallModel model) {
        if (isInCall()) {
            CallApi.getInstance().reject(model.channelId, null);
            return;
        }
        call = model;
        outgoing = false;
        setPartner(model.uid, model.nick, model.avatar, model.gender, false, null);
        callState.setValue(STATE_RINGING);
        AppRouter.openCallPageWithFreeTime(model.uid, model.nick, model.avatar, model.gender, false,
                model.freeTime, model.price, false, null);
    }

    private void connect() {
        AppLogger.log(TAG, "connected " + call.channelId);
        try {
            engine = RtcEngine.create(context(), RTC_APP_ID, new IRtcEngineEventHandler() {
            });
            engine.joinChannel(null, call.channelId, null, UserManager.getInstance().getUidInt());
        } catch (Exception e) {
            AppLogger.error(TAG, "voice engine: " + e);
        }
        if (call.type == TYPE_VIDEO) {
            videoView = new SurfaceView(context());
            for (VideoCallListener listener : new ArrayList<>(videoCallListeners)) {
                listener.onVideoViewCreated(videoView);
            }
        }
        CallTiming.start(call.freeTime);
        callState.setValue(STATE_CONNECTED);
    }

    private void finish() {
        if (engine != null) {
            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
        }
        CallTiming.stop();
        if (FloatWindowsService.isRunning()) {
            context().stopService(new Intent(context(), FloatWindowsService.class));
        }
        if (videoView != null) {
            for (VideoCallListener listener : new ArrayList<>(videoCallListeners)) {
                listener.onVideoViewReleased(videoView);
            }
        }
        videoView = null;
        pendingMessages = new ArrayList<>();
        callMessages.clear();
        callState.setValue(STATE_ENDED);
        call = null;
        callState.setValue(STATE_IDLE);
    }

    private boolean isCurrent(CallModel model) {
        return call != null && model != null && model.channelId != null && model.channelId.equals(call.channelId);
    }

    private void setPartner(String uid, String nick, String avatar, String gender, boolean ml, String video) {
        partnerId = uid;
        partnerNick = nick;
        partnerAvatar = avatar;
        partnerGender = gender;
        partnerML = ml;
        partnerVideo = video;
    }

    private static Context context() {
        return UserManager.getInstance().getContext();
    }

    public LiveData<Integer> getCallState() {
        return callState;
    }

    public boolean isInCall() {
        Integer state = callState.getValue();
        return state != null && state != STATE_IDLE && state != STATE_ENDED;
    }

    public boolean isOutgoingCall() {
        return outgoing;
    }

    /** Whether the call's clock still counts free seconds. */
    public boolean isFreeCall() {
        Pair<Integer, Boolean> timing = callTiming.getValue();
        return timing != null ? timing.getSecond() : call != null && call.freeTime > 0;
    }

    public int getCallType() {
        return call == null ? 0 : call.type;
    }

    public int getFreeTime() {
        return call == null ? 0 : call.freeTime;
    }

    public int getPrice() {
        return call == null ? 0 : call.price;
    }

    public String getChannelId() {
        return call == null ? null : call.channelId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPartnerNick() {
        return partnerNick;
    }

    public String getPartnerAvatar() {
        return partnerAvatar;
    }

    /** The video view of a connected video call; null otherwise. */
    public SurfaceView getVideoView() {
        return videoView;
    }

    /** The messages and gifts that came while the call was in the float window, for the call page. */
    public void setPendingMessages(List<Object> messages) {
        pendingMessages = new ArrayList<>(messages);
    }

    public List<Object> getPendingMessages() {
        return pendingMessages;
    }

    /** Moves the messages handed over by the float window to the end of the call's messages. */
    public void takePendingMessages() {
        callMessages.addAll(getPendingMessages());
        pendingMessages = new ArrayList<>();
    }

    /** The call's messages and gifts so far, oldest first, that the call page lists. */
    public List<Object> getCallMessages() {
        return callMessages;
    }

    public void addVideoCallListener(VideoCallListener listener) {
        videoCallListeners.add(listener);
    }

    public void removeVideoCallListener(VideoCallListener listener) {
        videoCallListeners.remove(listener);
    }
}
