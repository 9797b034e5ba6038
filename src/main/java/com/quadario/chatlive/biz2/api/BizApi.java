/*
 * Requests of the app's general business calls: a user's profile.
 */
package com.quadario.chatlive.biz2.api;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.login.UserInfoModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public final class BizApi {

    private static final BizApi INSTANCE = new BizApi();

    interface Service {
        @GET("user/info")
        Call<UserInfoModel> getUserInfo(@Query("uid") String uid);
    }

    private BizApi() {
    }

    public static BizApi getInstance() {
        return INSTANCE;
    }

    public void requestUserInfo(LifecycleOwner owner, String uid, ResponseCallback<UserInfoModel> callback) {
        new ServiceRequest<UserInfoModel>(owner, callback, "10002", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getUserInfo(uid)).execute();
    }
}
