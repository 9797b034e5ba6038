/*
 * Holds a page of multi-guest party rooms with a total and a showparty value. The room rows are
 * exposed through getListData for BaseListModel consumers.
 */
package com.quadario.chatlive.biz2.model.live;

import com.google.gson.annotations.SerializedName;
import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 多人连麦的模型
 */
public class PartyMorePeopleListModel extends BaseListModel<PartyMorePeopleListModel.PartyItemModel>  {

    @SerializedName("data")
    public Data data;

    @Override
    public List getListData() {
        // data has no initializer and may be null. items starts as an empty list but becomes null
        // if the response holds null for it, so both are checked.
        return data != null && data.items != null ? data.items : new ArrayList();
    }

    public static class Data{

        public int total = 0;

        public int showparty = 0;

        public List<PartyItemModel> items = new ArrayList<>();
    }

    /**
     * This Ts is separate from the one in LiveDiscoverListModel but follows the same rule: a flag
     * counts as set only when it equals 1.
     */
    public static class Ts {

        @SerializedName("pk")
        public int pk = 0;

        @SerializedName("party")
        public int party = 0;

        public boolean isPk() {
            return pk == 1;
        }

        public boolean isParty() {
            return party == 1;
        }
    }

    public static class PartyItemModel{

        @SerializedName("id")
        public String id = "";// 房间id

        @SerializedName("uid")
        public String uid = "";// 主播uid

        @SerializedName("title")
        public String title = "";

        @SerializedName("photo")
        public String photo = "";// 直播间封面

        @SerializedName("playstatus")
        public String playstatus = ""; // 播放状态,0：播放中, 1:荷兰豆暂停中 2：主播暂停中

        /**
         * personnum is a String here, not an int as in the discover list, so parse it before doing
         * arithmetic.
         */
        @SerializedName("personnum")
        public String personnum = "";//在线人数

        @SerializedName("nick")
        public String nick = "";

        @SerializedName("country")
        public String country = "";

        @SerializedName("place")
        public String place = "";// 主播位置

        @SerializedName("avatar")
        public String avatar = "";

        @SerializedName("pull_addr")
        public String pull_addr = "";

        @SerializedName("ts")
        public Ts ts = new Ts();
    }
}
