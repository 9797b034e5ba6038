/*
 * Stand-in for ARouter (the served arouter-api needs the old support library and finds no
 * routes on the JVM). A component ARouter hands out or calls; init gets the application context
 * once before first use.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
