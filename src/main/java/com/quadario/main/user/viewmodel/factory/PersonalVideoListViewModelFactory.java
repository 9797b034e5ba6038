/*
 * Makes the PersonalVideoListViewModel of one user.
 */
package com.quadario.main.user.viewmodel.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quadario.main.user.viewmodel.PersonalVideoListViewModel;

/**
 * The uid is fixed when the factory is built, and modelClass is ignored: every request gets a
 * PersonalVideoListViewModel for that uid.
 */
public class PersonalVideoListViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final String uid;

    public PersonalVideoListViewModelFactory(Application application, String uid) {
        this.application = application;
        this.uid = uid;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A ViewModelProvider keeps the created model in its store, so this normally runs once per
        // owner and key.
        return (T) new PersonalVideoListViewModel(application, uid);
    }
}
