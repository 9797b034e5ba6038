/*
 * Gson model for remote static configuration: a default key-value Config plus a list of
 * conditions. Each condition pairs match criteria with its own Config; the criteria are user ids,
 * device models, OS, versions, channels and id last digits. Config is a String map whose typed
 * getters turn missing or empty entries into fixed defaults and read flag entries as booleans.
 */
package com.quadario.chatlive.biz2.model.config;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配置的model层
 */
public class StaticConfModel extends ApiResponse {

    @SerializedName("data")
    public DataBean data = new DataBean();

    public static class DataBean {

        @SerializedName("config")
        public Config config = new Config();

        @SerializedName("conditions")
        public List<ConditionsBean> conditions = new ArrayList<ConditionsBean>();

        public static class ConditionsBean {
            @SerializedName("condition")
            public ConditionBean condition = new ConditionBean();

            @SerializedName("config")
            public Config config = new Config();

            /**
             * All criteria lists start empty rather than null.
             */
            public static class ConditionBean {
                @SerializedName("id_in")
                public List<String> idIn = new ArrayList<String>();

                @SerializedName("model_in")
                public List<String> modelIn = new ArrayList<String>();

                @SerializedName("os_in")
                public List<String> osIn = new ArrayList<String>();

                @SerializedName("version_in")
                public List<String> versionIn = new ArrayList<String>();

                @SerializedName("channel_in")
                public List<String> channelIn = new ArrayList<String>();

                @SerializedName("id_lastnum_in")
                public List<String> idLastnumIn = new ArrayList<String>();

            }
        }
    }

    /**
     * 配置静态类
     */
    public static class Config extends HashMap<String, String> {
        /**
         * Not one of the map entries; it starts false and only setLoaded changes it.
         */
        private boolean isLoaded = false;

        public boolean isLoaded() {
            return isLoaded;
        }

        public void setLoaded(boolean loaded) {
            isLoaded = loaded;
        }

        /**
         * 获取美颜设置的配置
         */
        public String get_streamer_set() {
            String tmp = get("streamer_set");
            if (TextUtils.isEmpty(tmp))
                return "soft";
            else
                return tmp;
        }

        /**
         * 获取美颜的sdk
         */
        public String get_streamer_sdk() {
            // On Android 10 (API 29) and above this returns st whatever the map holds. Below that,
            // an absent or empty streamer_sdk gives ali; for example, API 28 with no entry returns
            // ali.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)//android 10及以上固定使用st
                return "st";
            String tmp = get("streamer_sdk");
            if (TextUtils.isEmpty(tmp))
                return "ali";
            else
                return tmp;
        }

        /**
         * 获得商汤的状态
         */
        public String get_streamer_disable_st_beauty() {
            // Never returns null, which lets is_streamer_st_beauty_enable call equals on the
            // result directly.
            String tmp = get("streamer_disable_st_beauty");
            if (TextUtils.isEmpty(tmp))
                return "";
            else
                return tmp;
        }

        // 是否启用商汤美颜，默认开启
        public boolean is_streamer_st_beauty_enable() {
            // Only an exact value of 1 disables it; an absent key, 0 or any other text leaves
            // beauty enabled.
            return !get_streamer_disable_st_beauty().equals("1");
        }

        // 获取视频编辑sdk
        public String get_videoedit_sdk() {
            String tmp = get("videoedit_sdk");
            if (TextUtils.isEmpty(tmp))
                return "";
            else
                return tmp;
        }

        //是否使用bl视频编辑sdk
        public boolean isBlVideoEditSdk() {
            // Case-sensitive exact match, so BL or an absent entry gives false.
            return get_videoedit_sdk().equals("bl");
        }

        public boolean isEnableBlStreamerPk() {
            // Reads the key enable_st_pk with the same rule as isEnable.
            return "1".equals(get("enable_st_pk"));
        }

        public boolean isEnableKeepOnlineService() {
            return isEnable("enable_keep_online");
        }

        public boolean isEnableBackgroundSocketReTry() {
            return isEnable("enable_background_socket_retry");
        }

        //通过key获取是否开启
        private boolean isEnable(String key) {
            // Putting the constant first makes a missing key (null) give false rather than
            // throwing. Only the exact string 1 counts, so true, or 1 with spaces, is false.
            return "1".equals(get(key));
        }

        /**
         * 是否开启直播功能
         */
        public boolean isEnableLive(){
            return "1".equals(get("enable_live"));
        }
    }
}
