/*
 * Keeps the remote config values in preferences. They are filled when the client config arrives
 * from the server, and read back by key; a key the server never sent answers the given default.
 */
package com.quadario.chatlive.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class RemoteConfigStore {

    private static final String PREFS_NAME = "remote_config";

    private static SharedPreferences preferences;

    private RemoteConfigStore() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the values of a client config that arrived from the server. */
    public static void update(Map<String, String> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
