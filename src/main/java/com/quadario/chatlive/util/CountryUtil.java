/*
 * Names a country for display from its ISO code as the server sends it ("US" gives "United
 * States"), in the device's language; an empty or missing code gives "".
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
        return new Locale("", code).getDisplayCountry();
    }
}
