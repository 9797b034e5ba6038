package com.quadario.chatlive.biz2.game;

import com.quadario.chatlive.biz2.model.live.SelectContactsModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @description 列表好友关注列表
 */

public interface FriendListApi {

    /**
     * 相互关注好友
     */
    @GET("/friend/bothfollowlist")
    Call<SelectContactsModel> getBothFollowList(@Query("pageno") String pageno, @Query("pagenum") String pagenum);
}
