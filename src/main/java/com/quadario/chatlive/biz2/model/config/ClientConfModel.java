/*
 * The client configuration the server gives at start: the voice-room tags with their localised
 * names.
 */
package com.quadario.chatlive.biz2.model.config;

import com.quadario.chatlive.biz2.model.MultiLanguageModel;
import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ClientConfModel extends ApiResponse {

    public DataBean data = new DataBean();

    public static class DataBean {
        public VoiceTag voiceTag = new VoiceTag();

        public static class VoiceTag {
            public List<TagBean> items = new ArrayList<>();
        }

        public static class TagBean {
            public String value = "";
            public MultiLanguageModel name = new MultiLanguageModel();
        }
    }
}
