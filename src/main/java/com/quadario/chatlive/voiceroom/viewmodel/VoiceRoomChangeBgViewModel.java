/*
 * Loads the voice room backgrounds a host can pick from into the list LiveData, or on failure a
 * model holding the error, with the LoadEvent that asked for them.
 */
package com.quadario.chatlive.voiceroom.viewmodel;

import android.app.Application;

import com.quadario.chatlive.biz2.model.config.VoiceRoomBgModel;
import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomPanelApi;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

public class VoiceRoomChangeBgViewModel extends BaseListFragmentViewModel<VoiceRoomBgModel> {

    public VoiceRoomChangeBgViewModel(Application application) {
        super(application);
    }

    @Override
    public void loadData(int page, LoadEvent event) {
        VoiceRoomPanelApi.INSTANCE.requestBackgrounds(null, page, pageCallback(event, getListLiveData(), VoiceRoomBgModel::new));
    }
}
