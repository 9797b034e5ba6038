/*
 * Holds a page of recommended rooms, each with room fields, a uinfo host profile and a ts flag
 * block, and exposes the rows through getListData. Data also carries a showparty value alongside
 * the items. UinfoBean.objectFromData parses a single profile from a JSON string with a fresh Gson
 * instance on each call.
 */
package com.quadario.chatlive.biz2.model.live;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendListModel extends BaseListModel<RecommendListModel.RecommendModel> {
    @SerializedName("data")
    public Data data;

    @Override
    public List getListData() {
        // Either data or items can be null here. The empty list returned then is new on every call
        // and is not stored in the model.
        return data != null && data.items != null ? data.items : new ArrayList();
    }

    public static class Data {
        @SerializedName("items")
        public List<RecommendModel> items;

        public int showparty = 0;
    }

    public static class RecommendModel {
        /**
         * Explicit no-argument constructor, so Gson can build the object through it and the field
         * defaults below apply to keys the response lacks.
         */
        public RecommendModel() {}

        @SerializedName("id")
        public String id = "";
        @SerializedName("uid")
        public String uid = "";
        @SerializedName("title")
        public String title = "";
        @SerializedName("photo")
        public String photo = "";
        @SerializedName("playstatus")
        public String playstatus = "";
        @SerializedName("streamflag")
        public String streamflag = "";
        @SerializedName("personnum")
        public String personnum = "";
        @SerializedName("weight")
        public String weight = "";
        @SerializedName("country")
        public String country = "";
        @SerializedName("place")
        public String place = "";
        @SerializedName("level")
        public String level = "";
        @SerializedName("status")
        public String status = "";
        @SerializedName("type")
        public String type = "";


        @SerializedName("pull_addr")
        public String pull_addr = "";
        /**
         * uinfo and ts start non-null, so nested reads need no null check unless the response
         * sends null for them.
         */
        @SerializedName("uinfo")
        public RecommendModel.UinfoBean uinfo = new RecommendModel.UinfoBean();

        @SerializedName("ts")
        public Ts ts = new Ts();


        public static class UinfoBean {
            @SerializedName("uid")
            public String uid = "";
            @SerializedName("nick")
            public String nick = "";
            @SerializedName("avatar")
            public String avatar = "";
            @SerializedName("gender")
            public int gender = 0;
            @SerializedName("age")
            public int age = 0;
            @SerializedName("sign")
            public String sign = "";
            @SerializedName("online")
            public int online = 0;
            /**
             * vip and svip are strings in this profile, while gender and level are ints, so
             * compare them as text.
             */
            @SerializedName("vip")
            public String vip = "";
            @SerializedName("svip")
            public String svip = "";
            @SerializedName("level")
            public int level = 0;
            @SerializedName("roomlevel")
            public int roomlevel = 0;
            @SerializedName("country")
            public String country = "";
            @SerializedName("language")
            public String language = "";

            /**
             * Builds a new Gson on every call; a malformed string makes Gson throw rather than
             * return a partial object.
             */
            public static UinfoBean objectFromData(String str) {

                return new Gson().fromJson(str, UinfoBean.class);
            }
        }

        public static class Ts {

            public Ts() {}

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
    }
}
