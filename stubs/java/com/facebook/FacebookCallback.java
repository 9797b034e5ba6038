/*
 * Stand-in for the Facebook SDK's FacebookCallback (the SDK can't be had): how a share ended.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
