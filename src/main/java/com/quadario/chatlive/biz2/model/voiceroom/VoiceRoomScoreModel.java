/*
 * The score a seated user received in a voice room.
 */
package com.quadario.chatlive.biz2.model.voiceroom;

public class VoiceRoomScoreModel {

    public String hostId = "";
    public String hostScore = "";
}
