/*
 * The server's reply to an invitation into a voice room or a notice update.
 */
package com.quadario.chatlive.biz2.model.voiceroom;

import com.quadario.chatlive.net2.ApiResponse;

public class VoiceRoomInviteModel extends ApiResponse {
}
