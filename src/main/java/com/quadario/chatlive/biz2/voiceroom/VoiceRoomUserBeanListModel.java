/*
 * One page of a voice room's members, the host left out: each row a member's profile.
 */
package com.quadario.chatlive.biz2.voiceroom;

import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.List;

public class VoiceRoomUserBeanListModel extends BaseListModel<VoiceRoomMemberBean> {

    public DataBean data;

    @Override
    public List<VoiceRoomMemberBean> getListData() {
        return data == null ? null : data.items;
    }

    public static class DataBean {
        public List<VoiceRoomMemberBean> items;
    }
}
