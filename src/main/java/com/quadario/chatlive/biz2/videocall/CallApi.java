/*
 * The one-to-one call requests: start a call to a user (type 1 voice, 2 video), accept or reject
 * an incoming call, and end a call. Each reply carries the call as the server now holds it.
 */
package com.quadario.chatlive.biz2.videocall;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.videocall.CallModel;
import com.quadario.chatlive.net2.NetWorkRequest;
import com.quadario.chatlive.net2.ResponseCallback;

import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public final class CallApi {

    private static final CallApi INSTANCE = new CallApi();

    interface Service {
        @FormUrlEncoded
        @POST("call/start")
        Call<CallModel.Result> start(@Field("type") int type, @Field("touid") String toUid, @Field("source") String source);

        @FormUrlEncoded
        @POST("call/accept")
        Call<CallModel.Result> accept(@Field("channelId") String channelId);

        @FormUrlEncoded
        @POST("call/reject")
        Call<CallModel.Result> reject(@Field("channelId") String channelId);

        @FormUrlEncoded
        @POST("call/end")
        Call<CallModel.Result> end(@Field("channelId") String channelId);
    }

    private CallApi() {
    }

    public static CallApi getInstance() {
        return INSTANCE;
    }

    public void start(int type, String toUid, String source, ResponseCallback<CallModel.Result> callback) {
        send("10501", callback, service -> service.start(type, toUid, source));
    }

    public void accept(String channelId, ResponseCallback<CallModel.Result> callback) {
        send("10502", callback, service -> service.accept(channelId));
    }

    public void reject(String channelId, ResponseCallback<CallModel.Result> callback) {
        send("10503", callback, service -> service.reject(channelId));
    }

    public void end(String channelId, ResponseCallback<CallModel.Result> callback) {
        send("10504", callback, service -> service.end(channelId));
    }

    private static <T> void send(String reqId, ResponseCallback<T> callback, Function<Service, Call<T>> call) {
        new NetWorkRequest<T>(null, callback) {
            @Override
            public Call<T> createCall(Retrofit retrofit) {
                return call.apply(retrofit.create(Service.class));
            }

            @Override
            public String getBaseUrl() {
                return ApiConfig.BASE_URL_M_API_BOTHLIVE_COM;
            }

            @Override
            protected String getReqId() {
                return reqId;
            }
        }.execute();
    }
}
