/*
 * The app-wide bus of named channels. Each channel is a LiveEvent, so an observer gets only what
 * is posted after it began observing.
 */
package com.quadario.chatlive.account.event;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quadario.chatlive.arch.LiveEvent;

import java.util.HashMap;
import java.util.Map;

public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Map<String, LiveEvent<Object>> channels = new HashMap<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public synchronized MutableLiveData<Object> with(String key) {
        LiveEvent<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new LiveEvent<>();
            channels.put(key, channel);
        }
        return channel;
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        return (MutableLiveData<T>) (MutableLiveData<?>) with(key);
    }

    public LiveData<Object> getEvent(String key) {
        return with(key);
    }
}
