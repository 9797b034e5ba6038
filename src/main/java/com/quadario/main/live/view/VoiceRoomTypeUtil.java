/*
 * Names the voice-room rank type from its period (0 daily, 1 weekly) and its side (0 rooms, 1
 * users).
 */
package com.quadario.main.live.view;

public final class VoiceRoomTypeUtil {

    private VoiceRoomTypeUtil() {
    }

    public static String getVoiceRoomType(int period, int side) {
        return (period == 0 ? "day" : "week") + "_" + (side == 0 ? "room" : "user");
    }
}
