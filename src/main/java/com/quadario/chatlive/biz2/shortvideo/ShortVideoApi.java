/*
 * The short-video calls: a page of the videos of a country (all countries when the code is empty),
 * a page of one user's videos, liking and unliking a video, whether the signed-in user likes a
 * video, and whether they follow a user. Following itself goes through FollowApi.
 */
package com.quadario.chatlive.biz2.shortvideo;

import com.quadario.chatlive.biz2.model.personalcenter.follows.FollowCommonModel;
import com.quadario.chatlive.biz2.model.shortvideo.HoneyShortVideoModel;
import com.quadario.chatlive.biz2.model.user.CheckFollowResponse;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import java.util.function.Function;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Holds only static methods, so callers use ShortVideoApi.getVideos and the rest directly, with no
 * instance.
 */
public final class ShortVideoApi {

    /**
     * Package-private interface that Retrofit turns into a proxy. Each method maps to one path,
     * and its query or form parameters map to the annotated names.
     */
    interface Service {
        /**
         * Paging is by page number (pageno) and page size (pagenum), passed to the server as
         * given.
         */
        @GET("video/list")
        Call<HoneyShortVideoModel> getVideos(@Query("ctcode") String ctCode, @Query("pageno") int page,
                                             @Query("pagenum") int pageSize);

        @GET("video/user")
        Call<HoneyShortVideoModel> getUserVideos(@Query("touid") String uid, @Query("pageno") int page,
                                                 @Query("pagenum") int pageSize);

        /**
         * like and unlike send the video id as the form field vid in a POST body. Both replies are
         * parsed as FollowCommonModel, as is getLikeState.
         */
        @FormUrlEncoded
        @POST("video/like")
        Call<FollowCommonModel> like(@Field("vid") String vid);

        @FormUrlEncoded
        @POST("video/unlike")
        Call<FollowCommonModel> unlike(@Field("vid") String vid);

        @GET("video/likestate")
        Call<FollowCommonModel> getLikeState(@Query("vid") String vid);

        /**
         * The uid goes out under the name hostid. The reply maps each uid to whether the signed-in
         * user follows that user.
         */
        @GET("user/checkfollow")
        Call<CheckFollowResponse> checkFollow(@Query("hostid") String uid);
    }

    /**
     * Private so no instance can be made; every entry point is static.
     */
    private ShortVideoApi() {
    }

    public static void getVideos(String ctCode, int page, int pageSize, ResponseCallback<HoneyShortVideoModel> callback) {
        // Request ids 10801 to 10806 go to ServiceRequest, one per method in order.
        send("10801", callback, service -> service.getVideos(ctCode, page, pageSize));
    }

    public static void getUserVideos(String uid, int page, int pageSize, ResponseCallback<HoneyShortVideoModel> callback) {
        send("10802", callback, service -> service.getUserVideos(uid, page, pageSize));
    }

    public static void like(String vid, ResponseCallback<FollowCommonModel> callback) {
        send("10803", callback, service -> service.like(vid));
    }

    public static void unlike(String vid, ResponseCallback<FollowCommonModel> callback) {
        send("10804", callback, service -> service.unlike(vid));
    }

    public static void getLikeState(String vid, ResponseCallback<FollowCommonModel> callback) {
        send("10805", callback, service -> service.getLikeState(vid));
    }

    public static void checkFollow(String uid, ResponseCallback<CheckFollowResponse> callback) {
        send("10806", callback, service -> service.checkFollow(uid));
    }

    private static <T> void send(String reqId, ResponseCallback<T> callback, Function<Service, Call<T>> call) {
        // Unlike the APIs that take a LifecycleOwner, these calls have none and pass null to
        // ServiceRequest. The lambda builds the Service proxy and applies the chosen call to it.
        new ServiceRequest<T>(null, callback, reqId, retrofit -> call.apply(retrofit.create(Service.class))).execute();
    }
}
