/*
 * The host's live room on the server: live/start puts the signed-in host on air, so the user lists
 * show them as live, and live/end takes them off again.
 */
package com.quadario.chatlive.biz2.live;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.encounter.SimpleResponseModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
import retrofit2.http.POST;

public final class LiveApi {

    private static final LiveApi INSTANCE = new LiveApi();

    interface Service {
        @POST("live/start")
        Call<SimpleResponseModel> start();

        @POST("live/end")
        Call<SimpleResponseModel> end();
    }

    private LiveApi() {
    }

    public static LiveApi getInstance() {
        return INSTANCE;
    }

    /** Puts the signed-in host on air (start) or takes them off. */
    public void setOnAir(LifecycleOwner owner, boolean start, ResponseCallback<SimpleResponseModel> callback) {
        new ServiceRequest<SimpleResponseModel>(owner, callback, start ? "10903" : "10904", retrofit -> start
                ? retrofit.create(Service.class).start() : retrofit.create(Service.class).end()).execute();
    }
}
