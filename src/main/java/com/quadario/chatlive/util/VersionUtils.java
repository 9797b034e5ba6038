/*
 * Compares version names such as "1.2.10": part by part as numbers, from the left; a missing part
 * counts as 0, so "1.0" and "1.0.0" are the same. Letters in a part are skipped ("1.2-beta" is 1.2).
 */
package com.quadario.chatlive.util;

public final class VersionUtils {

    private VersionUtils() {
    }

    /** Above 0 when a is newer than b, below 0 when older, 0 when the same. */
    public static int compare(String a, String b) {
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int diff = Long.compare(part(left, i), part(right, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
