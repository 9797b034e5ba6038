/*
 * Pages the live voice rooms for the live tab: each page arrives on the list LiveData with the
 * load that asked for it; a failed page carries the server's code and keeps the page number.
 */
package com.quadario.main.live.viewmodel;

import android.app.Application;

import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomListModel;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomApi;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

public class VoiceRoomListViewModel extends BaseListFragmentViewModel<VoiceRoomListModel> {

    public static final int PAGE_SIZE = 20;

    public VoiceRoomListViewModel(Application application) {
        super(application);
    }

    @Override
    public void loadData(int page, LoadEvent event) {
        VoiceRoomApi.INSTANCE.requestVoiceRoomList(null, page, PAGE_SIZE, pageCallback(event, getListLiveData(), VoiceRoomListModel::new));
    }
}
