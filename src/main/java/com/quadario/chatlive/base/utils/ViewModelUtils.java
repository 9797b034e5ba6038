/*
 * Gets a screen's view model. A view model built for a live room takes a LiveStreamInfo for the
 * room's host, read from the screen's "hostId" extra; an AndroidViewModel takes the application;
 * any other is built with its no-argument constructor.
 */
package com.quadario.chatlive.base.utils;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class ViewModelUtils {

    private ViewModelUtils() {
    }

    public static <T extends ViewModel> T getViewModel(FragmentActivity activity, Class<T> type) {
        String hostId = activity.getIntent().getStringExtra("hostId");
        Application application = activity.getApplication();
        return new ViewModelProvider(activity, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <V extends ViewModel> V create(@NonNull Class<V> modelClass) {
                try {
                    try {
                        return modelClass.getConstructor(LiveStreamInfo.class).newInstance(new LiveStreamInfo(hostId));
                    } catch (NoSuchMethodException e) {
                        try {
                            return modelClass.getConstructor(Application.class).newInstance(application);
                        } catch (NoSuchMethodException e2) {
                            return modelClass.getConstructor().newInstance();
                        }
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + modelClass, e);
                }
            }
        }).get(type);
    }
}
