/*
 * One sound effect of the voice room's effect panel: its label, icon and the asset path the voice
 * engine plays.
 */
package com.quadario.chatlive.biz2.model.voiceroom;

public class VoiceRoomAmbientMusicModel {

    public final String name;
    public final int resId;
    public final String path;

    public VoiceRoomAmbientMusicModel(String name, int resId, String path) {
        this.name = name;
        this.resId = resId;
        this.path = path;
    }
}
