/*
 * Holds the state of one voice chat room for both the host and the audience screens. It turns RTC
 * engine callbacks and socket room events into LiveData that the UI observes. One of initHost or
 * initAudience must run first: whichever of startVoiceRoomData or voiceRoomInfo it sets decides
 * isHost, getChannelId and the starting background. Host actions and audience seat requests go
 * through VoiceRoomApi, and their results land in the matching LiveData. The seat list held in
 * liveUsers decides whether this user counts as live, and onCleared tears the channel down.
 */
package com.quadario.chatlive.voiceroom.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.arch.LiveEvent;
import com.quadario.chatlive.base.rtc.RtcEvent;
import com.quadario.chatlive.biz2.ad.AdManager;
import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomChangeBgModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomFinishModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomInviteModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomPanelApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.log.AppLogger;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.util.AppUtils;
import com.quadario.libsocket.core.SocketManager;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

/**
 * ViewModel for one voice room session. It has a single init guard, so one instance serves exactly
 * one room and one role (host or audience) for its whole lifetime.
 */
public final class VoiceRoomViewModel extends com.quadario.chatlive.base.viewmodel.BaseViewModel {
    /**
     * Owns the RTC engine wrapper for the session. It is created eagerly so that the user manager
     * below can share it, and it is released only in onCleared.
     */
    private final com.quadario.chatlive.voiceroom.VoiceRoomRtcManager voiceRoomRtcManager = new com.quadario.chatlive.voiceroom.VoiceRoomRtcManager();
    /**
     * Keeps the seat list and per-seat mic state. It receives this ViewModel and the same RTC
     * manager, so seat updates and engine state stay tied to one channel.
     */
    private final com.quadario.chatlive.voiceroom.viewmodel.VoiceLiveUserManager voiceLiveUserManager = new com.quadario.chatlive.voiceroom.viewmodel.VoiceLiveUserManager(this, voiceRoomRtcManager);
    /**
     * Starts as false from the constructor and is later written by muteAllRemoteAudioStreams with
     * postValue.
     */
    private final androidx.lifecycle.MutableLiveData<java.lang.Boolean> _muteAllRemoteAudio = new MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean> _speaking = new MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> _inviteLive = new MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> _inviteLiveResponse = new MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> _liveFinish = new MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> _kickOutRoom = new MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomInviteModel> _inviteEnterRoomResult = new MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomChangeBgModel> _changeBg = new MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomNoticeModel> _roomNotice = new MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.BooleanStateModel> _applyLive = new MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomFinishModel> _finishLive = new MutableLiveData<>();
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomScoreModel> _voiceRoomScore = new MutableLiveData<>();
    /**
     * Last client role reported by the engine's role-changed event. It starts at 2, the same role
     * that leaveLive and the seat timeout switch back to. The socket liveUser handler unmutes the
     * mic only while this equals 1, the role doStartLive sets.
     */
    private int currentRole = 2;
    /**
     * Bound to the main looper, so the delayed seat check runs on the UI thread and may call
     * LiveData.setValue-based code safely from there. onCleared clears all of its pending
     * callbacks.
     */
    private final android.os.Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first initHost or initAudience call, and never reset. Any later init call is
     * ignored, save the room info that the host's own screen loads after its join.
     */
    private boolean isInit;
    /**
     * Non-null only for the host. isHost, the join-success status update and the background source
     * all test this field, so replacing it through the setter also changes the role checks.
     */
    @org.jetbrains.annotations.Nullable()
    private com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel.DataBean startVoiceRoomData;
    /**
     * Room details given to an audience member. They serve as the fallback for the channel id and
     * the background, and they supply the uid that applyLive targets.
     */
    @org.jetbrains.annotations.Nullable()
    private com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel voiceRoomInfo;
    @org.jetbrains.annotations.NotNull()
    private final androidx.lifecycle.MutableLiveData<java.lang.String> openGiftDialog = new MutableLiveData<>();
    /**
     * One-shot event fired after a host's join succeeds and the server accepts the live status
     * update.
     */
    @org.jetbrains.annotations.NotNull()
    private final com.quadario.chatlive.arch.LiveEvent<kotlin.Unit> startLiveSuccess = new LiveEvent<>();
    /**
     * Read once from the user manager when the object is built, so this is the same LiveData that
     * VoiceLiveUserManager updates.
     */
    private final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean[]> liveUsers = voiceLiveUserManager.getLiveUsers();
    private final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> inviteLive = _inviteLive;
    private final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> inviteLiveResponse = _inviteLiveResponse;
    private final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> kickOutRoom = _kickOutRoom;
    private final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean> speaking = _speaking;
    private final androidx.lifecycle.LiveData<java.lang.Boolean> muteAllRemoteAudio = _muteAllRemoteAudio;
    private final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> liveFinish = _liveFinish;
    private final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomInviteModel> inviteEnterRoomResult = _inviteEnterRoomResult;
    /**
     * These four are the MutableLiveData objects themselves, not read-only views, so a caller that
     * obtains one through its getter can also set values on it.
     */
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomChangeBgModel> changeBg = _changeBg;
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomNoticeModel> roomNotice = _roomNotice;
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.BooleanStateModel> applyLive = _applyLive;
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomFinishModel> finishLive = _finishLive;
    private final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomScoreModel> voiceRoomScore = _voiceRoomScore;
    public static final com.quadario.chatlive.voiceroom.viewmodel.VoiceRoomViewModel.Companion Companion = new Companion();
    /**
     * Delay in milliseconds (15000, i.e. 15 s) before timerCheckLiveStatus tests whether this user
     * ended up in the seat list.
     */
    public static final long APPLY_LIVE_CHECK_DURATION = 15000L;
    public static final java.lang.String TAG = "VoiceRoomViewModel";
    
