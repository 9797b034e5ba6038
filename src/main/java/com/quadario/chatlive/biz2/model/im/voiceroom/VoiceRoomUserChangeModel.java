/*
 * A voice-room IM event about seats: the user it concerns, the action (act), the seat (sort), and
 * the room's seats after the change.
 */
package com.quadario.chatlive.biz2.model.im.voiceroom;

import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomMBean;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomUserChangeModel {

    public String uid = "";
    public String nick = "";
    public int act;
    public int sort;
    public List<VoiceRoomMBean> liveUsers = new ArrayList<>();
}
