/*
 * Stand-in for ARouter (the served arouter-api needs the old support library and finds no
 * routes on the JVM). A navigation request: a route path plus the extras that go into the
 * launch intent. navigation(Context) hands it to ARouter, which runs the interceptors and then
 * starts the activity registered for the path.
 */
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public void navigation(Context context) {
        ARouter.getInstance().navigation(context, this);
    }
}
