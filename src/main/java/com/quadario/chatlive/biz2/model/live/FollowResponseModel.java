/*
 * The server's reply to a follow or an unfollow. tag is set by the caller to the uid it concerns.
 */
package com.quadario.chatlive.biz2.model.live;

import com.quadario.chatlive.net2.ApiResponse;

public class FollowResponseModel extends ApiResponse {

    public transient String tag;
}
