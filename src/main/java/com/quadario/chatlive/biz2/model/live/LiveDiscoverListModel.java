/*
 * Holds a page of live rooms for the discover list, each with host fields, a stream address, a
 * viewer count and a ts block of flags. The rows reach BaseListModel consumers through
 * getListData.
 */
package com.quadario.chatlive.biz2.model.live;

import com.google.gson.annotations.SerializedName;
import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.ArrayList;
import java.util.List;

public class LiveDiscoverListModel extends BaseListModel<LiveDiscoverListModel.LiveDiscoverModel> {
    @SerializedName("data")
    public Data data;

    @Override
    public List getListData() {
        // Data and items have no initializer, so either can be null. In that case a new empty list
        // is returned on each call and is not kept in the model.
        return data != null && data.items != null ? data.items : new ArrayList();
    }

    public static class Data {
        @SerializedName("items")
        public List<LiveDiscoverModel> items;
    }

    public static class LiveDiscoverModel {

        @SerializedName("id")
        public String id = "";
        @SerializedName("uid")
        public String uid = "";
        @SerializedName("title")
        public String title = "";
        @SerializedName("photo")
        public String photo = "";
        @SerializedName("nick")
        public String nick = "";
        @SerializedName("avatar")
        public String avatar = "";
        @SerializedName("personnum")
        public int personnum = 0;
        @SerializedName("pull_addr")
        public String pull_addr = "";
        @SerializedName("gender")
        public String gender = "";
        @SerializedName("country")
        public String country = "";
        @SerializedName("playstatus")
        public String playstatus = "";
        @SerializedName("ts")
        public Ts ts = new Ts();

        public static class Ts {

            @SerializedName("pk")
            public int pk = 0;

            @SerializedName("party")
            public int party = 0;

            public boolean isPk() {
                // True only for exactly 1; 0 and any other value count as false.
                return pk == 1;
            }

            public boolean isParty() {
                return party == 1;
            }
        }
    }
}
