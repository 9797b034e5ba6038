/*
 * A voice room's notice text, as pushed to the room when the host changes it.
 */
package com.quadario.chatlive.biz2.model.voiceroom;

public class VoiceRoomNoticeModel {

    public String content = "";
}
