/*
 * Stand-in for ARouter (the served arouter-api needs the old support library and finds no
 * routes on the JVM). Implemented by the generated <Target>$$ARouter$$Autowired classes, which
 * fill a target's fields from its intent extras.
 */
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
