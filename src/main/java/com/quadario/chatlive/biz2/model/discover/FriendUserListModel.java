/*
 * One page of a friend list of one tab type: user cards, and the banner shown above the lists.
 */
package com.quadario.chatlive.biz2.model.discover;

import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.ArrayList;
import java.util.List;

public class FriendUserListModel extends BaseListModel<HoneyChatModel.Item> {

    public DataBean data = new DataBean();

    @Override
    public List<HoneyChatModel.Item> getListData() {
        return data == null || data.items == null ? new ArrayList<>() : data.items;
    }

    public static class DataBean {
        public List<HoneyChatModel.Item> items = new ArrayList<>();
        public Banner banner = new Banner();
    }

    public static class Banner {
        public String img = "";
        public String title = "";
    }
}
