/*
 * Stand-in for the obfuscated Kotlin standard library: kotlin.jvm.internal.Intrinsics under its
 * shrunk name. Each member hands on to the real Intrinsics.
 */
package c.l.b;

import kotlin.jvm.internal.Intrinsics;

public final class ak {
    private ak() {
    }

    /** checkNotNullParameter */
    public static void g(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /** checkNotNullExpressionValue */
    public static void c(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** checkNotNull */
    public static void b(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    /** throwUninitializedPropertyAccessException */
    public static void d(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /** stringPlus */
    public static String a(String self, Object other) {
        return Intrinsics.stringPlus(self, other);
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
