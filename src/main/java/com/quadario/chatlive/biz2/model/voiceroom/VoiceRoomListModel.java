/*
 * One page of the live voice rooms: each room's host, cover, visitor count, country, tag and the
 * avatars of the users on its seats.
 */
package com.quadario.chatlive.biz2.model.voiceroom;

import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomListModel extends BaseListModel<VoiceRoomListModel.DataBean.ItemsBean> {

    public DataBean data = new DataBean();

    @Override
    public List<DataBean.ItemsBean> getListData() {
        return data != null && data.items != null ? data.items : super.getListData();
    }

    public static class DataBean {
        public List<ItemsBean> items = new ArrayList<>();

        public static class ItemsBean {
            public String uid = "";
            public String nick = "";
            public String avatar = "";
            public int personnum;
            public String ctcode = "";
            public String tag = "";
            public List<String> avatar_list = new ArrayList<>();
        }
    }
}
