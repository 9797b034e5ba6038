/*
 * The voice room backgrounds a host can pick from: each the value the server knows it by and its
 * image url. isSelected is the list's own mark of the background the room shows now.
 */
package com.quadario.chatlive.biz2.model.config;

import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.List;

public class VoiceRoomBgModel extends BaseListModel<VoiceRoomBgModel.DataBean.ItemsBean> {

    public DataBean data;

    @Override
    public List<DataBean.ItemsBean> getListData() {
        return data == null ? null : data.items;
    }

    public static class DataBean {

        public List<ItemsBean> items;

        public static class ItemsBean {

            public String val = "";
            public String imgurl = "";
            public transient boolean isSelected;

            public String getImgurl() {
                return imgurl;
            }
        }
    }
}
