/*
 * The app-wide slot for the RTC engine in use. Whoever creates the engine stores it here and
 * clears it when the engine is destroyed, so other code can tell whether one is alive.
 */
package com.quadario.chatlive.agoralive.engine;

import io.agora.rtc.RtcEngine;

public final class AgoraEngineHolder {
    public static RtcEngine engine;

    private AgoraEngineHolder() {
    }
}
