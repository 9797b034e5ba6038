/*
 * A user's hobby tags as the server sends them: the ids of the hobbies in the client config.
 */
package com.quadario.chatlive.biz2.model.login;

import com.quadario.chatlive.net2.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class HobbyTags extends ApiResponse {

    public DataBean data = new DataBean();

    public static class DataBean {
        public List<Integer> tags = new ArrayList<>();
    }
}
