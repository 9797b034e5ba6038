/*
 * One page of the signed-in user's recent chats, the latest first: each row the chat partner's
 * profile.
 */
package com.quadario.chatlive.biz2.model.im;

import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.user.ZjUnifoBean;

import java.util.List;

public class ChatListModel extends BaseListModel<ChatListModel.DataBean.ItemsBean> {

    public DataBean data;

    @Override
    public List<DataBean.ItemsBean> getListData() {
        return data == null ? null : data.items;
    }

    public static class DataBean {

        public List<ItemsBean> items;

        public static class ItemsBean {
            public ZjUnifoBean uinfo;
        }
    }
}
