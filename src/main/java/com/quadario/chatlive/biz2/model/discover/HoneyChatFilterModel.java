/*
 * The regions the discover tab filters users by: the country codes that have users.
 */
package com.quadario.chatlive.biz2.model.discover;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;

public class HoneyChatFilterModel extends ApiResponse {

    public DataBean data = new DataBean();

    public static class DataBean {
        public ArrayList<String> mltab = new ArrayList<>();
    }
}
