/*
 * Requests of the app's configuration: the static config, whose key-value map is the remote
 * config that RemoteConfigStore keeps, and the client config.
 */
package com.quadario.chatlive.biz2.config;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.config.ClientConfModel;
import com.quadario.chatlive.biz2.model.config.StaticConfModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import retrofit2.Call;
import retrofit2.Retrofit;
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
        new NetWorkRequest<StaticConfModel>(owner, callback) {
            @Override
            public Call<StaticConfModel> createCall(Retrofit retrofit) {
                return retrofit.create(Service.class).getStaticConf();
            }

            @Override
            public String getBaseUrl() {
                return ApiConfig.BASE_URL;
            }

            @Override
            protected String getReqId() {
                return "10001";
            }
        }.execute();
    }

    public void requestClientConf(LifecycleOwner owner, ResponseCallback<ClientConfModel> callback) {
        new NetWorkRequest<ClientConfModel>(owner, callback) {
            @Override
            public Call<ClientConfModel> createCall(Retrofit retrofit) {
                return retrofit.create(Service.class).getClientConf();
            }

            @Override
            public String getBaseUrl() {
                return ApiConfig.BASE_URL;
            }

            @Override
            protected String getReqId() {
                return "10003";
            }
        }.execute();
    }
}
