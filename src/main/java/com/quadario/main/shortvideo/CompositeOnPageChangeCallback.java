package com.quadario.main.shortvideo;

import com.quadario.chatlive.log.AppLogger;

import java.util.ConcurrentModificationException;

import kotlin.Metadata;
import kotlin.Pair;

@Metadata(k = 1, mv = {1, 6, 0}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\u0002\b\b\n\u0002\u0010\u0007\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0016\u0018\0 \u001a2\u00020\u0001:\u0001\u001aB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u00062\b\u0010\n\u001a\u0004\u0018\u00010\u0001J\u0010\u0010\u000b\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\u0006H\u0016J\u0010\u0010\r\u001a\u00020\b2\u0006\u0010\u000e\u001a\u00020\u0006H\u0016J \u0010\u000f\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\u00062\u0006\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0012\u001a\u00020\u0006H\u0016J\u0010\u0010\u0013\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\u0006H\u0016J\u000e\u0010\u0014\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0006J\u0014\u0010\u0015\u001a\u00020\b2\n\u0010\u0016\u001a\u00060\u0017j\u0002`\u0018H\u0002J\u0010\u0010\u0019\u001a\u00020\b2\u0006\u0010\f\u001a\u00020\u0006H\u0016R \u0010\u0003\u001a\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00010\u00050\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b", d2 = {"Lcom/quadario/main/shortvideo/CompositeOnPageChangeCallback;", "Lcom/quadario/main/shortvideo/ShortVideoOnPageChangeCallback;", "()V", "mCallbacks", "", "Lkotlin/Pair;", "", "addOnPageChangeCallback", "", "hashCode", "callback", "bindPlayer", "position", "onPageScrollStateChanged", "state", "onPageScrolled", "positionOffset", "", "positionOffsetPixels", "onPageSelected", "removeOnPageChangeCallback", "throwCallbackListModifiedWhileInUse", "parent", "Ljava/util/ConcurrentModificationException;", "Lkotlin/ConcurrentModificationException;", "unBindPlayer", "Companion", "libmain_release"}, xi = 48)
public class CompositeOnPageChangeCallback extends com.quadario.main.shortvideo.ShortVideoOnPageChangeCallback {
    private final java.util.List<kotlin.Pair<java.lang.Integer, com.quadario.main.shortvideo.ShortVideoOnPageChangeCallback>> mCallbacks = new java.util.ArrayList<>();
    public static final com.quadario.main.shortvideo.CompositeOnPageChangeCallback.Companion Companion = new com.quadario.main.shortvideo.CompositeOnPageChangeCallback.Companion();
    public static final java.lang.String TAG = "CompositeOnPageChangeCallback";

    public CompositeOnPageChangeCallback() {
        super();
    }

    public final void addOnPageChangeCallback(int hashCode, com.quadario.main.shortvideo.ShortVideoOnPageChangeCallback callback) {
        if (callback != null) {
            mCallbacks.add(new Pair<>(hashCode, callback));
        }
        AppLogger.log(TAG, "addOnPageChangeCallback  size: " + mCallbacks.size(), new Object[0]);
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
        AppLogger.log(TAG, "onPageScrolled  position: " + position, new Object[0]);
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
        AppLogger.log(TAG, "onPageScrolled  position: " + position, new Object[0]);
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
        AppLogger.log(TAG, "onPageScrolled  position: " + position, new Object[0]);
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
                (Throwable) parent);
    }

    @kotlin.Metadata(k = 1, mv = {1, 6, 0}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/quadario/main/shortvideo/CompositeOnPageChangeCallback$Companion;", "", "()V", "TAG", "", "libmain_release"}, xi = 48)
    public static final class Companion {

        private Companion() {
            super();
        }
    }
}
