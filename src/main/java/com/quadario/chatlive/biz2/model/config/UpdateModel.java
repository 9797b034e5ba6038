/*
 * The server's latest release of the app: for Android, its version name and the url of its apk.
 */
package com.quadario.chatlive.biz2.model.config;

import com.quadario.chatlive.net2.ApiResponse;

public class UpdateModel extends ApiResponse {

    public DataBean data;

    public static class DataBean {
        public Release android;
    }

    public static class Release {
        public String version;
        public String url;
    }
}
