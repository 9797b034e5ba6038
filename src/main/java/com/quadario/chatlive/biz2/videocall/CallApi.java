/*
 * The one-to-one call requests: start a call to a user (type 1 voice, 2 video), accept or reject
 * an incoming call, and end a call (each reply carries the call as the server now holds it); the
 * rating categories of a call with a host, and posting a rating.
 */
package com.quadario.chatlive.biz2.videocall;

import com.quadario.chatlive.biz2.model.videocall.CallModel;
import com.quadario.chatlive.biz2.model.videocall.HostEvaluationModel;
import com.quadario.chatlive.biz2.model.videocall.HostEvaluationResultModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import java.util.function.Function;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public final class CallApi {

    /**
     * Created once at class load; getInstance always returns this same object.
     */
    private static final CallApi INSTANCE = new CallApi();

    interface Service {
        /**
         * Starts a call as a form POST of type, touid and source, all passed through unchanged
         * from start.
         */
        @FormUrlEncoded
        @POST("call/start")
        Call<CallModel.Result> start(@Field("type") int type, @Field("touid") String toUid, @Field("source") String source);

        /**
         * accept, reject and end name the call only by its channelId, the value carried in
         * CallModel.channelId.
         */
        @FormUrlEncoded
        @POST("call/accept")
        Call<CallModel.Result> accept(@Field("channelId") String channelId);

        @FormUrlEncoded
        @POST("call/reject")
        Call<CallModel.Result> reject(@Field("channelId") String channelId);

        @FormUrlEncoded
        @POST("call/end")
        Call<CallModel.Result> end(@Field("channelId") String channelId);

        /**
         * A GET with no parameters, so every call to it asks for the same category list.
         */
        @GET("call/evaluation")
        Call<HostEvaluationModel> evaluation();

        /**
         * ids travels as a single string field. Any joining of several tag ids into it is up to
         * the caller.
         */
        @FormUrlEncoded
        @POST("call/evaluate")
        Call<HostEvaluationResultModel> evaluate(@Field("channelId") String channelId, @Field("type") int type,
                                                 @Field("ids") String ids, @Field("comment") String comment);
    }

    private CallApi() {
    }

    public static CallApi getInstance() {
        return INSTANCE;
    }

    public void start(int type, String toUid, String source, ResponseCallback<CallModel.Result> callback) {
        // Request ids 10501 to 10506 go to ServiceRequest, one per public method in order.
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

    public void evaluation(ResponseCallback<HostEvaluationModel> callback) {
        send("10505", callback, Service::evaluation);
    }

    /**
     * channelId ties the rating to the call it is about. type, ids and comment go to the server
     * unchanged.
     */
    public void evaluate(String channelId, int type, String ids, String comment,
                         ResponseCallback<HostEvaluationResultModel> callback) {
        send("10506", callback, service -> service.evaluate(channelId, type, ids, comment));
    }

    private static <T> void send(String reqId, ResponseCallback<T> callback, Function<Service, Call<T>> call) {
        // No LifecycleOwner is taken here, so null is passed to ServiceRequest. The lambda builds
        // the Service proxy and applies the chosen call before execute sends it.
        new ServiceRequest<T>(null, callback, reqId, retrofit -> call.apply(retrofit.create(Service.class))).execute();
    }
}
