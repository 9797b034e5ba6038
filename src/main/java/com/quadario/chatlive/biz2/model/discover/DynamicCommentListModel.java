/*
 * Gson model for a page of comments, handed to the generic list code through getListData. Each
 * comment carries its ids, text and time, plus two user snapshots: one from uinfo and one from
 * reply_uinfo. It also holds two fields for translation state.
 */
package com.quadario.chatlive.biz2.model.discover;

import com.google.gson.annotations.SerializedName;
import com.quadario.chatlive.biz2.model.list.BaseListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态评论列表
 */

public class DynamicCommentListModel extends BaseListModel<DynamicCommentListModel.DataBean.DynamicCommentModel> {

    @SerializedName("data")
    public DataBean data;


    /**
     * 获取listdata接口
     */
    @Override
    public List getListData() {
        // Falls back to a fresh empty ArrayList on each call when data or items is missing.
        // Callers always get a non-null list, but changes made to that fallback list are not kept.
        return data != null && data.items != null ? data.items : new ArrayList<DataBean.DynamicCommentModel>();
    }

    public static class DataBean {
        @SerializedName("items")
        public List<DynamicCommentModel> items;

        public static class DynamicCommentModel {

            @SerializedName("id")
            public String id = "";
            @SerializedName("uid")
            public String uid = "";
            @SerializedName("rcid")
            public String rcid = "";
            @SerializedName("replyid")
            public String replyid = "";
            @SerializedName("text")
            public String text = "";
            /**
             * Numeric timestamp; it stays 0 when the response has no addtime.
             */
            @SerializedName("addtime")
            public long addtime = 0;
            /**
             * User info from the uinfo key. It starts as an empty object, so reading its fields
             * needs no null check when the key is absent.
             */
            @SerializedName("uinfo")
            public UnifoBean unifo = new UnifoBean();
            @SerializedName("reply_uinfo")
            public ReplyUinfoBean replyUinfo = new ReplyUinfoBean();
            public String translatetext = "";
            public boolean translate = false; // 标记是否是默认或者正在翻译


            public static class UnifoBean {

                /**
                 * online has no initializer, so like any int field it is 0 when absent.
                 */
                @SerializedName("online")
                public int online;
                @SerializedName("uid")
                public String uid = "";
                @SerializedName("nick")
                public String nick = "";
                @SerializedName("avatar")
                public String avatar = "";
                @SerializedName("gender")
                public String gender = "";
                @SerializedName("age")
                public int age = 0;
                @SerializedName("sign")
                public String sign = "";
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
            }

            public static class ReplyUinfoBean {

                @SerializedName("uid")
                public String uid = "";
                @SerializedName("nick")
                public String nick = "";
                @SerializedName("avatar")
                public String avatar = "";
                /**
                 * Here gender is an int, while UnifoBean stores it as a String, so the two
                 * snapshots are read differently.
                 */
                @SerializedName("gender")
                public int gender = 0;
                @SerializedName("age")
                public int age = 0;
                @SerializedName("sign")
                public String sign = "";
                @SerializedName("online")
                public int online = 0;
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
            }
        }
    }
}
