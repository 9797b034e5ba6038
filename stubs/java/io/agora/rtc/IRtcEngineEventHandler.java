/*
 * Stand-in for the Agora RTC SDK's event handler (the real SDK ships only Android native
 * libraries). The engine calls these methods to report what happens in its channel: joining,
 * leaving, other users coming and going or muting, role changes and volume reports. Every
 * callback does nothing here; a subclass overrides the ones it wants.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel() {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    /**
     * One speaker in a volume report. Uid 0 stands for the local user. Volume runs from 0 to
     * 255, and vad is 1 when voice is detected locally, else 0.
     */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;
    }
}
