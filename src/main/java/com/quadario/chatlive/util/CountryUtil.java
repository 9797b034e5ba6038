/*
 * Names a country from its ISO code, in the app's language; an empty or unknown code has no name
 * (an empty one), so callers may put it in a text as it is.
 */
package com.quadario.chatlive.util;

import android.content.Context;

import java.util.Locale;

public final class CountryUtil {

    private CountryUtil() {
    }

    public static String getCountryName(Context context, String code) {
        if (code == null || code.isEmpty()) {
            return "";
        }
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String name = new Locale("", code).getDisplayCountry(locale);
        return name.equalsIgnoreCase(code) ? "" : name;
    }
}
