/*
 * Stand-in for the obfuscated Kotlin standard library: kotlin.jvm.internal.DefaultConstructorMarker
 * under its shrunk name. Only its type is used, as the marker parameter of synthetic constructors.
 */
package c.l.b;

public final class w {
    private w() {
    }
}
