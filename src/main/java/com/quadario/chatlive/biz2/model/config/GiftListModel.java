/*
 * The gift catalogue as the server sends it: every gift with its name, icon, price in coins,
 * whether it is a super gift (supergift "1", played full screen) and the animation asset it plays.
 */
package com.quadario.chatlive.biz2.model.config;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.List;

public class GiftListModel extends ApiResponse {

    public List<DataBean> data;

    public static class DataBean {
        public String id = "";
        public String name = "";
        public String icon = "";
        public String price = "0";
        public String supergift = "0";
        public String anim = "";
    }
}
