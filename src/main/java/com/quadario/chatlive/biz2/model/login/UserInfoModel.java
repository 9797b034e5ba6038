/*
 * The server's reply to a profile request: one user's profile.
 */
package com.quadario.chatlive.biz2.model.login;

import com.quadario.chatlive.net2.ApiResponse;

public class UserInfoModel extends ApiResponse {

    public UserInfo data;
}
