/*
 * A LiveData whose values are events: each value set reaches the observers once. setEvent sets one
 * on the main thread, postEvent hands one on from any thread.
 */
package com.quadario.chatlive.arch;

public class EventLiveData<T> extends LiveEvent<T> {

    public void setEvent(T event) {
        setValue(event);
    }

    public void postEvent(T event) {
        postValue(event);
    }
}
