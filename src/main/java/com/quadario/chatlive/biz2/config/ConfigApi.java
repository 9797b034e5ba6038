/*
 * Requests of the client configuration: the static config, whose key-value map is the remote
 * config that RemoteConfigStore keeps.
 */
package com.quadario.chatlive.biz2.config;

import androidx.lifecycle.LifecycleOwner;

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
}
