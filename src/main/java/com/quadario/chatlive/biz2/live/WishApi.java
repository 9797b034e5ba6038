/*
 * The live room's wish calls: a room's wish list (keyed by its host) and the host's save of the
 * list, sent as a JSON array of {giftid, number}.
 */
package com.quadario.chatlive.biz2.live;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.model.stream.WishListModel;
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
 * Fetches a live room's wish list and saves the host's list. Each public method passes its Service
 * call as a lambda to send, which wraps it in a ServiceRequest without a base URL and executes it.
 */
public final class WishApi {

    private static final WishApi INSTANCE = new WishApi();

    interface Service {
        /**
         * hostid goes in the query string, and Retrofit leaves it out when it is null.
         */
        @GET("live/wish/list")
        Call<WishListModel> getWishList(@Query("hostid") String hostId);

        /**
         * The list travels as one form field, wishes. The save also replies with a WishListModel,
         * the same type the read returns.
         */
        @FormUrlEncoded
        @POST("live/wish/save")
        Call<WishListModel> saveWishList(@Field("wishes") String wishes);
    }

    private WishApi() {
    }

    public static WishApi getInstance() {
        return INSTANCE;
    }

    public void requestWishList(LifecycleOwner owner, String hostId, ResponseCallback<WishListModel> callback) {
        send(owner, "10901", callback, service -> service.getWishList(hostId));
    }

    public void saveWishList(LifecycleOwner owner, String wishesJson, ResponseCallback<WishListModel> callback) {
        // wishesJson is sent unchanged, and nothing here checks that it is valid JSON.
        send(owner, "10902", callback, service -> service.saveWishList(wishesJson));
    }

    /**
     * T ties the callback's type to the Call that the Service method returns.
     */
    private static <T> void send(LifecycleOwner owner, String reqId, ResponseCallback<T> callback,
                                 Function<Service, Call<T>> call) {
        new ServiceRequest<T>(owner, callback, reqId, retrofit -> call.apply(retrofit.create(Service.class))).execute();
    }
}
