/*
 * The server's answer to whether the signed-in user follows a host: data.isfollow is 1 when so.
 */
package com.quadario.chatlive.biz2.model.live;

import com.quadario.chatlive.net2.ApiResponse;

public class FollowStateModel extends ApiResponse {

    public DataBean data = new DataBean();

    public static class DataBean {
        public int isfollow;
    }
}
