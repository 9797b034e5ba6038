/*
 * The recharge and VIP calls: the signed-in user's coin balance, the coin tiers on sale, the
 * first-recharge offer, the server's check of a paid store purchase (which credits the coins), the
 * user's recharge records and the VIP page's data.
 */
package com.quadario.chatlive.biz2.pay;

import androidx.lifecycle.LifecycleOwner;

import com.quadario.chatlive.biz2.config.ApiConfig;
import com.quadario.chatlive.biz2.model.balance.BalanceModel;
import com.quadario.chatlive.biz2.model.balance.FirstRechargeBagModel;
import com.quadario.chatlive.biz2.model.myinfo.MyInfoBalanceModel;
import com.quadario.chatlive.biz2.model.pay.GoodsModel;
import com.quadario.chatlive.biz2.model.pay.RechargeRecordModel;
import com.quadario.chatlive.biz2.model.pay.VipInfoModel;
import com.quadario.chatlive.net2.ApiResponse;
import com.quadario.chatlive.net2.ResponseCallback;
import com.quadario.chatlive.net2.ServiceRequest;

import java.util.function.Function;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public final class PayApi {

    /**
     * Built once when the class loads; with the private constructor, getInstance always hands out
     * this same object.
     */
    private static final PayApi INSTANCE = new PayApi();

    interface Service {
        /**
         * getBalance and getCoins call the same pay/balance path, but Retrofit parses the reply
         * into two different models, MyInfoBalanceModel here and BalanceModel below, so the caller
         * picks the shape by picking requestBalance or requestCoins.
         */
        @GET("pay/balance")
        Call<MyInfoBalanceModel> getBalance();

        @GET("pay/balance")
        Call<BalanceModel> getCoins();

        @GET("pay/goods")
        Call<GoodsModel> getGoods();

        @GET("pay/firstrecharge")
        Call<FirstRechargeBagModel> getFirstRechargeBag();

        @FormUrlEncoded
        @POST("pay/verify")
        Call<ApiResponse> verify(@Field("goodsid") String goodsId, @Field("token") String token);

        @GET("pay/records")
        Call<RechargeRecordModel> getRecords();

        @GET("vip/info")
        Call<VipInfoModel> getVipInfo();
    }

    private PayApi() {
    }

    public static PayApi getInstance() {
        return INSTANCE;
    }

    public void requestBalance(LifecycleOwner owner, ResponseCallback<MyInfoBalanceModel> callback) {
        // Each public method passes its own request id, 10601 to 10607 in order, to ServiceRequest
        // together with the caller's owner and callback.
        send(owner, "10601", callback, Service::getBalance);
    }

    public void requestCoins(LifecycleOwner owner, ResponseCallback<BalanceModel> callback) {
        send(owner, "10602", callback, Service::getCoins);
    }

    public void requestGoods(LifecycleOwner owner, ResponseCallback<GoodsModel> callback) {
        send(owner, "10603", callback, Service::getGoods);
    }

    public void requestFirstRechargeBag(LifecycleOwner owner, ResponseCallback<FirstRechargeBagModel> callback) {
        send(owner, "10604", callback, Service::getFirstRechargeBag);
    }

    /** Hands a store purchase to the server, which credits its coins once per token. */
    public void verify(LifecycleOwner owner, String goodsId, String token, ResponseCallback<ApiResponse> callback) {
        // A lambda is needed here instead of a method reference because the call must capture
        // goodsId and token.
        send(owner, "10605", callback, service -> service.verify(goodsId, token));
    }

    public void requestRecords(LifecycleOwner owner, ResponseCallback<RechargeRecordModel> callback) {
        send(owner, "10606", callback, Service::getRecords);
    }

    public void requestVipInfo(LifecycleOwner owner, ResponseCallback<VipInfoModel> callback) {
        send(owner, "10607", callback, Service::getVipInfo);
    }

    /**
     * Every request in this class goes through here. The function given as call picks which
     * Service method to run and with which arguments.
     */
    private static <T> void send(LifecycleOwner owner, String reqId, ResponseCallback<T> callback,
                                 Function<Service, Call<T>> call) {
        // ServiceRequest gets ApiConfig.BASE_URL as an explicit base address. The lambda lets
        // Retrofit build the Service proxy from the Retrofit instance it is given, applies the
        // chosen call to it, and execute starts the request.
        new ServiceRequest<T>(owner, callback, reqId, ApiConfig.BASE_URL, retrofit -> call.apply(retrofit.create(Service.class))).execute();
    }
}
