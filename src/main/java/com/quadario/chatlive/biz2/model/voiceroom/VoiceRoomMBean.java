/*
 * One mic seat of a voice room: the seated user (empty uid when free; their nick, avatar, gender,
 * age, country and VIP levels), the seat number (sort, 1 to 8), whether it is locked (lock 1) and whether its mic is on (audio 1), and the score it received.
 * hook answers whether the seated user's audio is enabled, from the engine's state.
 */
package com.quadario.chatlive.biz2.model.voiceroom;

public class VoiceRoomMBean {

    public String uid = "";
    public String nick = "";
    public String avatar = "";
    public String gender = "";
    public String age = "";
    public String country = "";
    public int vip;
    public int svip;
    public int lock;
    public int audio;
    public int sort;
    public String receive = "";
    public transient DataHook hook;

    public interface DataHook {
        boolean isEnableAudio(String uid);
    }

    /** Whether the seated user's mic is on: the engine's answer when hooked, else the seat's audio flag. */
    public boolean isEnableAudio() {
        return hook != null ? hook.isEnableAudio(uid) : audio == 1;
    }

    /** Whether a user sits on this seat. */
    public boolean isLegal() {
        return uid != null && !uid.isEmpty();
    }
}
