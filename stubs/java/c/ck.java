/*
 * Stand-in for the obfuscated Kotlin standard library: kotlin.Unit under its shrunk name. The
 * field a is the one Unit instance that lambdas return.
 */
package c;

import kotlin.Unit;

public final class ck {
    public static final Unit a = Unit.INSTANCE;

    private ck() {
    }
}
