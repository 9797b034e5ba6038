/*
 * Stand-in for the obfuscated Kotlin standard library: kotlin.jvm.functions.Function2 under its
 * shrunk name, so that these lambdas are real Function2 values.
 */
package c.l.a;

import kotlin.jvm.functions.Function2;

public interface m<P1, P2, R> extends Function2<P1, P2, R> {
}
