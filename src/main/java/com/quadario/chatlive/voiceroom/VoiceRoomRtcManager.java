/*
 * Creates and owns the single audio RTC engine for a voice room, and registers an event
 * distributor that forwards engine callbacks into the exposed RtcEvent. The getters return the
 * engine and its audio effect manager only after init has run. init tears down any engine still
 * held here or in AgoraEngineHolder, builds a new one, then sets the channel profile, volume
 * reporting, audio-only mode, and the local role and mute state. destroy releases the engine and
 * clears both references.
 */
package com.quadario.chatlive.voiceroom;

import com.quadario.chatlive.account.UserManager;
import com.quadario.chatlive.agoralive.engine.AgoraEngineHolder;
import com.quadario.chatlive.agoralive.factory.AgoraRtcEngineFactory;
import com.quadario.chatlive.base.rtc.BaseRtcManager;
import com.quadario.chatlive.base.rtc.RtcEvent;
import com.quadario.chatlive.base.rtc.RtcEventDistribute;
import com.quadario.chatlive.log.AppLogger;

import io.agora.rtc.IAudioEffectManager;
import io.agora.rtc.RtcEngine;

public final class VoiceRoomRtcManager extends BaseRtcManager {
    private static final String TAG = "RtcEventDistribute";

    public static final Companion Companion = new Companion();
    private final RtcEvent rtcEvent = new RtcEvent();
    /**
     * The distributor wraps rtcEvent, so every engine callback passed through it can be observed
     * via getRtcEvent.
     */
    private final RtcEventDistribute eventDistribute = new RtcEventDistribute(rtcEvent);
    private RtcEngine rtcEngine;
    private IAudioEffectManager audioEffectManager;
    private boolean isInitFinish;

    public final RtcEvent getRtcEvent() {
        return rtcEvent;
    }

    public final RtcEventDistribute getEventDistribute() {
        return eventDistribute;
    }

    @Override
    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    @Override
    public IAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }

    public final void init(String appId, boolean enableAudio) {
        // Release an engine left over from a previous init before creating a new one
        if (rtcEngine != null || AgoraEngineHolder.engine != null) {
            RtcEngine.destroy();
            rtcEngine = null;
            AgoraEngineHolder.engine = null;
        }
        try {
            // Assigned to both fields at once so code reading AgoraEngineHolder sees the same
            // instance as this manager. If create throws, both stay null and the null checks below
            // skip the engine configuration.
            AgoraEngineHolder.engine = rtcEngine = AgoraRtcEngineFactory
                    .create(UserManager.getInstance().getContext(), appId, eventDistribute);
        } catch (Exception e) {
            AppLogger.error(TAG, "init Agora Engine fail", new Object[]{});
        }
        audioEffectManager = rtcEngine != null ? rtcEngine.getAudioEffectManager() : null;
        if (rtcEngine != null) {
            rtcEngine.setChannelProfile(1);
        }
        if (rtcEngine != null) {
            rtcEngine.enableAudioVolumeIndication(2000, 3, true);
        }
        if (rtcEngine != null) {
            rtcEngine.disableVideo();
        }
        // A speaking participant gets role 1 and unmuted audio. Otherwise the role is left
        // unchanged and local audio is muted, e.g. enableAudio=false yields muteLocalAudio(true).
        if (enableAudio) {
            setClientRole(1);
        }
        muteLocalAudio(!enableAudio);
        // Set even when engine creation failed, so it records that init ran, not that an engine
        // exists.
        isInitFinish = true;
        AppLogger.info(TAG, "init version" + RtcEngine.getSdkVersion(), new Object[]{});
    }

    @Override
    public void destroy() {
        RtcEngine.destroy();
        rtcEngine = null;
        AgoraEngineHolder.engine = null;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
