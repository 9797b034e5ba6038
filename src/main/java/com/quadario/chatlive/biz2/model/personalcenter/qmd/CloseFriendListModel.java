/*
 * One page of the signed-in user's close friends, the users they share the most intimacy with,
 * closest first: each row the friend's profile.
 */
package com.quadario.chatlive.biz2.model.personalcenter.qmd;

import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.user.ZjUnifoBean;

import java.util.List;

public class CloseFriendListModel extends BaseListModel<CloseFriendListModel.CloseFriendModel> {

    public DataBean data;

    @Override
    public List<CloseFriendModel> getListData() {
        return data == null ? null : data.items;
    }

    public static class DataBean {
        public List<CloseFriendModel> items;
    }

    public static class CloseFriendModel {
        public ZjUnifoBean uinfo;
    }
}
