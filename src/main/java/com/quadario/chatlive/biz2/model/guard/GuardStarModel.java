/*
 * Holds one guard record: the star entry, a count, a second UserInfo and a guard info block. All
 * are created eagerly, so absent keys leave empty objects rather than nulls.
 */
package com.quadario.chatlive.biz2.model.guard;

import com.quadario.chatlive.biz2.model.login.UserInfo;
import com.quadario.chatlive.net2.ApiResponse;

public class GuardStarModel  extends ApiResponse{

    public DataBean data = new DataBean();
    public static class DataBean {
        public Star star = new Star();

        public int number = 0;

        public UserInfo huinfo = new UserInfo();

        public GdInfo gdinfo = new GdInfo();
    }

    public static class Star {
        public String endtime;

        public String expire;

        public String gdtype;

        public String uid;

        public String leftday;

        public UserInfo uinfo = new UserInfo();
    }

    public static class GdInfo {
        public String endtime;

        /**
         * Unlike the String expire in Star, this one is an int, so the JSON value must be numeric.
         */
        public int expire;

        public String gdtype;

        public String leftday;

    }
}
