/*
 * Stand-in for the obfuscated Kotlin standard library: kotlin.collections.ArraysKt under its shrunk
 * name. The member hands on to the real ArraysKt.
 */
package c.b;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class l {
    private l() {
    }

    /** toList */
    public static <T> List<T> v(T[] array) {
        return ArraysKt.toList(array);
    }
}
