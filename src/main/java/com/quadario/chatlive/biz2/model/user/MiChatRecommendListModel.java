/*
 * One batch of recommended hosts to pick from.
 */
package com.quadario.chatlive.biz2.model.user;

import com.quadario.chatlive.biz2.model.list.BaseListModel;
import com.quadario.chatlive.biz2.model.live.RecommendMergeListModel.DataBean.ItemsBean.MlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stays close to the server's data: the list comes from data.items, and any element change is made
 * on the model's own list.
 */
public class MiChatRecommendListModel extends BaseListModel<MlBean> {

    /**
     * data starts as an empty DataBean, but a reply can still leave it null, which is why
     * getListData checks it before reading items.
     */
    public DataBean data = new DataBean();

    @Override
    public List<MlBean> getListData() {
        // Never returns null: a null data or items gives a fresh empty list; otherwise it returns
        // the model's own items list, so changes made through the result change the model.
        return data == null || data.items == null ? new ArrayList<>() : data.items;
    }

    public static class DataBean {
        public List<MlBean> items = new ArrayList<>();
    }
}
