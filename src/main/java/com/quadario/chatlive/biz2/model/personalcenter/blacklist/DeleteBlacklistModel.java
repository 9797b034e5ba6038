/*
 * The outcome of taking a user off a blacklist: errCode 0 when done, else the server's code and
 * message; reqUserId names the user the request was for.
 */
package com.quadario.chatlive.biz2.model.personalcenter.blacklist;

import com.quadario.chatlive.net2.ApiResponse;

public class DeleteBlacklistModel extends ApiResponse {

    public String reqUserId;
}
