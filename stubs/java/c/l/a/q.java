/*
 * Stand-in for the obfuscated Kotlin standard library: kotlin.jvm.functions.Function3 under its
 * shrunk name. The shrunk invoke is a; invoke hands on to it, so these lambdas are real Function3
 * values.
 */
package c.l.a;

import kotlin.jvm.functions.Function3;

public interface q<P1, P2, P3, R> extends Function3<P1, P2, P3, R> {
    R a(P1 p1, P2 p2, P3 p3);

    @Override
    default R invoke(P1 p1, P2 p2, P3 p3) {
        return a(p1, p2, p3);
    }
}
