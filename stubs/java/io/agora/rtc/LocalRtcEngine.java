/*
 * Part of the Agora RTC stand-in: the engine RtcEngine.create returns. It keeps its settings and
 * channel membership, and a process-wide table of channels lets engines that join the same
 * channel name report each other's joins, leaves and mutes. Callbacks run synchronously on the
 * calling thread, except the volume reports, which a main-looper Handler sends on a timer.
 */
package io.agora.rtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each engine's settings and channel membership under one shared lock, and links engines
 * through an in-process table keyed by channel name, so joins, leaves, role changes and mutes
 * reach the other members' handlers. Unlike the Agora SDK, which connects through its network
 * service and delivers callbacks asynchronously on its own thread, every callback here runs on the
 * calling thread before the method returns. The exception is volume reports, which a main-looper
 * Handler posts on a timer.
 */
final class LocalRtcEngine extends RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_INITIALIZED = -7;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int ROLE_BROADCASTER = 1;
    private static final int ROLE_AUDIENCE = 2;
    private static final int USER_OFFLINE_QUIT = 0;
    private static final int USER_OFFLINE_BECOME_AUDIENCE = 2;
    private static final int MAX_CHANNEL_NAME_LENGTH = 64;
    private static final int MIN_VOLUME_INTERVAL_MS = 10;

    /** Guards every engine's state and the two tables below. */
    private static final Object LOCK = new Object();
    /** Engines not yet destroyed, oldest first; the last one is the current engine. */
    private static final List<LocalRtcEngine> LIVE_ENGINES = new ArrayList<>();
    /** Channel name to the engines in it, in join order. */
    private static final Map<String, List<LocalRtcEngine>> CHANNELS = new HashMap<>();
    /** Uids handed out when joinChannel is given 0; high so they do not meet app user ids. */
    private static int nextAssignedUid = 1_000_000_000;

    private final IRtcEngineEventHandler handler;
    private final LocalAudioEffectManager audioEffectManager = new LocalAudioEffectManager(this);
    private final Runnable volumeTick = this::reportVolume;
    private Handler volumeHandler;
    private volatile boolean destroyed;
    private String channelName;
    private int localUid;
    private int channelProfile;
    private int clientRole = ROLE_AUDIENCE;
    private boolean localAudioMuted;
    private boolean remoteAudioMuted;
    private int volumeIntervalMs;

    private LocalRtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    static LocalRtcEngine create(IRtcEngineEventHandler handler) {
        LocalRtcEngine engine = new LocalRtcEngine(handler);
        synchronized (LOCK) {
            LIVE_ENGINES.add(engine);
        }
        return engine;
    }

    static void destroyCurrent() {
        LocalRtcEngine engine;
        synchronized (LOCK) {
            if (LIVE_ENGINES.isEmpty()) {
                return;
            }
            engine = LIVE_ENGINES.remove(LIVE_ENGINES.size() - 1);
        }
        engine.shutDown();
    }

    @Override
    public IAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    @Override
    public int setChannelProfile(int profile) {
        if (profile != 0 && profile != 1) {
            return ERR_INVALID_ARGUMENT;
        }
        synchronized (LOCK) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            channelProfile = profile;
        }
        return 0;
    }

    @Override
    public int enableAudioVolumeIndication(int intervalMs, int smooth, boolean reportVad) {
        if (intervalMs > 0 && intervalMs < MIN_VOLUME_INTERVAL_MS) {
            return ERR_INVALID_ARGUMENT;
        }
        synchronized (LOCK) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            volumeIntervalMs = Math.max(intervalMs, 0);
        }
        // Restart the timer so the new interval applies from now
        stopVolumeReports();
        startVolumeReports();
        return 0;
    }

    @Override
    public int disableVideo() {
        // Audio only: there is no video to turn off
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    @Override
    public int setClientRole(int role) {
        if (role != ROLE_BROADCASTER && role != ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        int oldRole;
        List<LocalRtcEngine> others;
        int uid;
        synchronized (LOCK) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            oldRole = clientRole;
            clientRole = role;
            others = oldRole == ROLE_BROADCASTER && role == ROLE_AUDIENCE ? otherMembers() : new ArrayList<>();
            uid = localUid;
        }
        if (oldRole != role && handler != null) {
            handler.onClientRoleChanged(oldRole, role);
        }
        // A broadcaster that becomes audience goes offline for the others, as in live broadcasting
        for (LocalRtcEngine other : others) {
            IRtcEngineEventHandler h = other.liveHandler();
            if (h != null) {
                h.onUserOffline(uid, USER_OFFLINE_BECOME_AUDIENCE);
            }
        }
        return 0;
    }

    @Override
    public int muteLocalAudioStream(boolean muted) {
        List<LocalRtcEngine> others;
        int uid;
        synchronized (LOCK) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            boolean changed = localAudioMuted != muted;
            localAudioMuted = muted;
            others = changed ? otherMembers() : new ArrayList<>();
            uid = localUid;
        }
        for (LocalRtcEngine other : others) {
            IRtcEngineEventHandler h = other.liveHandler();
            if (h != null) {
                h.onUserMuteAudio(uid, muted);
            }
        }
        return 0;
    }

    @Override
    public int muteAllRemoteAudioStreams(boolean muted) {
        synchronized (LOCK) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            remoteAudioMuted = muted;
        }
        return 0;
    }

    @Override
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()
                || channelName.length() > MAX_CHANNEL_NAME_LENGTH) {
            return ERR_INVALID_ARGUMENT;
        }
        List<LocalRtcEngine> others;
        int[] otherUids;
        boolean[] othersMuted;
        int joinedUid;
        boolean muted;
        synchronized (LOCK) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            if (this.channelName != null) {
                return ERR_JOIN_CHANNEL_REJECTED;
            }
            List<LocalRtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            joinedUid = uid != 0 ? uid : nextAssignedUid++;
            others = new ArrayList<>(members);
            otherUids = new int[others.size()];
            othersMuted = new boolean[others.size()];
            for (int i = 0; i < others.size(); i++) {
                otherUids[i] = others.get(i).localUid;
                othersMuted[i] = others.get(i).localAudioMuted;
            }
            members.add(this);
            this.channelName = channelName;
            this.localUid = joinedUid;
            muted = localAudioMuted;
        }
        if (handler != null) {
            // This is called before joinChannel returns, unlike the Agora SDK, which reports a
            // successful join later, once its service has answered.
            handler.onJoinChannelSuccess(channelName, joinedUid, 0);
        }
        // Each side learns of the other, and of its mute state when it is muted
        for (int i = 0; i < others.size(); i++) {
            IRtcEngineEventHandler self = liveHandler();
            if (self != null) {
                self.onUserJoined(otherUids[i], 0);
                if (othersMuted[i]) {
                    self.onUserMuteAudio(otherUids[i], true);
                }
            }
            IRtcEngineEventHandler other = others.get(i).liveHandler();
            if (other != null) {
                other.onUserJoined(joinedUid, 0);
                if (muted) {
                    other.onUserMuteAudio(joinedUid, true);
                }
            }
        }
        startVolumeReports();
        return 0;
    }

    @Override
    public int leaveChannel() {
        List<LocalRtcEngine> others;
        int uid;
        synchronized (LOCK) {
            if (destroyed) {
                return ERR_NOT_INITIALIZED;
            }
            if (channelName == null) {
                return 0;
            }
            uid = localUid;
            others = removeFromChannel();
        }
        stopVolumeReports();
        if (handler != null) {
            handler.onLeaveChannel();
        }
        notifyOffline(others, uid);
        return 0;
    }

    @Override
    public String getChannelName() {
        synchronized (LOCK) {
            return channelName;
        }
    }

    @Override
    public int getLocalUid() {
        synchronized (LOCK) {
            return localUid;
        }
    }

    @Override
    public int getClientRole() {
        synchronized (LOCK) {
            return clientRole;
        }
    }

    @Override
    public boolean isLocalAudioMuted() {
        synchronized (LOCK) {
            return localAudioMuted;
        }
    }

    @Override
    public boolean isRemoteAudioMuted() {
        synchronized (LOCK) {
            return remoteAudioMuted;
        }
    }

    @Override
    public int getChannelProfile() {
        synchronized (LOCK) {
            return channelProfile;
        }
    }

    @Override
    public int getAudioVolumeIndicationInterval() {
        synchronized (LOCK) {
            return volumeIntervalMs;
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Leaves the channel without telling its own handler, which gets no callbacks after
     * destroy, and refuses every later call.
     */
    private void shutDown() {
        List<LocalRtcEngine> others = new ArrayList<>();
        int uid = 0;
        synchronized (LOCK) {
            if (destroyed) {
                return;
            }
            destroyed = true;
            LIVE_ENGINES.remove(this);
            if (channelName != null) {
                uid = localUid;
                others = removeFromChannel();
            }
        }
        stopVolumeReports();
        notifyOffline(others, uid);
    }

    // Called with LOCK held. Returns the members left behind and clears channelName and localUid.
    private List<LocalRtcEngine> removeFromChannel() {
        List<LocalRtcEngine> members = CHANNELS.get(channelName);
        List<LocalRtcEngine> others = new ArrayList<>();
        if (members != null) {
            members.remove(this);
            others.addAll(members);
            if (members.isEmpty()) {
                CHANNELS.remove(channelName);
            }
        }
        channelName = null;
        localUid = 0;
        return others;
    }

    // Called with LOCK held
    private List<LocalRtcEngine> otherMembers() {
        List<LocalRtcEngine> others = new ArrayList<>();
        if (channelName == null) {
            return others;
        }
        List<LocalRtcEngine> members = CHANNELS.get(channelName);
        if (members != null) {
            for (LocalRtcEngine member : members) {
                if (member != this) {
                    others.add(member);
                }
            }
        }
        return others;
    }

    private static void notifyOffline(List<LocalRtcEngine> others, int uid) {
        for (LocalRtcEngine other : others) {
            IRtcEngineEventHandler h = other.liveHandler();
            if (h != null) {
                h.onUserOffline(uid, USER_OFFLINE_QUIT);
            }
        }
    }

    private IRtcEngineEventHandler liveHandler() {
        return destroyed ? null : handler;
    }

    // Starts the report timer when reports are on and the engine is in a channel
    private void startVolumeReports() {
        Handler timer;
        int interval;
        synchronized (LOCK) {
            if (destroyed || channelName == null || volumeIntervalMs <= 0) {
                return;
            }
            if (volumeHandler == null) {
                volumeHandler = new Handler(Looper.getMainLooper());
            }
            timer = volumeHandler;
            interval = volumeIntervalMs;
        }
        timer.removeCallbacks(volumeTick);
        timer.postDelayed(volumeTick, interval);
    }

    private void stopVolumeReports() {
        Handler timer;
        synchronized (LOCK) {
            timer = volumeHandler;
        }
        if (timer != null) {
            timer.removeCallbacks(volumeTick);
        }
    }

    // One timer tick: schedules the next one, then reports the local speaker if it is sending
    // audio. With no audio its volume is 0 and no voice is detected.
    private void reportVolume() {
        Handler timer;
        int interval;
        boolean sending;
        String channel;
        synchronized (LOCK) {
            if (destroyed || channelName == null || volumeIntervalMs <= 0) {
                return;
            }
            timer = volumeHandler;
            interval = volumeIntervalMs;
            sending = clientRole == ROLE_BROADCASTER && !localAudioMuted;
            channel = channelName;
        }
        timer.postDelayed(volumeTick, interval);
        if (sending && handler != null) {
            IRtcEngineEventHandler.AudioVolumeInfo self = new IRtcEngineEventHandler.AudioVolumeInfo();
            self.uid = 0;
            self.volume = 0;
            self.vad = 0;
            self.channelId = channel;
            // In this stub the report always holds one entry for the local user, with volume 0 and
            // no voice detected. The Agora SDK reports measured levels of the captured audio
            // instead.
            handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{self}, 0);
        }
    }
}
