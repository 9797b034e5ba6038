/*
 * A request over one call of a Retrofit service: the server calls that need no request class of
 * their own. The base URL is the API server's unless the caller names another.
 */
package com.quadario.chatlive.net2;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;

import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class ServiceRequest<T> extends NetWorkRequest<T> {

    private final String reqId;
    private final String baseUrl;
    private final Function<Retrofit, Call<T>> call;

    public ServiceRequest(LifecycleOwner owner, ResponseCallback<T> callback, String reqId,
                          Function<Retrofit, Call<T>> call) {
        this(owner, callback, reqId, ApiConfig.BASE_URL_M_API_BOTHLIVE_COM, call);
    }

    public ServiceRequest(LifecycleOwner owner, ResponseCallback<T> callback, String reqId, String baseUrl,
                          Function<Retrofit, Call<T>> call) {
        super(owner, callback);
        this.reqId = reqId;
        this.baseUrl = baseUrl;
        this.call = call;
    }

    @Override
    public Call<T> createCall(Retrofit retrofit) {
        return call.apply(retrofit);
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    protected String getReqId() {
        return reqId;
    }
}
