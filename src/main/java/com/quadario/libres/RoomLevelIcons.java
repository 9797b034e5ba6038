/*
 * The background behind a user's level number: one colour for levels below 10, another for 10
 * to 29 and a third for 30 and up.
 */
package com.quadario.libres;

import com.quadario.main.R;

public final class RoomLevelIcons {

    private RoomLevelIcons() {
    }

    public static int getLevelBackground(int level) {
        if (level < 10) {
            return R.drawable.libres_level_bg_low;
        }
        return level < 30 ? R.drawable.libres_level_bg_mid : R.drawable.libres_level_bg_high;
    }
}
