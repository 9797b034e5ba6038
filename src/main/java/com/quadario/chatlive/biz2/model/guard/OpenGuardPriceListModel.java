/*
 * Holds guard price options, each with current and original prices, plus a myinfo block with guard
 * time fields. The options are exposed to list consumers through getListData.
 */
package com.quadario.chatlive.biz2.model.guard;

import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.ArrayList;
import java.util.List;

public class OpenGuardPriceListModel extends BaseListModel {
    public DataBean data;
    @Override
    public List getListData() {
        if(data!=null&&data.items!=null){
            return data.items;
        }

        // When data or items is missing, the result comes from BaseListModel's own getListData
        // rather than a list built here.
        return super.getListData();
    }

    public static class DataBean{
        public MyInfo myinfo = new MyInfo();

        public List<ItemBean> items = new ArrayList<>();
    }
    public static class MyInfo{
        public String gdtype;

        public String expire;

        public String endtime;

        public String leftday;
    }

    public static class ItemBean {
        public String eprc;

        public String timetype;

        public String reduce;

        public int timenum;

        public String gdtype;


        public String current;

        public String original;

    }
}
