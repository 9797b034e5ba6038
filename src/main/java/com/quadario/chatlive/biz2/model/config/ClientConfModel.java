/*
 * The client configuration's voice room tags: each tag's name in several languages, shown in the
 * user's own language.
 */
package com.quadario.chatlive.biz2.model.config;

import java.util.HashMap;

public class ClientConfModel {

    public static class VoiceTagBean {

        public static class ItemsBean {

            private LangText name;

            public LangText getName() {
                return name;
            }
        }
    }

    /**
     * A text by language code ("en", "ar"...). getText gives the text in the language asked for,
     * else the English one, else any, else "".
     */
    public static class LangText extends HashMap<String, String> {

        public String getText(String lang) {
            String text = lang == null ? null : get(lang);
            if (text == null) {
                text = get("en");
            }
            if (text == null && !isEmpty()) {
                text = values().iterator().next();
            }
            return text == null ? "" : text;
        }
    }
}
