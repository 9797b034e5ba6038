/*
 * Stand-in for the obfuscated Kotlin standard library: kotlin.text.StringsKt under its shrunk name.
 * Each member hands on to the real StringsKt.
 */
package c.u;

import kotlin.text.StringsKt;

public final class s {
    private s() {
    }

    /** toIntOrNull */
    public static Integer h(String text) {
        return StringsKt.toIntOrNull(text);
    }

    /** trim */
    public static CharSequence b(CharSequence text) {
        return StringsKt.trim(text);
    }
}
