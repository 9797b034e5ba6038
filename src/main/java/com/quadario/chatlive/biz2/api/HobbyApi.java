/*
 * Requests of hobbies: a user's hobby tags, and saving the signed-in user's own tags (their ids
 * joined with commas).
 */
package com.quadario.chatlive.biz2.api;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.encounter.SimpleResponseModel;
import com.quadario.chatlive.biz2.model.login.HobbyTags;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public final class HobbyApi {

    private static final HobbyApi INSTANCE = new HobbyApi();

    interface Service {
        @GET("user/tags")
        Call<HobbyTags> getTags(@Query("uid") String uid);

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
        new NetWorkRequest<HobbyTags>(owner, callback) {
            @Override
            public Call<HobbyTags> createCall(Retrofit retrofit) {
                return retrofit.create(Service.class).getTags(uid);
            }

            @Override
            public String getBaseUrl() {
                return ApiConfig.BASE_URL;
            }

            @Override
            protected String getReqId() {
                return "12001";
            }
        }.execute();
    }

    public void updateTags(LifecycleOwner owner, String tags, ResponseCallback<SimpleResponseModel> callback) {
        new NetWorkRequest<SimpleResponseModel>(owner, callback) {
            @Override
            public Call<SimpleResponseModel> createCall(Retrofit retrofit) {
                return retrofit.create(Service.class).updateTags(tags);
            }

            @Override
            public String getBaseUrl() {
                return ApiConfig.BASE_URL;
            }

            @Override
            protected String getReqId() {
                return "12002";
            }
        }.execute();
    }
}
