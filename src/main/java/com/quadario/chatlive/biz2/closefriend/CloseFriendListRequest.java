/*
 * Asks the server for one page of the signed-in user's close friends (the server's page size);
 * the reply reaches the callback on the main thread.
 */
package com.quadario.chatlive.biz2.closefriend;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.personalcenter.qmd.CloseFriendListModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public final class CloseFriendListRequest {

    private static final CloseFriendListRequest INSTANCE = new CloseFriendListRequest();

    interface Service {
        @GET("user/closefriendlist")
        Call<CloseFriendListModel> getCloseFriendList(@Query("pageno") int page);
    }

    private CloseFriendListRequest() {
    }

    public static CloseFriendListRequest getInstance() {
        return INSTANCE;
    }

    public void requestCloseFriendList(LifecycleOwner owner, int page, ResponseCallback<CloseFriendListModel> callback) {
        new ServiceRequest<CloseFriendListModel>(owner, callback, "10502", retrofit -> retrofit.create(Service.class).getCloseFriendList(page)).execute();
    }
}
