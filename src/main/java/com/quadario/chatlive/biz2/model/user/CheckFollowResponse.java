/*
 * Whether the signed-in user follows each asked user, by uid.
 */
package com.quadario.chatlive.biz2.model.user;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.LinkedHashMap;
import java.util.Map;

public class CheckFollowResponse extends ApiResponse {

    public Map<String, Boolean> data = new LinkedHashMap<>();
}
