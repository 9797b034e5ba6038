/*
 * The signed-in user's language setting: the language code (such as "en") the app shows texts in,
 * the device's language to begin with.
 */
package com.quadario.chatlive.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Locale;

public final class LocaleConfig {

    private final MutableLiveData<String> language = new MutableLiveData<>(Locale.getDefault().getLanguage());

    public LiveData<String> getLanguage() {
        return language;
    }
}
