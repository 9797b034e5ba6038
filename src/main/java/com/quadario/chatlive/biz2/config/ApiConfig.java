/*
 * The server's base URLs. Both come from one setting, the system property chatlive.server, whose
 * default is the stand-in server on this machine; load() reads it again at start.
 */
package com.quadario.chatlive.biz2.config;

public final class ApiConfig {

    public static final String SERVER_SETTING = "chatlive.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    public static String BASE_URL;
    public static String BASE_URL_M_API_BOTHLIVE_COM;

    static {
        load();
    }

    private ApiConfig() {
    }

    public static void load() {
        String server = System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
        BASE_URL = server.endsWith("/") ? server : server + "/";
        BASE_URL_M_API_BOTHLIVE_COM = BASE_URL;
    }
}
