/*
 * The day's voice-room rank: the top hosts with their score and place.
 */
package com.quadario.chatlive.biz2.model.live;

import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * data starts as an empty DataBean, so a reply that never fills it still gives an empty page
 * rather than a null.
 */
public class LiveRankListModel extends BaseListModel<LiveRankListModel.DataBean.ItemsBean> {

    public DataBean data = new DataBean();

    @Override
    public List<DataBean.ItemsBean> getListData() {
        // Returns data.items when both are set; otherwise it falls back to the base class, which
        // hands out a new empty list, so callers never get null here.
        return data != null && data.items != null ? data.items : super.getListData();
    }

    public static class DataBean {
        public List<ItemsBean> items = new ArrayList<>();

        public static class ItemsBean {
            public String uid = "";
            public String nick = "";
            public String avatar = "";
            public int score;
            public int rank;
        }
    }
}
