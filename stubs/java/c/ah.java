/*
 * Stand-in for the obfuscated Kotlin standard library: kotlin.Metadata under its shrunk name. The
 * compiled classes keep the Kotlin metadata in these elements (k, mv, bv, d1, d2, xs, pn, xi).
 */
package c;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ah {
    int a() default 1;

    int[] b() default {};

    int[] c() default {};

    String[] d() default {};

    String[] e() default {};

    String f() default "";

    String g() default "";

    int h() default 0;
}
