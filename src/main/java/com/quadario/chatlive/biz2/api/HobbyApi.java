/*
 * Requests of hobbies: a user's hobby tags, and saving the signed-in user's own tags (their ids
 * joined with commas).
 */
package com.quadario.chatlive.biz2.api;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.encounter.SimpleResponseModel;
import com.quadario.chatlive.biz2.model.login.HobbyTags;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Fetches a user's hobby tags and saves the signed-in user's own. Each method wraps one Service
 * call in a ServiceRequest aimed at ApiConfig.BASE_URL and starts it at once.
 */
public final class HobbyApi {

    private static final HobbyApi INSTANCE = new HobbyApi();

    interface Service {
        @GET("user/tags")
        Call<HobbyTags> getTags(@Query("uid") String uid);

        /**
         * The whole tag list travels as one string form field; building that string is the
         * caller's job, and nothing here checks its shape.
         */
        @FormUrlEncoded
        @POST("user/tags/update")
        Call<SimpleResponseModel> updateTags(@Field("tags") String tags);
    }

    private HobbyApi() {
    }

    public static HobbyApi getInstance() {
        return INSTANCE;
    }

    public void requestTags(LifecycleOwner owner, String uid, ResponseCallback<HobbyTags> callback) {
        // BASE_URL is read on every call, so it follows any later ApiConfig.load().
        new ServiceRequest<HobbyTags>(owner, callback, "12001", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getTags(uid)).execute();
    }

    public void updateTags(LifecycleOwner owner, String tags, ResponseCallback<SimpleResponseModel> callback) {
        // The reply is only an outcome model. The saved tags are not sent back, so a caller that
        // shows them must reload them with requestTags.
        new ServiceRequest<SimpleResponseModel>(owner, callback, "12002", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).updateTags(tags)).execute();
    }
}
