/*
 * Holds the parsed response for a list of users, each with profile, online, VIP and level fields
 * and a list of cover images. The outer data object and its items list start non-null, so a
 * response without those keys still yields an empty list rather than null.
 */
package com.quadario.chatlive.biz2.model.encounter;

import com.google.gson.annotations.SerializedName;
import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class EncounterModel extends ApiResponse{
    public EncounterListModel data=new EncounterListModel();
    public static class EncounterListModel{
        @SerializedName("items")
        public List<EncounterBean> items = new ArrayList<>(20);
    }
    public static class EncounterBean{
        /**
         * Compare these against gender with equals. They are static but not final, so reassigning
         * one changes what every comparison matches.
         */
        public static String GENDER_MALE="1";//男
        public static String GENDER_FEMALE="2";//女
        @SerializedName("uid")
        public String uid = "";
        @SerializedName("nick")
        public String nick = "";
        @SerializedName("avatar")
        public String avatar = "";
        @SerializedName("gender")
        public String gender ;
        @SerializedName("age")
        public int age = 0;
        @SerializedName("sign")
        public String sign = "";
        @SerializedName("country")
        public String country = "";
        @SerializedName("language")
        public String language = "";
        @SerializedName("playstatus")
        public int playstatus = 0;
        @SerializedName("online")
        public int online = 0;
        @SerializedName("vip")
        public int vip = 0;//0：非VIP，1:VIP
        @SerializedName("svip")
        public int svip = 0;//0：非SVIP，1:SVIP
        @SerializedName("level")
        public String level = "";//用户等级
        @SerializedName("roomlevel")
        public String roomlevel = "";//用户主播等级
        @SerializedName("blauth")
        public String blauth = "";//用户黑名单
        @SerializedName("roomtype")
        public String roomtype = "";//1 视频 2语音 3私播语音
        @SerializedName("coverlist")
        public List<String> coverlist = new ArrayList<>(6);
    }

}
