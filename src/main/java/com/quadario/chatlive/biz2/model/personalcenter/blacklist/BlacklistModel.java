/*
 * One page of a blacklist: each row the blocked user's id (a number) and profile.
 */
package com.quadario.chatlive.biz2.model.personalcenter.blacklist;

import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.user.ZjUnifoBean;

import java.util.List;

public class BlacklistModel extends BaseListModel<BlacklistModel.DataBean.ItemsBean> {

    public DataBean data;

    @Override
    public List<DataBean.ItemsBean> getListData() {
        // Unlike the models that fall back to an empty list, this returns null when data is
        // missing, and returns data.items as it is, which may itself be null, so callers must
        // check for null before reading rows.
        return data == null ? null : data.items;
    }

    public static class DataBean {

        public List<ItemsBean> items;

        public static class ItemsBean {

            /**
             * The blocked user's id is a long here, unlike the String uids of UserInfo and the
             * room models, so it needs converting before it is compared with them.
             */
            private long uid;
            private ZjUnifoBean uinfo;

            public long getUid() {
                return uid;
            }

            public ZjUnifoBean getUinfo() {
                return uinfo;
            }
        }
    }
}
