/*
 * Holds a list of admin entries plus a total count. Each entry pairs an add time and a role block
 * with a user profile.
 */
package com.quadario.chatlive.biz2.model.im;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class AdminListModel extends ApiResponse{

    /**
     * No initializer, so data is null when the response lacks it; callers must check it before
     * reading total or items.
     */
    public DataBean data;

    public static class DataBean {
        public int total = 0;

        public List<ItemsBean> items = new ArrayList<>();

        public static class ItemsBean {

            public String addtime = "";

            public RoleinfoBean roleinfo = new RoleinfoBean();

            /**
             * uid is an int here while uinfo.uid is a String, so convert one side before comparing
             * them.
             */
            public int uid = 0;

            public UinfoBean uinfo = new UinfoBean();

            public static class RoleinfoBean {
                public int lv = 0;

                public String role = "";

                public String name = "";

                public String power = "";
            }

            public static class UinfoBean {
                public String uid = "";

                public String nick = "";

                public String avatar = "";

                /**
                 * gender is an int in this class, not a string as in the other user list models.
                 */
                public int gender = 0;

                public int age = 0;

                public String sign = "";

                public int online = 0;

                public int vip = 0;

                public int svip = 0;

                public int level = 0;

                public int roomlevel = 0;

                public String country = "";

                public String language = "";
            }
        }
    }
}
