package com.quadario.main.shortvideo;

import com.quadario.chatlive.log.AppLogger;

import java.util.ConcurrentModificationException;

import kotlin.Pair;

public class CompositeOnPageChangeCallback extends com.quadario.main.shortvideo.ShortVideoOnPageChangeCallback {
    private final java.util.List<kotlin.Pair<java.lang.Integer, com.quadario.main.shortvideo.ShortVideoOnPageChangeCallback>> mCallbacks = new java.util.ArrayList<>();
    public static final java.lang.String TAG = "CompositeOnPageChangeCallback";

    public CompositeOnPageChangeCallback() {
        super();
    }

    public final void addOnPageChangeCallback(int hashCode, com.quadario.main.shortvideo.ShortVideoOnPageChangeCallback callback) {
        if (callback != null) {
            mCallbacks.add(new Pair<>(hashCode, callback));
        }
        AppLogger.log(TAG, "addOnPageChangeCallback  size: " + mCallbacks.size());
    }

    public final void removeOnPageChangeCallback(int hashCode) {
        // remove only the first callback registered under this key
        int index = -1;
        for (int i = 0; i < mCallbacks.size(); i++) {
            if (mCallbacks.get(i).getFirst() == hashCode) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            mCallbacks.remove(index);
        }
    }

    @java.lang.Override()
    public void onPageScrollStateChanged(int state) {
        try {
            for (Pair<Integer, ShortVideoOnPageChangeCallback> entry : mCallbacks) {
                entry.getSecond().onPageScrollStateChanged(state);
            }
        } catch (ConcurrentModificationException e) {
            throwCallbackListModifiedWhileInUse(e);
        }
    }

    @java.lang.Override()
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            for (Pair<Integer, ShortVideoOnPageChangeCallback> entry : mCallbacks) {
                entry.getSecond().onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        } catch (ConcurrentModificationException e) {
            throwCallbackListModifiedWhileInUse(e);
        }
    }

    @java.lang.Override()
    public void onPageSelected(int position) {
        AppLogger.log(TAG, "onPageScrolled  position: " + position);
        try {
            for (Pair<Integer, ShortVideoOnPageChangeCallback> entry : mCallbacks) {
                entry.getSecond().onPageSelected(position);
            }
        } catch (ConcurrentModificationException e) {
            throwCallbackListModifiedWhileInUse(e);
        }
    }

    @java.lang.Override()
    public void bindPlayer(int position) {
        AppLogger.log(TAG, "onPageScrolled  position: " + position);
        try {
            for (Pair<Integer, ShortVideoOnPageChangeCallback> entry : mCallbacks) {
                entry.getSecond().bindPlayer(position);
            }
        } catch (ConcurrentModificationException e) {
            throwCallbackListModifiedWhileInUse(e);
        }
    }

    @java.lang.Override()
    public void unBindPlayer(int position) {
        AppLogger.log(TAG, "onPageScrolled  position: " + position);
        try {
            for (Pair<Integer, ShortVideoOnPageChangeCallback> entry : mCallbacks) {
                entry.getSecond().unBindPlayer(position);
            }
        } catch (ConcurrentModificationException e) {
            throwCallbackListModifiedWhileInUse(e);
        }
    }

    private final void throwCallbackListModifiedWhileInUse(java.util.ConcurrentModificationException parent) {
        throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported",
                parent);
    }
}
