/*
 * Gson model for a paged list of system messages, exposed to the shared list code through
 * getListData.
 */
package com.quadario.chatlive.biz2.model.chat;

import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.List;

public class SystemListModel extends BaseListModel {


    /**
     * data : {"items":[{"id":"79","topic":"","title":"test推送","sendtime":"1598455571","content":[{"color":"#333333","type":"text","val":""},{"color":"#ff7736","type":"text","val":"文本"}]}]}
     */

    public DataBean data;


    /**
     * Returns data.items when both data and items are present. Otherwise it falls back to
     * BaseListModel's own list, so a response missing either still yields the parent's result.
     */
    @Override
    public List getListData() {
        return data != null && data.items != null ? data.items : super.getListData();
    }

    public static class DataBean {
        public List<ItemsBean> items;

        public static class ItemsBean extends BaseItemsBean {
            /**
             * id : 79
             * topic :
             * title : test推送
             * sendtime : 1598455571
             * content : [{"color":"#333333","type":"text","val":""},{"color":"#ff7736","type":"text","val":"文本"}]
             */

            public String id;
            public String topic;
            public String title;
            public String sendtime;
            public List<BaseItemsBean> content;

        }
    }

    /**
     * One text segment of a message, with color, type, value and action fields. ItemsBean also
     * extends it, so each item carries these fields beside its own list of content segments.
     */
    public static class BaseItemsBean {
        /**
         * color : #333333
         * type : text
         * val :
         */

        public String color;
        public String type;
        public String val;
        public String act;
        public String act_val;
    }
}
