/*
 * A name in several languages, as the client config gives it; English is the fallback.
 */
package com.quadario.chatlive.biz2.model;

import java.util.HashMap;
import java.util.Map;

public class MultiLanguageModel {

    public String en = "";
    public Map<String, String> names = new HashMap<>();

    /** The name in the given language, or the English one when it has none. */
    public String getText(String lang) {
        String text = lang == null || names == null ? null : names.get(lang);
        return text == null || text.isEmpty() ? en : text;
    }
}
