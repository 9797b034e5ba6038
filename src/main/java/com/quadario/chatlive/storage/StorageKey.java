/*
 * The keys of the per-user preferences.
 */
package com.quadario.chatlive.storage;

/**
 * Each value names a key in a user's PreferenceStore file, so renaming a value orphans whatever
 * was stored under the old key.
 */
public final class StorageKey {

    public static final String START_VOICE_ROOM_OWNER_GUIDE = "start_voice_room_owner_guide";
    public static final String START_VOICE_ROOM_MEMBER_GUIDE = "start_voice_room_member_guide";
    public static final String SHORT_VIDEO_SELECTED_COUNTRY = "short_video_selected_country";

    private StorageKey() {
    }
}
