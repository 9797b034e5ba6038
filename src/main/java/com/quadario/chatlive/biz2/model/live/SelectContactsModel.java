/*
 * Holds a list of contacts with a relationship type and mic-invite status fields. Every field is
 * kept as a string, including age, online and vip, which are numbers in the other user models.
 */
package com.quadario.chatlive.biz2.model.live;

import com.google.gson.annotations.SerializedName;
import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsModel extends ApiResponse{

    @SerializedName("data")
    public Data data = new Data();

    public static class Data {
        @SerializedName("items")
        public List<Item> items = new ArrayList<>();
    }

    public static class Item {
        public String uid = "";

        public String nick = "";

        public String avatar = "";

        public String gender = "";

        public String age = "";

        public String sign = "";

        public String online = "";

        public String vip = "";

        public String svip = "";

        /**
         * level and playstatus have no default, so they are null when the response omits them,
         * unlike the empty-string fields.
         */
        public String level;

        public String roomlevel = "";

        public String country = "";

        public String language = "";

        public String blauth = "";

        public String roomtyp = "";

        public String type = ""; // 0:(关注)粉丝、1:关注

        public String flag = ""; // 发起[视频]连麦的状态，3：可以发起连麦，非3：不可以发起连麦

        public String playstatus; // 发起[语音]连麦的状态，4：可以发起连麦，非4：不可以发起连麦
    }
}
