/*
 * Requests of the app's configuration: the static config, whose key-value map is the remote
 * config that RemoteConfigStore keeps, the client config, and the app's latest release.
 */
package com.quadario.chatlive.biz2.config;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.config.ClientConfModel;
import com.quadario.chatlive.biz2.model.config.StaticConfModel;
import com.quadario.chatlive.biz2.model.config.UpdateModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Fetches the app's configuration: the static and client configs, and the release check. Each
 * method wraps one Service call in a ServiceRequest aimed at ApiConfig.BASE_URL, with its own
 * request id, and starts it.
 */
public final class ConfigApi {

    private static final ConfigApi INSTANCE = new ConfigApi();

    interface Service {
        @GET("config/static")
        Call<StaticConfModel> getStaticConf();

        @GET("config/client")
        Call<ClientConfModel> getClientConf();

        @GET("config/update")
        Call<UpdateModel> checkUpdate(@QueryMap Map<String, String> param);
    }

    private ConfigApi() {
    }

    public static ConfigApi getInstance() {
        return INSTANCE;
    }

    public void requestStaticConf(LifecycleOwner owner, ResponseCallback<StaticConfModel> callback) {
        // BASE_URL is read on every call, so it follows any later ApiConfig.load().
        new ServiceRequest<StaticConfModel>(owner, callback, "10001", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getStaticConf()).execute();
    }

    public void requestClientConf(LifecycleOwner owner, ResponseCallback<ClientConfModel> callback) {
        new ServiceRequest<ClientConfModel>(owner, callback, "10003", ApiConfig.BASE_URL, retrofit -> retrofit.create(Service.class).getClientConf()).execute();
    }

    /** The latest release; param tells the server about the app asking (UserManager.getUpdateParam). */
    public void checkUpdate(LifecycleOwner owner, Map<String, String> param, ResponseCallback<UpdateModel> callback) {
        // param is passed by reference into the lambda, so the caller should not change the map
        // after calling this.
        new ServiceRequest<UpdateModel>(owner, callback, "10005", ApiConfig.BASE_URL,
                retrofit -> retrofit.create(Service.class).checkUpdate(param)).execute();
    }
}
