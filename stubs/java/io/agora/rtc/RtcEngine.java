/*
 * Stand-in for the Agora RTC SDK's engine (the real SDK ships only Android native libraries and
 * needs a network service). It is a voice engine without audio: it keeps the state the app sets
 * (channel, uid, role, mute flags, profile, volume reports) and reports channel events to its
 * handler. Engines created in the same process that join the same channel name see each other
 * join, leave and mute, and a broadcaster that turns audience goes offline (reason 2), as remote
 * users would. Methods return 0 on success or a negative error
 * code, as the real SDK does.
 */
package io.agora.rtc;

import android.content.Context;

public abstract class RtcEngine {
    private static final String SDK_VERSION = "3.4.0";

    /**
     * Makes a new engine that reports to the handler and becomes the current one. Throws when
     * the app id is null or empty.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (appId == null || appId.trim().isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return LocalRtcEngine.create(handler);
    }

    /**
     * Destroys the current engine, the newest one not yet destroyed. It leaves its channel
     * (the other members see it go offline), stops its reports and refuses later calls. The
     * engine created before it, if still alive, becomes current.
     */
    public static void destroy() {
        LocalRtcEngine.destroyCurrent();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public abstract IAudioEffectManager getAudioEffectManager();

    /**
     * 0 is communication and 1 is live broadcasting.
     */
    public abstract int setChannelProfile(int profile);

    /**
     * Reports the local speaker's volume every intervalMs while in a channel; 0 or less turns
     * the reports off.
     */
    public abstract int enableAudioVolumeIndication(int intervalMs, int smooth, boolean reportVad);

    public abstract int disableVideo();

    /**
     * 1 is broadcaster and 2 is audience. A change is reported through onClientRoleChanged.
     */
    public abstract int setClientRole(int role);

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteAllRemoteAudioStreams(boolean muted);

    /**
     * Joins the named channel as uid; uid 0 lets the engine pick one. onJoinChannelSuccess is
     * called before this returns.
     */
    public abstract int joinChannel(String token, String channelName, String optionalInfo, int uid);

    public abstract int leaveChannel();

    /**
     * The channel joined, or null when not in a channel.
     */
    public abstract String getChannelName();

    /**
     * The uid used in the current channel, or 0 when not in a channel.
     */
    public abstract int getLocalUid();

    public abstract int getClientRole();

    public abstract boolean isLocalAudioMuted();

    public abstract boolean isRemoteAudioMuted();

    public abstract int getChannelProfile();

    /**
     * The volume report interval in milliseconds, or 0 when reports are off.
     */
    public abstract int getAudioVolumeIndicationInterval();

    public abstract boolean isDestroyed();
}
