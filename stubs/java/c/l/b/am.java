/*
 * Stand-in for the obfuscated Kotlin standard library: kotlin.jvm.internal.Lambda under its shrunk
 * name, the base class of compiled lambdas (the argument is the lambda's arity).
 */
package c.l.b;

import kotlin.jvm.internal.Lambda;

public abstract class am<R> extends Lambda<R> {
    public am(int arity) {
        super(arity);
    }
}
