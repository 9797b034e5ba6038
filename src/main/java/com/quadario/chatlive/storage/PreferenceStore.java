/*
 * Preferences kept per user: each uid has its own preference file.
 */
package com.quadario.chatlive.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each instance only wraps one user's preference file, and getInstance builds a new wrapper on
 * every call.
 */
public final class PreferenceStore {

    private final SharedPreferences preferences;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The file name is "user_" followed by the uid, so uid "42" uses the file "user_42", and a
     * null uid gives "user_null".
     */
    public static PreferenceStore getInstance(Context context, String uid) {
        return new PreferenceStore(context.getSharedPreferences("user_" + uid, Context.MODE_PRIVATE));
    }

    /**
     * A key that was never written reads as false.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a read right after
     * it sees the new value.
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A key that was never written reads as null.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
