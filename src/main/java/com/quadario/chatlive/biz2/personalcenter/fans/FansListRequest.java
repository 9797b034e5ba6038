/*
 * Asks the server for one page of the signed-in user's fans (the users who follow them), pageSize
 * rows a page; the reply reaches the callback on the main thread.
 */
package com.quadario.chatlive.biz2.personalcenter.fans;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.personalcenter.fans.FansModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public final class FansListRequest {

    private static final FansListRequest INSTANCE = new FansListRequest();

    interface Service {
        @GET("user/fanslist")
        Call<FansModel> getFansList(@Query("pageno") int page, @Query("pagenum") int pageSize);
    }

    private FansListRequest() {
    }

    public static FansListRequest getInstance() {
        return INSTANCE;
    }

    public void requestFansList(LifecycleOwner owner, int page, int pageSize, ResponseCallback<FansModel> callback) {
        new ServiceRequest<FansModel>(owner, callback, "10501", retrofit -> retrofit.create(Service.class).getFansList(page, pageSize)).execute();
    }
}
