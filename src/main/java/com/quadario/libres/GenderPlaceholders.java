/*
 * Default art for users by gender, as the server writes it: "1" male, "2" female, anything else
 * (null included) unknown. convert turns the server's ml flag into a boolean (1 is true).
 */
package com.quadario.libres;

import com.quadario.main.R;

public final class GenderPlaceholders {

    private GenderPlaceholders() {
    }

    public static int getDefaultAvatar(String gender) {
        if ("1".equals(gender)) {
            return R.drawable.libres_avatar_male;
        }
        if ("2".equals(gender)) {
            return R.drawable.libres_avatar_female;
        }
        return R.drawable.libres_avatar_unknown;
    }

    public static boolean convert(int ml) {
        return ml == 1;
    }
}
