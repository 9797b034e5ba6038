/*
 * One page of the signed-in user's fans, the users who follow them: each row the fan's profile.
 */
package com.quadario.chatlive.biz2.model.personalcenter.fans;

import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.user.ZjUnifoBean;

import java.util.List;

public class FansModel extends BaseListModel<FansModel.DataBean.ItemsBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public List<DataBean.ItemsBean> getListData() {
        return data == null ? null : data.items;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private ZjUnifoBean uinfo;

            public ZjUnifoBean getUinfo() {
                return uinfo;
            }
        }
    }
}
