/*
 * The recommended users' types: a recommended host (MlBean) is a uid with the user's profile;
 * whether the user picked the host on the page is kept on the profile.
 */
package com.quadario.chatlive.biz2.model.live;

import com.quadario.chatlive.biz2.model.login.UserInfo;

public class RecommendMergeListModel {

    public static class DataBean {
        public static class ItemsBean {
            public static class MlBean {
                public String uid = "";
                public UserInfo uinfo = new UserInfo();
            }
        }
    }
}
