/*
 * A translation: the translated text and the language it is in. reqId is not sent by the server:
 * the caller writes its request id onto it.
 */
package com.quadario.chatlive.biz2.model.translate;

import com.quadario.chatlive.net2.ApiResponse;

public class TranslateResponse extends ApiResponse {

    public DataBean data;

    public static class DataBean {
        public String text;
        public String language;
        public transient String reqId;
    }
}
