/*
 * Holds the discover page header: named ranking lists and a country list. getRankHost, getRankUser
 * and getRankFans each look up one rankName through getListByName and never return null. That
 * lookup pads short lists with blank items so the header always has entries to render. When no
 * list matches, it builds three blank items.
 */
package com.quadario.chatlive.biz2.model.live;

import com.google.gson.annotations.SerializedName;
import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class LiveDiscoverHeaderModel extends ApiResponse{

    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        @SerializedName("rankList")
        public List<RankListBean> rankList;

        @SerializedName("countryList")
        public List<CountryListBean> countryList;

        public List<RankListBean.ItemsBean> getRankHost(){
            List<RankListBean.ItemsBean> list = getListByName("host_total");
            return list != null ? list : new ArrayList<RankListBean.ItemsBean>();
        }

        public List<RankListBean.ItemsBean> getRankUser(){
            List<RankListBean.ItemsBean> list = getListByName("user_total");
            return list != null ? list : new ArrayList<RankListBean.ItemsBean>();
        }

        public List<RankListBean.ItemsBean> getRankFans(){
            List<RankListBean.ItemsBean> list = getListByName("fans_total");
            return list != null ? list : new ArrayList<RankListBean.ItemsBean>();
        }

        private List<RankListBean.ItemsBean> getListByName(String name){
            // 无数据时显示空图标
            if (rankList != null && rankList.size() >0) {
                // The first non-null entry whose rankName equals name wins. Entries with null
                // items are skipped, and later entries with the same name are never reached.
                for(RankListBean rankListBean : rankList){
                    if (rankListBean != null && rankListBean.items != null) {
                        if (name.equals(rankListBean.rankName)) {
                            // Padding adds blank ItemsBean objects to the parsed list in place, so
                            // the model keeps them and repeated calls return the same padded list.
                            // Lists of three or more items are left as they are.
                            if(rankListBean.items.size() < 3) {
                                while (rankListBean.items.size() < 3) {
                                    rankListBean.items.add(new RankListBean.ItemsBean());
                                }
                            }
                            return rankListBean.items;
                        }
                    }
                }
            }
            // Fallback when rankList is null or empty or has no match: a new list of three blank
            // items, built afresh on each call.
            List<RankListBean.ItemsBean> list = new ArrayList<>(3);
            for (int i = 0; i < 3; i++) {
                list.add(new RankListBean.ItemsBean());
            }
            return list;
        }

        public static class RankListBean {
            @SerializedName("items")
            public List<ItemsBean> items;

            @SerializedName("rankName")
            public String rankName = "";

            public static class ItemsBean {

                @SerializedName("uid")
                public String uid = "";

                @SerializedName("score")
                public int score = 0;

                @SerializedName("rank")
                public int rank = 0;

                @SerializedName("avatar")
                public String avatar = "";
            }
        }

        public static class CountryListBean {

            @SerializedName("ctcode")
            public String ctcode = "";
            @SerializedName("country")
            public String country = "";
            @SerializedName("img")
            public String img = "";
        }
    }
}
