/*
 * Hands each sent value to every observer at once, with no lifecycle: a callback in LiveData form.
 */
package com.quadario.chatlive.arch;

import androidx.lifecycle.Observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveCallback<T> {

    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public void observe(Observer<T> observer) {
        observers.add(observer);
    }

    public void send(T value) {
        for (Observer<T> observer : observers) {
            observer.onChanged(value);
        }
    }
}
