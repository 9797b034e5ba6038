/*
 * Requests of the app's configuration: the static config, whose key-value map is the remote
 * config that RemoteConfigStore keeps, and the client config.
 */
package com.quadario.chatlive.biz2.config;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.config.ClientConfModel;
import com.quadario.chatlive.biz2.model.config.StaticConfModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import retrofit2.Call;
import retrofit2.http.GET;

public final class ConfigApi {

    private static final ConfigApi INSTANCE = new ConfigApi();

    interface Service {
        @GET("config/static")
        Call<StaticConfModel> getStaticConf();

        @GET("config/client")
        Call<ClientConfModel> getClientConf();
    }

    private ConfigApi() {
    }

    public static ConfigApi getInstance() {
        return INSTANCE;
    }

    public void requestStaticConf(LifecycleOwner owner, ResponseCallback<StaticConfModel> callback) {
        new ServiceRequest<StaticConfModel>(owner, callback, "10001", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getStaticConf()).execute();
    }

    public void requestClientConf(LifecycleOwner owner, ResponseCallback<ClientConfModel> callback) {
        new ServiceRequest<ClientConfModel>(owner, callback, "10003", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getClientConf()).execute();
    }
}
