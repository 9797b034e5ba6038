/*
 * Stand-in for CountryCodePicker's flag lookup (com.hbb20:ccp has no such class). b maps a
 * country code to the app drawable named "flag_" + the lower-case code, found by name in
 * com.quadario.main.R.drawable; unknown codes get "flag_unknown", or 0 when that is missing too.
 */
package com.hbb20;

import java.util.Locale;

public final class b_2 {
    private b_2() {
    }

    public static int b(String countryCode) {
        if (countryCode != null) {
            int id = drawable("flag_" + countryCode.trim().toLowerCase(Locale.ROOT));
            if (id != 0) {
                return id;
            }
        }
        return drawable("flag_unknown");
    }

    private static int drawable(String name) {
        try {
            return Class.forName("com.quadario.main.R$drawable").getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
