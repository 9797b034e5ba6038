/*
 * Builds a ResponseCallback from two lambdas: success gets (reqId, reply), failure gets
 * (reqId, code, msg). Either may be left out.
 */
package com.quadario.chatlive.helper;

import com.quadario.chatlive.net2.ResponseCallback;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CallbackHelper {

    private CallbackHelper() {
    }

    public static <T> ResponseCallback<T> createCallback(Function2<? super String, ? super T, ?> success,
                                                         Function3<? super String, ? super String, ? super String, ?> failure) {
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(String reqId, T data) {
                if (success != null) {
                    success.invoke(reqId, data);
                }
            }

            @Override
            public void onFailure(String reqId, String code, String msg) {
                if (failure != null) {
                    failure.invoke(reqId, code, msg);
                }
            }
        };
    }
}
