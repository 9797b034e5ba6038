package com.quadario.chatlive.biz2.game;

import com.quadario.chatlive.biz2.model.BooleanStateModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @description  房间游戏接口
 */

public interface GamePlayApi {
        /**
         * 房间游戏
         * @param hostid     hostid
         * @param gameid     游戏id
         * @param value      值
         */
        @FormUrlEncoded
        @POST("room/gameplay")
        Call<BooleanStateModel> gamePlay(@Field("hostid") String hostid, @Field("gameid") String gameid, @Field("value") String value);

}
