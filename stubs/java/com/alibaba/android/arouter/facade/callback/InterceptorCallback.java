/*
 * Stand-in for ARouter (the served arouter-api needs the old support library and finds no
 * routes on the JVM). An interceptor's answer: go on with the postcard, or stop with a reason.
 */
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface InterceptorCallback {
    void onContinue(Postcard postcard);

    void onInterrupt(Throwable exception);
}
