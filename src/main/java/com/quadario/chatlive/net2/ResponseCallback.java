/*
 * Receives the outcome of one request on the main thread: the parsed reply, or the error code and
 * message of a failure. reqId names the request that answered.
 */
package com.quadario.chatlive.net2;

public interface ResponseCallback<T> {

    void onSuccess(String reqId, T data);

    void onFailure(String reqId, String code, String msg);
}
