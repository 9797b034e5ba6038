/*
 * Builds the Agora RTC engine for the app. It hands the context, app id and event handler on
 * to RtcEngine.create and passes on any failure to the caller.
 */
package com.quadario.chatlive.agoralive.factory;

import android.content.Context;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public final class AgoraRtcEngineFactory {

    private AgoraRtcEngineFactory() {
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        return RtcEngine.create(context, appId, handler);
    }
}
