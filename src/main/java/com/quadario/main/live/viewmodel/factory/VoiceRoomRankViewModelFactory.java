/*
 * Builds the rank view model with its rank type and date.
 */
package com.quadario.main.live.viewmodel.factory;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.quadario.main.live.viewmodel.VoiceRoomRankListViewModel;

/**
 * Hands the application, rank type and date, fixed at construction, to each view model the
 * provider asks it to build.
 */
public class VoiceRoomRankViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final String rankType;
    private final String date;

    public VoiceRoomRankViewModelFactory(Application application, String rankType, String date) {
        this.application = application;
        this.rankType = rankType;
        this.date = date;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The cast holds only when the provider asks for VoiceRoomRankListViewModel. modelClass
        // itself is never read.
        return (T) new VoiceRoomRankListViewModel(application, rankType, date);
    }
}
