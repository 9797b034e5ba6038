/*
 * Loads a voice room's members page by page for the member list and for the owner's seat
 * invitation; the room is named by roomId (its host's uid), which the list's fragment sets before
 * the first load. Each page, or on failure a model holding the error, is posted to the list
 * LiveData with the LoadEvent that asked for it.
 */
package com.quadario.chatlive.voiceroom.viewmodel;

import android.app.Application;

import com.quadario.chatlive.biz2.model.list.LoadEvent;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomPanelApi;
import com.quadario.chatlive.biz2.voiceroom.VoiceRoomUserBeanListModel;
import com.quadario.libuikit.viewmodel.BaseListFragmentViewModel;

public class VoiceRoomAllMemberViewModel extends BaseListFragmentViewModel<VoiceRoomUserBeanListModel> {

    private String roomId = "";

    public VoiceRoomAllMemberViewModel(Application application) {
        super(application);
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void loadData(int page, LoadEvent event) {
        VoiceRoomPanelApi.INSTANCE.requestMembers(null, roomId, page, pageCallback(event, getListLiveData(), VoiceRoomUserBeanListModel::new));
    }
}
