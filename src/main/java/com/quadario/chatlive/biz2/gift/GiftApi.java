/*
 * The gift calls: the catalogue of every gift, the gifts offered in a place (scene: "voiceroom",
 * "live", "michat") and sending a gift, which spends the sender's coins on the server.
 */
package com.quadario.chatlive.biz2.gift;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.config.GiftListModel;
import com.quadario.chatlive.biz2.model.gift.GiftModel;
import com.quadario.chatlive.biz2.model.gift.SendGiftModel;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import java.util.function.Function;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Runs the gift calls. Each public method names its Service call as a lambda and hands it to send
 * with a request id. send wraps that lambda in a ServiceRequest and executes it. No base URL is
 * passed here, so the host is whatever the ServiceRequest constructor without a URL uses.
 */
public final class GiftApi {

    private static final GiftApi INSTANCE = new GiftApi();

    interface Service {
        @GET("gift/config")
        Call<GiftListModel> getGiftConfig();

        /**
         * scene and hostid both go in the query string, and Retrofit leaves either one out when it
         * is null.
         */
        @GET("gift/list")
        Call<GiftModel> getGiftList(@Query("scene") String scene, @Query("hostid") String hostId);

        /**
         * All six values are sent as form fields in the POST body. count is a string, so the
         * caller passes "1", not 1, and Retrofit drops any field whose value is null.
         */
        @FormUrlEncoded
        @POST("gift/send")
        Call<SendGiftModel> sendGift(@Field("scene") String scene, @Field("room") String room,
                                     @Field("giftid") String giftId, @Field("count") String count,
                                     @Field("touid") String toUid, @Field("src") String src);
    }

    private GiftApi() {
    }

    public static GiftApi getInstance() {
        return INSTANCE;
    }

    public void requestGiftConfig(LifecycleOwner owner, ResponseCallback<GiftListModel> callback) {
        send(owner, "10301", callback, service -> service.getGiftConfig());
    }

    public void requestGiftList(LifecycleOwner owner, String scene, String hostId, ResponseCallback<GiftModel> callback) {
        send(owner, "10302", callback, service -> service.getGiftList(scene, hostId));
    }

    public void sendGift(LifecycleOwner owner, String scene, String room, String giftId, String count, String toUid,
                         String src, ResponseCallback<SendGiftModel> callback) {
        send(owner, "10303", callback, service -> service.sendGift(scene, room, giftId, count, toUid, src));
    }

    /**
     * Generic over the reply type T, which ties the callback to the Call that the Service method
     * returns. For requestGiftList, T is GiftModel.
     */
    private static <T> void send(LifecycleOwner owner, String reqId, ResponseCallback<T> callback,
                                 Function<Service, Call<T>> call) {
        // retrofit.create builds the Service proxy that call then applies its one method to.
        new ServiceRequest<T>(owner, callback, reqId, retrofit -> call.apply(retrofit.create(Service.class))).execute();
    }
}
