/*
 * The live room's rank panel state; the panel asks through showGiftEvent for the gift panel to
 * open.
 */
package com.quadario.chatlive.stream.viewmodel;

import androidx.lifecycle.ViewModel;

import com.quadario.chatlive.arch.EventLiveData;

public class RankDialogViewModel extends ViewModel {

    public final EventLiveData<Void> showGiftEvent = new EventLiveData<>();
}
