/*
 * A yes/no reply about one target, such as whether the signed-in user likes a video. reqUserId is
 * set by the caller to the id it asked about.
 */
package com.quadario.chatlive.biz2.model.personalcenter.follows;

import com.quadario.chatlive.net2.ApiResponse;

public class FollowCommonModel extends ApiResponse {

    public boolean data;

    public transient String reqUserId;

    public boolean isData() {
        return data;
    }
}
