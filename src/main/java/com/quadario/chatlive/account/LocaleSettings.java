/*
 * The user's language (ISO 639 code), as the device's locale gives it.
 */
package com.quadario.chatlive.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Locale;

public final class LocaleSettings {

    private final MutableLiveData<String> language = new MutableLiveData<>(Locale.getDefault().getLanguage());

    public LiveData<String> getLanguage() {
        return language;
    }
}
