/*
 * The client configuration the server gives at start: the voice-room tags, each with its value and
 * its name in several languages, the hobby lists for men and for women, the countries a user may
 * pick, the countries with short videos (and the one shown when the user's own is not listed), and
 * the discover tab's friend-list tabs (each a list type with its name).
 */
package com.quadario.chatlive.biz2.model.config;

import com.quadario.chatlive.biz2.model.MultiLanguageModel;
import com.quadario.chatlive.biz2.model.myinfo.HobbyConfigModel;
import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ClientConfModel extends ApiResponse {

    public DataBean data = new DataBean();

    public static class DataBean {
        public VoiceTagBean voiceTag = new VoiceTagBean();
        public HobbyConfigModel hobby = new HobbyConfigModel();
        public FriendTabBean friendTabBean = new FriendTabBean();
        public CountryList countryList = new CountryList();
        public VideoCtCode videoCtCode = new VideoCtCode();

        public CountryList getCountryList() {
            return countryList;
        }

        public VideoCtCode getVideoCtCode() {
            return videoCtCode;
        }

        public static class CountryList {
            public List<String> items = new ArrayList<>();
        }

        public static class VideoCtCode {
            public List<String> items = new ArrayList<>();
            public String def = "";
        }
    }

    public static class FriendTabBean {
        public List<ItemsBean> items = new ArrayList<>();

        public static class ItemsBean {
            /** The type of the tab that lists every friend type. */
            public static final String TYPE_ALL = "0";

            public String type = "";
            public MultiLanguageModel name = new MultiLanguageModel();

            public MultiLanguageModel getName() {
                return name;
            }
        }
    }

    public static class VoiceTagBean {
        public List<ItemsBean> items = new ArrayList<>();

        public static class ItemsBean {
            public String value = "";
            public MultiLanguageModel name = new MultiLanguageModel();

            public MultiLanguageModel getName() {
                return name;
            }
        }
    }
}
