/*
 * A voice room's background: the image url and the value the server knows it by.
 */
package com.quadario.chatlive.biz2.model.voiceroom;

public class VoiceRoomChangeBgModel {

    public String imgUrl = "";
    public String value = "";
}
