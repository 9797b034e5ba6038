/*
 * Requests of the discover and encounter parts: the friend lists by tab type (with the banner),
 * the regions and the users of a region, the batches of recommended hosts and the picks made from
 * them, the users who liked the signed-in user, the exposure boost's state and start, and a user's
 * posts.
 */
package com.quadario.chatlive.biz2.api;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.discover.DynamicListModel;
import com.quadario.chatlive.biz2.model.discover.FriendUserListModel;
import com.quadario.chatlive.biz2.model.discover.HoneyChatFilterModel;
import com.quadario.chatlive.biz2.model.discover.HoneyChatModel;
import com.quadario.chatlive.biz2.model.encounter.ExposureModel;
import com.quadario.chatlive.biz2.model.encounter.SimpleResponseModel;
import com.quadario.chatlive.biz2.model.encounter.UserListModel;
import com.quadario.chatlive.biz2.model.user.MiChatRecommendListModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Issues the discover and encounter requests. Each public method builds one call of the nested
 * Service interface through Retrofit, wraps it in a ServiceRequest aimed at ApiConfig.BASE_URL
 * with its own request id, and starts it with execute(). The caller's LifecycleOwner and callback
 * pass straight through to ServiceRequest, so the reply is handled there. The class holds no state
 * beyond its single shared instance.
 */
public final class DiscoverApi {

    private static final DiscoverApi INSTANCE = new DiscoverApi();

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL, which
     * ApiConfig.load always ends with a slash. A leading slash here would drop any path segment of
     * that base.
     */
    interface Service {
        /**
         * Both values go in the query string: type "0" and page 1 give
         * discover/friends?type=0&pageno=1. Retrofit leaves a null type out of the query.
         */
        @GET("discover/friends")
        Call<FriendUserListModel> getFriends(@Query("type") String type, @Query("pageno") int page);

        @GET("discover/regions")
        Call<HoneyChatFilterModel> getRegions();

        /**
         * A null ctCode is left out of the query, so the request then names no region at all.
         */
        @GET("discover/users")
        Call<HoneyChatModel> getRegionUsers(@Query("ctcode") String ctCode, @Query("pageno") int page);

        /**
         * batch is sent as a plain number, e.g. batch=2, with no check here on its range.
         */
        @GET("recommend/hosts")
        Call<MiChatRecommendListModel> getRecommendHosts(@Query("batch") int batch);

        /**
         * Form-encoded POST: uid travels in the request body as uid=..., not in the URL.
         */
        @FormUrlEncoded
        @POST("recommend/pick")
        Call<SimpleResponseModel> pickHost(@Field("uid") String uid);

        @GET("encounter/likeme")
        Call<UserListModel> getLikeMe();

        @GET("exposure/state")
        Call<ExposureModel> getExposure();

        /**
         * A POST with no parameters and an empty body. Only requestExposure uses it, when its
         * start flag is true.
         */
        @POST("exposure/start")
        Call<ExposureModel> startExposure();

        @GET("discover/posts")
        Call<DynamicListModel> getPosts(@Query("uid") String uid);
    }

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private DiscoverApi() {
    }

    public static DiscoverApi getInstance() {
        return INSTANCE;
    }

    public void requestFriends(LifecycleOwner owner, String type, int page, ResponseCallback<FriendUserListModel> callback) {
        // ApiConfig.BASE_URL is read each time the method runs, so a later ApiConfig.load()
        // applies to every request made after it.
        new ServiceRequest<FriendUserListModel>(owner, callback, "15001", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getFriends(type, page)).execute();
    }

    public void requestRegions(LifecycleOwner owner, ResponseCallback<HoneyChatFilterModel> callback) {
        new ServiceRequest<HoneyChatFilterModel>(owner, callback, "15002", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getRegions()).execute();
    }

    public void requestRegionUsers(LifecycleOwner owner, String ctCode, int page, ResponseCallback<HoneyChatModel> callback) {
        new ServiceRequest<HoneyChatModel>(owner, callback, "15003", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getRegionUsers(ctCode, page)).execute();
    }

    public void requestRecommendHosts(LifecycleOwner owner, int batch, ResponseCallback<MiChatRecommendListModel> callback) {
        new ServiceRequest<MiChatRecommendListModel>(owner, callback, "15004", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getRecommendHosts(batch)).execute();
    }

    public void pickHost(LifecycleOwner owner, String uid, ResponseCallback<SimpleResponseModel> callback) {
        // Unlike the read calls, this one changes state on the server.
        new ServiceRequest<SimpleResponseModel>(owner, callback, "15005", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).pickHost(uid)).execute();
    }

    public void requestLikeMe(LifecycleOwner owner, ResponseCallback<UserListModel> callback) {
        new ServiceRequest<UserListModel>(owner, callback, "15006", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getLikeMe()).execute();
    }

    /**
     * start true posts exposure/start, while false only reads exposure/state. Both replies are an
     * ExposureModel and use the same request id.
     */
    public void requestExposure(LifecycleOwner owner, boolean start, ResponseCallback<ExposureModel> callback) {
        // The flag is captured by the lambda, so the choice between the two Service methods is
        // made inside the Retrofit call factory.
        new ServiceRequest<ExposureModel>(owner, callback, "15007", ApiConfig.BASE_URL, retrofit -> start
                ? retrofit.create(Service.class).startExposure() : retrofit.create(Service.class).getExposure()).execute();
    }

    public void requestPosts(LifecycleOwner owner, String uid, ResponseCallback<DynamicListModel> callback) {
        // A null uid is left out of the query by Retrofit.
        new ServiceRequest<DynamicListModel>(owner, callback, "15008", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getPosts(uid)).execute();
    }
}
