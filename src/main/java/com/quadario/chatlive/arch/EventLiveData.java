/*
 * A LiveData whose values are events: each value set reaches the observers once. postEvent hands
 * one on from any thread.
 */
package com.quadario.chatlive.arch;

public class EventLiveData<T> extends LiveEvent<T> {

    public void postEvent(T event) {
        postValue(event);
    }
}
