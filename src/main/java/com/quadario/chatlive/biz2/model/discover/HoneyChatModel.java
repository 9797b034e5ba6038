/*
 * One page of user cards as the server sends them: each card is a user with the cover picture, the
 * intro video and its price a minute, and whether the user is online ("1").
 */
package com.quadario.chatlive.biz2.model.discover;

import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.login.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class HoneyChatModel extends BaseListModel<HoneyChatModel.Item> {

    public DataBean data = new DataBean();

    @Override
    public List<Item> getListData() {
        return data == null || data.items == null ? new ArrayList<>() : data.items;
    }

    public static class DataBean {
        public List<Item> items = new ArrayList<>();
    }

    public static class Item {
        public UserInfo uinfo = new UserInfo();
        public String video = "";
        public String videoprice = "";
        public String cover = "";
        public String online = "";
    }
}
