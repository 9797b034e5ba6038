/*
 * Retrofit declarations for following and unfollowing a host. Both POST form-encoded hostid,
 * follow also sends position, and each call yields a FollowResponseModel once it is run.
 */
package com.quadario.chatlive.biz2.game;

import com.quadario.chatlive.biz2.model.live.FollowResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FollowApi {

    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("/user/followdel")
    Call<FollowResponseModel> unfollow(@Field("hostid") String hostId);

    /**
     * 加关注
     */
    @FormUrlEncoded
    @POST("/user/newfollowadd")
    Call<FollowResponseModel> follow(@Field("hostid") String hostId, @Field("position") String position);
}
