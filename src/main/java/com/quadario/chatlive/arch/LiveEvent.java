/*
 * A LiveData for one-shot events: an observer gets only the values set after it began observing,
 * never a replay of an older one. call() sends an event that carries no value.
 */
package com.quadario.chatlive.arch;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Each wrapped observer records the set count at the moment it subscribes and forwards only values
 * set after that, while the wrappers map lets removal find the observer LiveData actually holds.
 */
public class LiveEvent<T> extends MutableLiveData<T> {

    private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();
    private int version;

    @Override
    public void setValue(T value) {
        // The count must rise before super.setValue, because the wrappers run inside that call and
        // compare against it.
        version++;
        super.setValue(value);
    }

    public void call() {
        setValue(null);
    }

    public void observeEvent(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        observe(owner, observer);
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        super.observe(owner, wrap(observer));
    }

    @Override
    public void observeForever(@NonNull Observer<? super T> observer) {
        super.observeForever(wrap(observer));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        Observer<T> wrapper = wrappers.remove(observer);
        // An observer that was never wrapped here is passed on unchanged.
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    private Observer<T> wrap(Observer<? super T> observer) {
        // For example, subscribing after two sets gives since 2, so the current value (version 2)
        // is dropped and the next set (version 3) is delivered.
        int since = version;
        Observer<T> wrapper = value -> {
            if (version > since) {
                observer.onChanged(value);
            }
        };
        wrappers.put(observer, wrapper);
        return wrapper;
    }
}