    @org.jetbrains.annotations.Nullable()
    public final com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel.DataBean getStartVoiceRoomData() {
        return startVoiceRoomData;
    }
    
    public final void setStartVoiceRoomData(@org.jetbrains.annotations.Nullable()
    com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel.DataBean p0) {
        this.startVoiceRoomData = p0;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel getVoiceRoomInfo() {
        return voiceRoomInfo;
    }
    
    public final void setVoiceRoomInfo(@org.jetbrains.annotations.Nullable()
    com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel p0) {
        this.voiceRoomInfo = p0;
    }
    
    public final com.quadario.chatlive.voiceroom.VoiceRoomRtcManager getVoiceRoomRtcManager() {
        return voiceRoomRtcManager;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final androidx.lifecycle.MutableLiveData<java.lang.String> getOpenGiftDialog() {
        return openGiftDialog;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final com.quadario.chatlive.arch.LiveEvent<kotlin.Unit> getStartLiveSuccess() {
        return startLiveSuccess;
    }
    
    public final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean[]> getLiveUsers() {
        return liveUsers;
    }
    
    public final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> getInviteLive() {
        return inviteLive;
    }
    
    public final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> getInviteLiveResponse() {
        return inviteLiveResponse;
    }
    
    public final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> getKickOutRoom() {
        return kickOutRoom;
    }
    
    public final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean> getSpeaking() {
        return speaking;
    }
    
    public final androidx.lifecycle.LiveData<java.lang.Boolean> getMuteAllRemoteAudio() {
        return muteAllRemoteAudio;
    }
    
    public final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.im.voiceroom.VoiceRoomUserChangeModel> getLiveFinish() {
        return liveFinish;
    }
    
    public final androidx.lifecycle.LiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomInviteModel> getInviteEnterRoomResult() {
        return inviteEnterRoomResult;
    }
    
    public final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomChangeBgModel> getChangeBg() {
        return changeBg;
    }
    
    public final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomNoticeModel> getRoomNotice() {
        return roomNotice;
    }
    
    public final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.BooleanStateModel> getApplyLive() {
        return applyLive;
    }
    
    public final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomFinishModel> getFinishLive() {
        return finishLive;
    }
    
    public final androidx.lifecycle.MutableLiveData<com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomScoreModel> getVoiceRoomScore() {
        return voiceRoomScore;
    }
    
    /**
     * Host entry point. It stores the start data, which makes isHost true, and then runs the
     * shared init. A repeat call returns at once and does not replace the stored data.
     */
    public final void initHost(@org.jetbrains.annotations.NotNull()
    androidx.lifecycle.LifecycleOwner lifecycleOwner, @org.jetbrains.annotations.NotNull()
    com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel.DataBean startVoiceRoomData) {
        if (isInit) {
            return;
        }
        isInit = true;
        this.startVoiceRoomData = startVoiceRoomData;
        doInit(lifecycleOwner);
    }
    
    /**
     * Audience entry point. It stores the room info and runs the shared init. Because
     * startVoiceRoomData stays null, isHost is false for the session unless a caller later sets
     * it. On the host's screen, already joined, it keeps the room info and takes the seats from it.
     */
    public final void initAudience(@org.jetbrains.annotations.NotNull()
    androidx.lifecycle.LifecycleOwner lifecycleOwner, @org.jetbrains.annotations.NotNull()
    com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel voiceRoomInfo) {
        if (isInit) {
            if (isHost() && this.voiceRoomInfo == null) {
                this.voiceRoomInfo = voiceRoomInfo;
                voiceLiveUserManager.updateLiveUsers(voiceRoomInfo.getData().getLiveUsers());
            }
            return;
        }
        isInit = true;
        this.voiceRoomInfo = voiceRoomInfo;
        doInit(lifecycleOwner);
    }
    
    /**
     * Brings the session up in a fixed order. The engine is initialized with the role, RTC and
     * socket observers are registered, the seat list is primed from whichever data was given, and
     * only then is the channel joined. The user id must parse as an int, or joinChannel's argument
     * throws NumberFormatException.
     */
    private final void doInit(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        voiceRoomRtcManager.init(AppUtils.getAgoraAppId(), isHost());
        initRtcObserver(lifecycleOwner);
        initIMObserver(lifecycleOwner);
        voiceLiveUserManager.init(lifecycleOwner, startVoiceRoomData, voiceRoomInfo);
        voiceRoomRtcManager.joinChannel(getChannelId(), Integer.parseInt(UserManager.instance().getUid()));

        // The background photo comes from the start data when hosting, else from the room info
        VoiceRoomChangeBgModel model = new VoiceRoomChangeBgModel();
        StartVoiceRoomModel.DataBean startData = getStartVoiceRoomData();
        StartVoiceRoomModel.DataBean.PhotoBean startPhoto = startData != null ? startData.getPhoto() : null;
        String imgUrl = startPhoto != null ? startPhoto.getImgurl() : null;
        // imgUrl and value fall back on their own. For example, a host whose start photo has
        // imgurl "a" but a null value keeps "a" and takes value from the room info, which is "" if
        // that is also absent.
        if (imgUrl == null) {
            VoiceRoomInfoModel roomInfo = getVoiceRoomInfo();
            VoiceRoomInfoModel.DataBean roomData = roomInfo != null ? roomInfo.getData() : null;
            StartVoiceRoomModel.DataBean.PhotoBean roomPhoto = roomData != null ? roomData.getPhoto() : null;
            imgUrl = roomPhoto != null ? roomPhoto.getImgurl() : null;
            if (imgUrl == null) {
                imgUrl = "";
            }
        }
        model.imgUrl = imgUrl;

        String value = startPhoto != null ? startPhoto.getValue() : null;
        if (value == null) {
            VoiceRoomInfoModel roomInfo = getVoiceRoomInfo();
            VoiceRoomInfoModel.DataBean roomData = roomInfo != null ? roomInfo.getData() : null;
            StartVoiceRoomModel.DataBean.PhotoBean roomPhoto = roomData != null ? roomData.getPhoto() : null;
            value = roomPhoto != null ? roomPhoto.getValue() : null;
            if (value == null) {
                value = "";
            }
        }
        model.value = value;
        // Uses setValue, so doInit has to run on the main thread.
        changeBg.setValue(model);
        // The logged host flag is read straight from startVoiceRoomData, which is the same test
        // isHost applies.
        AppLogger.log(TAG, "init " + getChannelId() + " isHost: " + (startVoiceRoomData != null), new Object[0]);
    }
    
    /**
     * Subscribes to the socket room client that belongs to getHostId. Most events are simply
     * logged and copied into their private LiveData, and only liveUser and controlUser act on the
     * engine. Observers are bound to lifecycleOwner, so they stop when it is destroyed.
     */
    private final void initIMObserver(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        SocketManager.VoiceRoomEvents events = SocketManager.getInstance().getRoom(getHostId()).voiceRoomEvents;
        events.liveUser.observe(lifecycleOwner, model -> {
            // The seat-confirmed push unmutes the mic only if it names this user and the engine
            // already reports role 1. A confirmation that arrives before the role change is
            // ignored.
            if (UserManager.instance().getUid().equals(model.uid) && currentRole == 1) {
                AppLogger.log(TAG, "\u4e0a\u9ea6\u6210\u529f\uff0c\u957f\u94fe\u901a\u77e5", new Object[0]);
                muteLocalAudioStream(false);
            }
        });
        // Seat control sent by the host to this user
        events.controlUser.observe(lifecycleOwner, model -> {
            if (UserManager.instance().getUid().equals(model.uid)) {
                AppLogger.log(TAG, "\u88ab\u623f\u4e3b\u63a7\u5236\u957f\u94fe " + model.act, new Object[0]);
                // act 1 and 2 mute and unmute the local stream, and act 5 drops to role 2. Any
                // other value is logged and otherwise ignored.
                int act = model.act;
                if (act == 1) {
                    muteLocalAudioStream(true);
                } else if (act == 2) {
                    muteLocalAudioStream(false);
                } else if (act == 5) {
                    voiceRoomRtcManager.setClientRole(2);
                }
            }
        });
        events.inviteLive.observe(lifecycleOwner, model -> {
            AppLogger.log(TAG, "\u88ab\u9080\u8bf7\u4e0a\u9ea6\u957f\u94fe", new Object[0]);
            _inviteLive.setValue(model);
        });
        events.inviteLiveResponse.observe(lifecycleOwner, model -> {
            AppLogger.log(TAG, "\u54cd\u5e94\u9080\u8bf7\u4e0a\u9ea6\u957f\u94fe", new Object[0]);
            _inviteLiveResponse.setValue(model);
        });
        events.liveFinish.observe(lifecycleOwner, model -> {
            AppLogger.log(TAG, "\u5173\u64ad\u957f\u94fe", new Object[0]);
            _liveFinish.setValue(model);
        });
        events.kickOutRoom.observe(lifecycleOwner, model -> {
            AppLogger.log(TAG, "\u8e22\u51fa\u623f\u95f4\u52a0\u5165\u9ed1\u540d\u5355\u957f\u94fe", new Object[0]);
            _kickOutRoom.setValue(model);
        });
        events.changeBg.observe(lifecycleOwner, model -> {
            AppLogger.log(TAG, "\u80cc\u666f\u5207\u6362\u957f\u94fe", new Object[0]);
            _changeBg.setValue(model);
        });
        events.roomNotice.observe(lifecycleOwner, model -> {
            AppLogger.log(TAG, "\u516c\u544a\u957f\u94fe", new Object[0]);
            _roomNotice.setValue(model);
        });
        events.voiceRoomScore.observe(lifecycleOwner, model -> {
            AppLogger.log(TAG, "\u94bb\u77f3\u6536\u76ca\u957f\u94fe", new Object[0]);
            _voiceRoomScore.setValue(model);
        });
    }
    
    /**
     * Wires engine events into server reports and UI state. Which events act depends on isHost,
     * evaluated each time an event arrives, not once at registration.
     */
    private final void initRtcObserver(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        RtcEvent eventHub = voiceRoomRtcManager.getRtcEvent();
        // Only for a host: after joining, it reports live status 1 for the start-data channel and
        // fires startLiveSuccess on success. Without a channel id nothing is sent, and failures
        // are silently dropped.
        eventHub.getJoinChannelSuccess().observe(lifecycleOwner, unused -> {
            if (isHost()) {
                String channelId = startVoiceRoomData == null ? null : startVoiceRoomData.getChannelId();
                if (channelId == null) {
                    return;
                }
                VoiceRoomApi.INSTANCE.updateLiveStatus(lifecycleOwner, channelId, 1, CallbackHelper.createCallback(
                        (Function2<String, BooleanStateModel, Unit>) (reqId, result) -> {
                            getStartLiveSuccess().call();
                            AppLogger.log(TAG, "\u5f00\u64ad\u6210\u529f", new Object[0]);
                            return Unit.INSTANCE;
                        },
                        (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE));
            }
        });
        // After a reconnect, it reloads the room from the server for every role. The result either
        // ends the room or reconciles this user's seat with the fresh list.
        eventHub.getRejoinChannelSuccess().observe(lifecycleOwner, unused ->
                AdManager.getInstance().requestVoiceRoomInfo(null, getHostId(), CallbackHelper.createCallback(
                        (Function2<String, VoiceRoomInfoModel, Unit>) (reqId, result) -> {
                            AppLogger.log(TAG,
                                    "\u91cd\u65b0\u52a0\u5165\u6e20\u9053-\u62c9\u53d6\u623f\u95f4\u4fe1\u606f\u6210\u529f",
                                    new Object[0]);
                            // A play status of "0" posts an empty change model to liveFinish, the
                            // same LiveData as the socket close event, and skips the seat update.
                            if (Objects.equals(result.getData().getPlayStatus(), "0")) {
                                _liveFinish.setValue(new VoiceRoomUserChangeModel());
                                return Unit.INSTANCE;
                            }
                            // Leave the seat when this user is no longer among the live users
                            List<VoiceRoomMBean> users = result.getData().getLiveUsers();
                            int selfCount = 0;
                            for (VoiceRoomMBean bean : users) {
                                if (Objects.equals(bean.uid, UserManager.instance().getUid())) {
                                    selfCount++;
                                }
                            }
                            // isLive still reads the old seat list here, because updateLiveUsers
                            // runs afterwards. So this catches a user who held a seat before the
                            // reconnect but is missing from the server list, and moves them back
                            // to role 2.
                            if (selfCount <= 0 && isLive()) {
                                leaveLive();
                            }
                            voiceLiveUserManager.updateLiveUsers(result.getData().getLiveUsers());
                            return Unit.INSTANCE;
                        },
                        (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE)));
        // Only the host reports joins to the server, using the engine's numeric uid turned into a
        // string.
        eventHub.getUserJoined().observe(lifecycleOwner, event -> {
            if (!isHost()) {
                return;
            }
            VoiceRoomApi.INSTANCE.reportUserJoined(lifecycleOwner, String.valueOf(event.getUid()), CallbackHelper.createCallback(
                    (Function2<String, Object, Unit>) (reqId, result) -> Unit.INSTANCE,
                    (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE));
        });
        eventHub.getUserOffline().observe(lifecycleOwner, event -> {
            // Any client that sees the host drop reports it. getHostId must parse as an int, or
            // this observer throws. The per-user offline report that follows is sent only by the
            // host.
            if (event.getUid() == Integer.parseInt(getHostId())) {
                VoiceRoomApi.INSTANCE.reportHostOffline(lifecycleOwner, getChannelId(), CallbackHelper.createCallback(
                        (Function2<String, Object, Unit>) (reqId, result) -> Unit.INSTANCE,
                        (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE));
            }
            if (!isHost()) {
                return;
            }
            VoiceRoomApi.INSTANCE.reportUserOffline(lifecycleOwner, String.valueOf(event.getUid()), CallbackHelper.createCallback(
                    (Function2<String, Object, Unit>) (reqId, result) -> Unit.INSTANCE,
                    (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE));
        });
        eventHub.getClientRoleChanged().observe(lifecycleOwner, role -> {
            currentRole = role;
        });
        // Maps each volume report to a seated user and posts that seat to speaking. With several
        // reports in one callback, speaking is set once per matched seat, so observers may see
        // only the last one.
        eventHub.getAudioVolumeIndication().observe(lifecycleOwner, infos -> {
            if (infos == null) {
                return;
            }
            for (IRtcEngineEventHandler.AudioVolumeInfo info : infos) {
                // The seat list is re-read for every entry. A null list becomes empty, and then
                // nothing matches.
                VoiceRoomMBean[] users = getLiveUsers().getValue();
                if (users == null) {
                    users = new VoiceRoomMBean[0];
                }
                // Uid 0 in the volume callback stands for the local user
                if (info.uid == 0) {
                    // This rewrites the uid field on the engine's own AudioVolumeInfo object, so
                    // any other reader of the same array afterwards sees the real uid instead of
                    // 0.
                    info.uid = UserManager.instance().getUidInt();
                }
                VoiceRoomMBean speaker = null;
                for (VoiceRoomMBean bean : users) {
                    if (info.uid != 0) {
                        // Seat uids are strings, so each one is parsed. A seat whose uid is not
                        // numeric never matches, and a uid still equal to 0 after the rewrite
                        // above skips every seat.
                        Integer beanUid = StringsKt.toIntOrNull(bean.uid);
                        if (beanUid != null && info.uid == beanUid.intValue()) {
                            speaker = bean;
                            break;
                        }
                    }
                }
                if (speaker != null) {
                    _speaking.setValue(speaker);
                }
            }
        });
    }
    
    /**
     * Host-only seat control for one user. act is chosen by openMic (2), closeMic (1) and
     * closeLive (5), and type is always 1 from these callers. The request is not bound to a
     * lifecycle, and its result is discarded.
     */
    private final void controlPlace(java.lang.String uid, int act, int type) {
        if (!isHost()) {
            return;
        }
        VoiceRoomApi.INSTANCE.controlPlace(null, uid, act, type,
                (ResponseCallback) CallbackHelper.createCallback(
                        (Function2<String, Object, Unit>) (reqId, result) -> Unit.INSTANCE,
                        (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE));
    }
    
    /**
     * Host-only. It sends updatePlace with code 3 and the seat index. Non-hosts return without any
     * request, and the reply is ignored.
     */
    public final void openPlace(int index) {
        if (!isHost()) {
            return;
        }
        VoiceRoomApi.INSTANCE.updatePlace(null, 3, index,
                (ResponseCallback) CallbackHelper.createCallback(
                        (Function2<String, Object, Unit>) (reqId, result) -> Unit.INSTANCE,
                        (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE));
    }
    
    /**
     * Host-only. It sends the same request as openPlace but with code 4. The reply is ignored, so
     * the seat view changes only through later server pushes.
     */
    public final void lockPlace(int index) {
        if (!isHost()) {
            return;
        }
        VoiceRoomApi.INSTANCE.updatePlace(null, 4, index,
                (ResponseCallback) CallbackHelper.createCallback(
                        (Function2<String, Object, Unit>) (reqId, result) -> Unit.INSTANCE,
                        (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE));
    }
    
    /**
     * Sends act 5 for the user through controlPlace, so it does nothing for a non-host. The
     * target's client reacts to the matching controlUser push by switching to role 2.
     */
    public final void closeLive(@org.jetbrains.annotations.NotNull()
    java.lang.String userId) {
        controlPlace(userId, 5, 1);
    }
    
    /**
     * Host-only server request. The removed user learns of it through the kickOutRoom socket
     * event, which fills the kickOutRoom LiveData on their side.
     */
    public final void kickOutRoom(@org.jetbrains.annotations.NotNull()
    java.lang.String userId) {
        if (!isHost()) {
            return;
        }
        VoiceRoomApi.INSTANCE.kickOutRoom(null, userId,
                (ResponseCallback) CallbackHelper.createCallback(
                        (Function2<String, Object, Unit>) (reqId, result) -> Unit.INSTANCE,
                        (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE));
    }
    
    /**
     * Host-only server request: puts the user on the room's blacklist, so that they can neither
     * enter again nor take a seat. Unlike kickOutRoom it does not put them out of the room now.
     */
    public final void blockUser(@org.jetbrains.annotations.NotNull()
    java.lang.String userId) {
        if (!isHost()) {
            return;
        }
        VoiceRoomPanelApi.INSTANCE.addBlacklist(null, userId,
                CallbackHelper.createCallback(new BlockSuccess(userId), new BlockFailure(userId)));
    }
    
    /**
     * Sends act 2 (the seated user unmutes) through controlPlace, so only a host's call reaches
     * the server.
     */
    public final void openMic(@org.jetbrains.annotations.NotNull()
    java.lang.String userId) {
        controlPlace(userId, 2, 1);
    }
    
    /**
     * Sends act 1 (the seated user mutes) through controlPlace. Like openMic, it is dropped
     * without error for a non-host.
     */
    public final void closeMic(@org.jetbrains.annotations.NotNull()
    java.lang.String userId) {
        controlPlace(userId, 1, 1);
    }
    
    /**
     * Sent for any role, with no host check. The invitee sees it through the inviteLive socket
     * event, and the request's own outcome is ignored.
     */
    public final void inviteLive(@org.jetbrains.annotations.NotNull()
    java.lang.String userId, int sort) {
        VoiceRoomApi.INSTANCE.inviteLive(null, userId, sort,
                (ResponseCallback) CallbackHelper.createCallback(
                        (Function2<String, Object, Unit>) (reqId, result) -> Unit.INSTANCE,
                        (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE));
    }
    
    /**
     * Only a successful reply is published, to inviteEnterRoomResult. Errors leave that LiveData
     * unchanged.
     */
    public final void inviteEnterRoom(@org.jetbrains.annotations.NotNull()
    java.lang.String userId, @org.jetbrains.annotations.NotNull()
    java.lang.String hostId) {
        VoiceRoomApi.INSTANCE.inviteEnterRoom(null, userId, hostId,
                (ResponseCallback) CallbackHelper.createCallback(
                        new InviteJoinSuccess(userId, hostId, this), new InviteJoinFailure(userId, hostId, this)));
    }
    
    /**
     * Answers a seat invitation for the room of getHostId. isAgree is passed through unchanged,
     * and the reply is ignored.
     */
    public final void responseInviteLive(int isAgree) {
        VoiceRoomApi.INSTANCE.responseInviteLive(null, getHostId(), isAgree,
                (ResponseCallback) CallbackHelper.createCallback(
                        new InviteEnterSuccess(isAgree, this), new InviteEnterFailure(isAgree, this)));
    }
    
    /**
     * Audience seat request to the uid from voiceRoomInfo. Without room info or a uid it returns
     * silently and posts nothing. On success it posts the result and calls doStartLive; on failure
     * it posts a model that holds the error.
     */
    public final void applyLive(@org.jetbrains.annotations.Nullable()
    java.lang.Integer sort) {
        VoiceRoomInfoModel.DataBean data = voiceRoomInfo == null ? null : voiceRoomInfo.getData();
        String uid = data == null ? null : data.getUid();
        if (uid == null) {
            return;
        }
        VoiceRoomApi.INSTANCE.applyLive(null, uid, sort, CallbackHelper.createCallback(
                (Function2<String, BooleanStateModel, Unit>) (reqId, result) -> {
                    AppLogger.log(TAG, "\u7533\u8bf7\u4e0a\u9ea6\u6210\u529f", new Object[0]);
                    _applyLive.setValue(result);
                    doStartLive();
                    return Unit.INSTANCE;
                },
                (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> {
                    AppLogger.log(TAG, "\u7533\u8bf7\u4e0a\u9ea6\u5931\u8d25 " + reqId + " " + errCode + " " + msg,
                            new Object[0]);
                    BooleanStateModel model = new BooleanStateModel();
                    // An error code that is not numeric, or is missing, becomes -1. For example,
                    // "1003" gives 1003 while "abc" or null gives -1.
                    int code = -1;
                    if (errCode != null) {
                        Integer parsed = StringsKt.toIntOrNull(errCode);
                        if (parsed != null) {
                            code = parsed;
                        }
                    }
                    model.errCode = code;
                    model.errMsg = msg;
                    _applyLive.setValue(model);
                    return Unit.INSTANCE;
                }));
    }
    
    /**
     * Ends the room on getChannelId, which is "" if neither source has a channel. Both outcomes go
     * to finishLive, so observers tell success from failure through the model's error fields.
     */
    public final void finishLive() {
        VoiceRoomApi.INSTANCE.finishLive(null, getChannelId(),
                (ResponseCallback) CallbackHelper.createCallback(
                        (Function2<String, VoiceRoomFinishModel, Unit>) (reqId, result) -> {
                            _finishLive.setValue(result);
                            AppLogger.log(TAG, "\u7ed3\u675f\u8bed\u97f3\u623f\u6210\u529f", new Object[0]);
                            return Unit.INSTANCE;
                        },
                        (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> {
                            AppLogger.log(TAG,
                                    "\u7ed3\u675f\u8bed\u97f3\u623f\u5931\u8d25 " + reqId + " " + errCode + " " + msg,
                                    new Object[0]);
                            VoiceRoomFinishModel model = new VoiceRoomFinishModel();
                            model.errMsg = msg;
                            // Uses the same code parsing as applyLive's failure path: a numeric
                            // string is kept, and anything else is stored as -1.
                            int code = -1;
                            if (errCode != null) {
                                Integer parsed = StringsKt.toIntOrNull(errCode);
                                if (parsed != null) {
                                    code = parsed;
                                }
                            }
                            model.errCode = code;
                            _finishLive.setValue(model);
                            return Unit.INSTANCE;
                        }));
    }
    
    /**
     * Fire-and-forget. The updated notice reaches screens through the roomNotice socket event, not
     * through this call's reply.
     */
    public final void updateRoomNotice(@org.jetbrains.annotations.NotNull()
    java.lang.String content) {
        VoiceRoomApi.INSTANCE.updateRoomNotice(null, content,
                (ResponseCallback) CallbackHelper.createCallback(
                        (Function2<String, Object, Unit>) (reqId, result) -> Unit.INSTANCE,
                        (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE));
    }
    
    /**
     * Fire-and-forget. The new background appears only when the changeBg socket event updates the
     * changeBg LiveData.
     */
    public final void changeBg(@org.jetbrains.annotations.NotNull()
    java.lang.String photo) {
        VoiceRoomApi.INSTANCE.changeBg(null, photo,
                (ResponseCallback) CallbackHelper.createCallback(
                        (Function2<String, Object, Unit>) (reqId, result) -> Unit.INSTANCE,
                        (Function3<String, String, String, Unit>) (reqId, errCode, msg) -> Unit.INSTANCE));
    }
    
    /**
     * Moves the engine to role 1 with the mic muted, then starts the seat-check timer. The mic
     * opens later, when the liveUser push confirms the seat while currentRole is 1.
     */
    static void startLiveOf(VoiceRoomViewModel viewModel) {
        viewModel.doStartLive();
    }

    static MutableLiveData<VoiceRoomInviteModel> inviteEnterRoomResultOf(VoiceRoomViewModel viewModel) {
        return viewModel._inviteEnterRoomResult;
    }

    private final void doStartLive() {
        voiceRoomRtcManager.setClientRole(1);
        voiceRoomRtcManager.muteLocalAudio(true);
        timerCheckLiveStatus();
    }
    
    // Drops back to the audience role if no seat was taken within the check delay
    private final void timerCheckLiveStatus() {
        // Each call schedules its own check, so repeated applies leave several pending checks. All
        // of them are cleared in onCleared.
        mainHandler.postDelayed(() -> {
            if (isAudience()) {
                voiceRoomRtcManager.setClientRole(2);
            }
        }, APPLY_LIVE_CHECK_DURATION);
    }
    
    /**
     * Only switches the engine back to role 2. It sends nothing to the server and does not touch
     * the seat list.
     */
    public final void leaveLive() {
        voiceRoomRtcManager.setClientRole(2);
    }
    
    public final void playEffect(@org.jetbrains.annotations.NotNull()
    java.lang.String filePath) {
        voiceRoomRtcManager.playEffect(filePath);
    }
    
    /**
     * Mutes the engine and mirrors the change into the user manager as mic-on equal to !muted for
     * this user. The uid must parse as an int, or the call throws before the mirror update.
     */
    public final void muteLocalAudioStream(boolean muted) {
        voiceRoomRtcManager.muteLocalAudio(muted);
        voiceLiveUserManager.updateAudioStatus(
                new RtcEvent.SwitchModel(Integer.parseInt(UserManager.instance().getUid()), !muted));
    }
    
    /**
     * Uses postValue, so callers may be on any thread, but observers see the new value only after
     * the main thread runs.
     */
    public final void muteAllRemoteAudioStreams(boolean muted) {
        voiceRoomRtcManager.muteAllRemoteAudioStreams(muted);
        _muteAllRemoteAudio.postValue(muted);
    }
    
    /**
     * True when this user's uid is absent from the current seat list, including when the list is
     * still null. It reflects the last list the user manager published, not the engine role.
     */
    public final boolean isAudience() {
        VoiceRoomMBean[] users = liveUsers.getValue();
        VoiceRoomMBean self = null;
        if (users != null) {
            for (VoiceRoomMBean bean : users) {
                if (UserManager.instance().getUid().equals(bean.uid)) {
                    self = bean;
                    break;
                }
            }
        }
        return self == null;
    }
    
    public final boolean isLive() {
        return !isAudience();
    }
    
    public final boolean isHost() {
        return startVoiceRoomData != null;
    }

    /** The room owner's nick: the host's own when hosting, else the room details'. */
    public final java.lang.String getOwnerName() {
        if (startVoiceRoomData != null && startVoiceRoomData.getuInfo() != null) {
            return startVoiceRoomData.getuInfo().nick;
        }
        return voiceRoomInfo == null || voiceRoomInfo.getData() == null ? "" : voiceRoomInfo.getData().getNick();
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean findSelfBean() {
        VoiceRoomMBean[] users = liveUsers.getValue();
        if (users != null) {
            for (VoiceRoomMBean bean : users) {
                if (Objects.equals(UserManager.instance().getUid(), bean.uid)) {
                    return bean;
                }
            }
        }
        return null;
    }
    
    @org.jetbrains.annotations.Nullable()
    public final com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean findSomeOne(@org.jetbrains.annotations.NotNull()
    java.lang.String someUid) {
        VoiceRoomMBean[] users = liveUsers.getValue();
        if (users != null) {
            for (VoiceRoomMBean bean : users) {
                if (Objects.equals(someUid, bean.uid)) {
                    return bean;
                }
            }
        }
        return null;
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public java.lang.String getChannelId() {
        String channelId = startVoiceRoomData == null ? null : startVoiceRoomData.getChannelId();
        if (channelId == null) {
            VoiceRoomInfoModel.DataBean data = voiceRoomInfo == null ? null : voiceRoomInfo.getData();
            channelId = data == null ? null : data.getChannelId();
            if (channelId == null) {
                channelId = "";
            }
        }
        return channelId;
    }
    
    @java.lang.Override()
    protected void onCleared() {
        super.onCleared();
        voiceRoomRtcManager.leaveChannel();
        voiceRoomRtcManager.destroy();
        mainHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Sets muteAllRemoteAudio to false right away, so observers get an initial value before any
     * mute call.
     */
    public VoiceRoomViewModel(@org.jetbrains.annotations.NotNull()
    com.quadario.chatlive.base.utils.LiveStreamInfo liveStreamInfo) {
        super(liveStreamInfo);
        _muteAllRemoteAudio.setValue(false);
    }
    
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
