/*
 * The lucky turnplate's server calls: the host starts one (join "1" when the host plays too), a user
 * reads the room's current one (init), joins it, the host has the next player put out (eliminate)
 * and closes it; and what is going on in a room (room fun status: turnplate and notice).
 */
package com.quadario.chatlive.biz2.turnplate;

import com.quadario.chatlive.biz2.model.turnplate.RoomFunStatusModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateCloseModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateEliminateModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateInitModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateJoinModel;
import com.quadario.chatlive.biz2.model.turnplate.TurnPlateStartModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TurnPlateApi {

    @FormUrlEncoded
    @POST("turnplate/start")
    Call<TurnPlateStartModel> startTurnPlate(@Field("roomid") String roomid, @Field("channelid") String channelid,
                                             @Field("join") String join);

    @GET("turnplate/init")
    Call<TurnPlateInitModel> initTurnPlate(@Query("roomid") String roomid, @Query("channelid") String channelid);

    @FormUrlEncoded
    @POST("turnplate/join")
    Call<TurnPlateJoinModel> joinTurnPlate(@Field("id") String id, @Field("roomid") String roomid,
                                           @Field("channelid") String channelid);

    @FormUrlEncoded
    @POST("turnplate/eliminate")
    Call<TurnPlateEliminateModel> eliminateTurnPlate(@Field("id") String id, @Field("roomid") String roomid,
                                                     @Field("channelid") String channelid);

    @FormUrlEncoded
    @POST("turnplate/close")
    Call<TurnPlateCloseModel> closeTurnPlate(@Field("id") String id, @Field("roomid") String roomid,
                                             @Field("channelid") String channelid);

    @GET("room/funstatus")
    Call<RoomFunStatusModel> getRoomFunStatus(@Query("hostid") String hostid, @Query("type") String type);
}
