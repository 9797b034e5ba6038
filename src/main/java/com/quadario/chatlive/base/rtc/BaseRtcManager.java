/*
 * Base for the classes that own an RTC engine. A subclass supplies the engine and its audio
 * effect manager and decides how to release them; this class turns the app's calls (role,
 * mute, join, leave, play an effect) into engine calls. Every call does nothing while there is
 * no engine, for example before init or after destroy.
 */
package com.quadario.chatlive.base.rtc;

import io.agora.rtc.IAudioEffectManager;
import io.agora.rtc.RtcEngine;

public abstract class BaseRtcManager {

    public abstract RtcEngine getRtcEngine();

    public abstract IAudioEffectManager getAudioEffectManager();

    public abstract void destroy();

    /**
     * 1 is broadcaster and 2 is audience.
     */
    public void setClientRole(int role) {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            engine.setClientRole(role);
        }
    }

    public void muteLocalAudio(boolean muted) {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            engine.muteLocalAudioStream(muted);
        }
    }

    /**
     * Joins without a token, so the channel must accept the app id alone.
     */
    public void joinChannel(String channelId, int uid) {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            engine.joinChannel(null, channelId, "", uid);
        }
    }

    public void muteAllRemoteAudioStreams(boolean muted) {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            engine.muteAllRemoteAudioStreams(muted);
        }
    }

    /**
     * Plays the file once at its own pitch, centred and at full gain, and sends it to the
     * channel too. The sound id comes from the path, so the same file always gets the same id.
     */
    public void playEffect(String filePath) {
        IAudioEffectManager effectManager = getRtcEngine() != null ? getAudioEffectManager() : null;
        if (effectManager == null || filePath == null) {
            return;
        }
        effectManager.playEffect(filePath.hashCode(), filePath, 0, 1.0, 0.0, 100.0, true);
    }

    public void leaveChannel() {
        RtcEngine engine = getRtcEngine();
        if (engine != null) {
            engine.leaveChannel();
        }
    }
}
