/*
 * Parses a paged user list, with a total count, into UserInListModel rows that BaseListModel
 * consumers read through getListData. The static objectFromData helpers build a fresh Gson per
 * call to turn a JSON string into the whole list or a single row. The row class adds boolean
 * readers over its integer and string flags.
 */
package com.quadario.chatlive.biz2.model.encounter;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.ArrayList;
import java.util.List;

public class UserListModel extends BaseListModel<UserListModel.UserInListModel>  {

    @SerializedName("data")
    public Data data = new Data() ;

    @Override
    public List getListData() {
        // Data or its items can be null because items has no initializer. The fallback list is new
        // on each call and is not stored, so adding to it does not change the model.
        if(data!=null&&data.items!=null){
            return data.items;
        }
        return new ArrayList();
    }

    public static UserListModel objectFromData(String str) {

        return new Gson().fromJson(str, UserListModel.class);
    }

    public static class Data {

        @SerializedName("total")
        public int likeMeNum = 0;

        @SerializedName("items")
        public List<UserInListModel> items;
    }

    public static class UserInListModel {

        @SerializedName("uid")
        public String uid = "";
        @SerializedName("nick")
        public String nick = "";
        @SerializedName("avatar")
        public String avatar = "";
        @SerializedName("gender")
        public String gender;
        @SerializedName("age")
        public int age = 0;
        @SerializedName("sign")
        public String sign = "";
        @SerializedName("online")
        public int online = 0;
        @SerializedName("vip")
        public int vip = 0;
        @SerializedName("svip")
        public int svip = 0;
        @SerializedName("level")
        public int level = 0;
        @SerializedName("roomlevel")
        public int roomlevel = 0;
        @SerializedName("country")
        public String country = "";
        @SerializedName("language")
        public String language = "";
        @SerializedName("ml")
        public int ml = 0;    //是否是 会员  1: 是会员   0: 不是会员

        public static UserInListModel objectFromData(String str) {

            return new Gson().fromJson(str, UserInListModel.class);
        }

        public boolean isSvip(){return 1==svip;}

        public boolean isVip(){return 1==vip;}

        /**
         * Male only when gender is exactly the string "1"; a null or missing gender gives false
         * without throwing.
         */
        public boolean isMale(){return "1".equals(gender);}

        public boolean isOnline() {
            return online == 1;
        }
    }
}
