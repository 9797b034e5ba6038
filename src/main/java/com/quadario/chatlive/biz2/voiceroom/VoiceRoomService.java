/*
 * Retrofit declarations of the voice-room server calls. The caller is named by the uid header; a
 * host's calls act on the host's own room, a member's name the room by its host (uid or rid).
 */
package com.quadario.chatlive.biz2.voiceroom;

import com.quadario.chatlive.biz2.model.BooleanStateModel;
import com.quadario.chatlive.biz2.model.live.LiveRankListModel;
import com.quadario.chatlive.biz2.model.stream.StartVoiceRoomModel;
import com.quadario.chatlive.biz2.model.stream.VoiceRoomInfoModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomFinishModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomInviteModel;
import com.quadario.chatlive.biz2.model.voiceroom.VoiceRoomListModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VoiceRoomService {

    @FormUrlEncoded
    @POST("voiceroom/start")
    Call<StartVoiceRoomModel> startVoiceRoom(@Field("tag") String tag);

    @GET("voiceroom/info")
    Call<VoiceRoomInfoModel> getVoiceRoomInfo(@Query("hostid") String hostId);

    @FormUrlEncoded
    @POST("voiceroom/hostlivesuccess")
    Call<BooleanStateModel> hostLiveSuccess(@Field("channelid") String channelId, @Field("status") int status);

    @FormUrlEncoded
    @POST("voiceroom/joinlive")
    Call<BooleanStateModel> joinLive(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("voiceroom/leavelive")
    Call<BooleanStateModel> leaveLive(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("voiceroom/exleave")
    Call<BooleanStateModel> exLeave(@Field("channelid") String channelId);

    @FormUrlEncoded
    @POST("voiceroom/finish")
    Call<VoiceRoomFinishModel> finishLive(@Field("channelid") String channelId);

    /**
     * The boxed Integer lets a caller pass null, and Retrofit then leaves sort out of the form.
     * The int sort of inviteLive and lockLive is always sent.
     */
    @FormUrlEncoded
    @POST("voiceroom/applylive")
    Call<BooleanStateModel> applyLive(@Field("uid") String uid, @Field("sort") Integer sort);

    @FormUrlEncoded
    @POST("voiceroom/invitelive")
    Call<BooleanStateModel> inviteLive(@Field("uid") String uid, @Field("sort") int sort);

    @FormUrlEncoded
    @POST("voiceroom/responseinvitelive")
    Call<BooleanStateModel> responseInviteLive(@Field("rid") String rid, @Field("isagree") int isAgree);

    @FormUrlEncoded
    @POST("voiceroom/controlplace")
    Call<BooleanStateModel> controlPlace(@Field("uid") String uid, @Field("act") int act, @Field("type") int type);

    @FormUrlEncoded
    @POST("voiceroom/locklive")
    Call<BooleanStateModel> lockLive(@Field("act") int act, @Field("sort") int sort);

    @FormUrlEncoded
    @POST("voiceroom/kickout")
    Call<BooleanStateModel> kickOutRoom(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("voiceroom/changebg")
    Call<BooleanStateModel> changeBg(@Field("photo") String photo);

    /**
     * Unlike the other POSTs that only change room state, this one replies with
     * VoiceRoomInviteModel, the same model as inviteEnterRoom.
     */
    @FormUrlEncoded
    @POST("voiceroom/notice")
    Call<VoiceRoomInviteModel> updateRoomNotice(@Field("content") String content);

    @FormUrlEncoded
    @POST("voiceroom/message")
    Call<BooleanStateModel> sendMessage(@Field("hostid") String hostId, @Field("content") String content);

    @FormUrlEncoded
    @POST("voiceroom/inviteenter")
    Call<VoiceRoomInviteModel> inviteEnterRoom(@Field("uid") String uid, @Field("hostid") String hostId);

    /**
     * pageNo and pageNum become pageno and pagenum in the query string, the same names that
     * VoiceRoomPanelApi uses for its member and blacklist pages.
     */
    @GET("voiceroom/list")
    Call<VoiceRoomListModel> getVoiceRoomList(@Query("pageno") int pageNo, @Query("pagenum") int pageNum);

    @GET("voiceroom/multilist")
    Call<VoiceRoomListModel> getMultiRoomList(@Query("pageno") int pageNo, @Query("pagenum") int pageNum);

    /**
     * Both parameters are strings passed as given, and a null one is dropped from the query
     * string.
     */
    @GET("voiceroom/rank")
    Call<LiveRankListModel> getVoiceRoomRank(@Query("type") String type, @Query("date") String date);

    @GET("voiceroom/followstate")
    Call<com.quadario.chatlive.biz2.model.live.FollowStateModel> followState(@Query("hostid") String hostId);

    /**
     * guard/info sits outside the voiceroom paths but resolves against the same base URL, and it
     * still names the host through hostid.
     */
    @GET("guard/info")
    Call<com.quadario.chatlive.biz2.model.guard.GuardStarModel> guardInfo(@Query("hostid") String hostId);
}
