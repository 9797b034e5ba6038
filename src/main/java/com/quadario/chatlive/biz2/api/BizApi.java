/*
 * Requests of the app's general business calls: a user's profile, and reporting a user or a
 * piece of content.
 */
package com.quadario.chatlive.biz2.api;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.login.UserInfoModel;
import com.quadario.chatlive.biz2.model.report.ReportModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public final class BizApi {

    private static final BizApi INSTANCE = new BizApi();

    interface Service {
        @GET("user/info")
        Call<UserInfoModel> getUserInfo(@Query("uid") String uid);

        @FormUrlEncoded
        @POST("user/report")
        Call<ReportModel> report(@Field("id") String id, @Field("source") String source, @Field("type") String type,
                                 @Field("tag") String tag, @Field("isremove") String isRemove, @Field("extra") String extra);
    }

    private BizApi() {
    }

    public static BizApi getInstance() {
        return INSTANCE;
    }

    public void requestUserInfo(LifecycleOwner owner, String uid, ResponseCallback<UserInfoModel> callback) {
        new ServiceRequest<UserInfoModel>(owner, callback, "10002", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getUserInfo(uid)).execute();
    }

    /**
     * Reports the user or content of id (type "0" a user, others content) for the reason tag,
     * from source; isRemove "1" asks to keep it out of the reporter's sight.
     */
    public void report(String id, String source, String type, String tag, String isRemove, String extra,
                       ResponseCallback<ReportModel> callback) {
        new ServiceRequest<ReportModel>(null, callback, "10004", ApiConfig.BASE_URL,
                retrofit -> retrofit.create(Service.class).report(id, source, type, tag, isRemove, extra)).execute();
    }
}
