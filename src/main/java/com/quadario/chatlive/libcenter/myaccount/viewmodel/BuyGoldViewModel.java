/*
 * Buying coins through the app store's billing. setContext names the screen that shows the store's
 * purchase sheet; initPay("google") connects to the store, loads the server's coin goods and their
 * store details into PayUtils and answers on initPayResult. querySkuDetails looks products up in
 * the store ahead of a purchase; pay launches the store's purchase of one. A purchase the store
 * reports paid is handed to the server, which credits the coins; the outcome of every purchase is
 * posted as a PayEvent on the EventBus channel "update_vip_balance" (payStatus true only once the
 * coins are credited). It also asks for the first-recharge offer and the coin balance.
 */
package com.quadario.chatlive.libcenter.myaccount.viewmodel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.quadario.chatlive.PayUtils;
import com.quadario.chatlive.account.event.EventBus;
import com.quadario.chatlive.biz2.model.balance.BalanceModel;
import com.quadario.chatlive.biz2.model.balance.FirstRechargeBagModel;
import com.quadario.chatlive.biz2.model.pay.GoodsModel;
import com.quadario.chatlive.biz2.model.pay.event.PayEvent;
import com.quadario.chatlive.biz2.pay.PayApi;
import com.quadario.chatlive.helper.CallbackHelper;
import com.quadario.chatlive.log.AppLogger;
import com.quadario.chatlive.net2.ApiResponse;
import com.quadario.chatlive.net2.NetWorkRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyGoldViewModel extends ViewModel {

    /**
     * postPayEvent publishes on this channel name, so a listener must use the same string together
     * with the PayEvent class to receive purchase outcomes.
     */
    public static final String PAY_EVENT = "update_vip_balance";
    public static final String GOOGLE = "google";

    private static final String TAG = "BuyGoldViewModel";

    public final MutableLiveData<Boolean> initPayResult = new MutableLiveData<>();
    public final MutableLiveData<FirstRechargeBagModel> firstRechargeBagData = new MutableLiveData<>();
    public final MutableLiveData<BalanceModel> balance = new MutableLiveData<>();

    /**
     * Store details keyed by product id (the SKU). Every look-up adds to it, and pay launches a
     * purchase only for ids found here.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    /**
     * Tasks queued while the billing connection is being set up; all of them run together, once,
     * when startConnection answers.
     */
    private final List<Runnable> whenConnected = new ArrayList<>();
    /**
     * Needed both to build the BillingClient and to launch the purchase sheet. It must be set
     * through setContext before initPay or pay, and onCleared drops it.
     */
    private Activity activity;
    private BillingClient client;
    /**
     * True only after startConnection reported OK; while it is false, connect queues its task
     * instead of running it.
     */
    private boolean connected;

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    /** Connects to the pay channel and loads its coin tiers; only the store's billing ("google") is in this build. */
    public void initPay(String payType) {
        // Any pay type other than "google", or a missing activity, answers false at once without
        // touching the network; for example, initPay("card") only sets initPayResult to false.
        if (!GOOGLE.equals(payType) || activity == null) {
            initPayResult.setValue(false);
            return;
        }
        // Order matters: connect to the store, fetch the server's goods, look their ids up in the
        // store, and only then fill PayUtils and answer, because fillTiers needs the looked-up
        // details.
        connect(() -> PayApi.getInstance().requestGoods(null, CallbackHelper.<GoodsModel>createCallback(
                (reqId, model) -> {
                    List<String> ids = new ArrayList<>();
                    for (GoodsModel.Goods goods : model.data) {
                        ids.add(goods.goods_id);
                    }
                    querySkuDetails(ids, () -> {
                        fillTiers(model.data);
                        // True only if at least one server product was found in the store. For
                        // example, three goods of which the store knows two give two tiers and
                        // true; none found gives false.
                        initPayResult.setValue(!PayUtils.googleGoods.isEmpty());
                    });
                    return null;
                },
                (reqId, code, msg) -> {
                    initPayResult.setValue(false);
                    return null;
                })));
    }

    private void fillTiers(List<GoodsModel.Goods> goods) {
        // All five PayUtils lists are cleared and refilled together, so that index i in each one
        // describes the same tier; BuyGoldActivity reads them by that shared index.
        PayUtils.googleGoods.clear();
        PayUtils.googleGoldCounts.clear();
        PayUtils.googleGiveCounts.clear();
        PayUtils.googlePrices.clear();
        PayUtils.googleProductIds.clear();
        for (GoodsModel.Goods item : goods) {
            // Goods the store does not know are skipped, so PayUtils keeps the server's order but
            // can hold fewer tiers than the server sent.
            SkuDetails details = skuDetails.get(item.goods_id);
            if (details != null) {
                PayUtils.googleGoods.add(details);
                PayUtils.googleGoldCounts.add(item.coins);
                PayUtils.googleGiveCounts.add(item.give);
                // The store gives prices in micros, millionths of the currency unit; for example,
                // 4990000 micros becomes 4.99.
                PayUtils.googlePrices.add(details.getPriceAmountMicros() / 1_000_000d);
                PayUtils.googleProductIds.add(item.goods_id);
            }
        }
    }

    /** Looks the products up in the store, so that pay can launch them. */
    public void querySkuDetails(List<String> ids) {
        querySkuDetails(ids, null);
    }

    private void querySkuDetails(List<String> ids, Runnable then) {
        connect(() -> client.querySkuDetailsAsync(ids, (result, details) -> {
            // Details that come back are cached even when the response code is not OK; a product
            // the store does not return simply stays absent from the map.
            for (SkuDetails item : details) {
                skuDetails.put(item.getSku(), item);
            }
            // A failed look-up is only logged. then still runs, so each caller decides by checking
            // the map (pay) or the PayUtils lists (initPay).
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                AppLogger.error(TAG, "product look-up failed: " + result.getDebugMessage());
            }
            if (then != null) {
                then.run();
            }
        }));
    }

    /** Buys the product through the pay channel; the outcome comes as a PayEvent. */
    public void pay(String productId, String payType) {
        SkuDetails details = skuDetails.get(productId);
        // Invalid requests fail at once with a PayEvent of false, so the page always hears back; a
        // null or empty product id counts as invalid.
        if (!GOOGLE.equals(payType) || activity == null || productId == null || productId.isEmpty()) {
            postPayEvent(false, productId);
        } else if (details == null) {
            List<String> ids = new ArrayList<>();
            ids.add(productId);
            querySkuDetails(ids, () -> {
                if (skuDetails.containsKey(productId)) {
                    pay(productId, payType);
                } else {
                    postPayEvent(false, productId);
                }
            });
        } else {
            // Launching only opens the store's sheet. The purchase result arrives later in
            // onPurchasesUpdated, so only a failed launch is reported here.
            BillingResult result = client.launchBillingFlow(activity, details);
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                postPayEvent(false, productId);
            }
        }
    }

    /**
     * The listener given to the BillingClient in connect; the store calls it after a purchase
     * flow, including one the user cancels.
     */
    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed flow, or an OK result without purchases, posts one failure with no
        // product id, since the store names none.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            postPayEvent(false, null);
            return;
        }
        for (Purchase purchase : purchases) {
            // A purchase that is not yet paid, for example a pending one, is reported as failed
            // for its SKU and is not sent to the server.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                postPayEvent(false, purchase.getSku());
                continue;
            }
            // Each paid purchase is checked with the server separately by its SKU and token; the
            // server's answer alone decides whether its event says paid.
            PayApi.getInstance().verify(null, purchase.getSku(), purchase.getPurchaseToken(),
                    CallbackHelper.<ApiResponse>createCallback(
                            (reqId, model) -> {
                                postPayEvent(true, purchase.getSku());
                                return null;
                            },
                            (reqId, code, msg) -> {
                                postPayEvent(false, purchase.getSku());
                                return null;
                            }));
        }
    }

    /**
     * Static, so it needs no instance state. Each call publishes a new PayEvent with the paid flag
     * and the product id, which is null when it is unknown.
     */
    private static void postPayEvent(boolean paid, String productId) {
        EventBus.getInstance().with(PAY_EVENT, PayEvent.class).setValue(new PayEvent(paid, productId));
    }

    /**
     * Runs then at once when connected; otherwise it queues then and, only while no client exists,
     * builds the client and starts connecting. Calls made during connecting just queue.
     */
    private void connect(Runnable then) {
        if (connected) {
            then.run();
            return;
        }
        whenConnected.add(then);
        if (client == null) {
            // Uses activity as the builder's context, so setContext must come first; the purchase
            // listener is attached here once for the client's life.
            client = BillingClient.newBuilder(activity).setListener(this::onPurchasesUpdated).build();
            client.startConnection(result -> {
                // connected records the outcome, but the queued tasks run whether or not the
                // connection succeeded.
                connected = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
                // The queue is copied and cleared before running, so a task that calls connect
                // again cannot change the list being iterated.
                List<Runnable> waiting = new ArrayList<>(whenConnected);
                whenConnected.clear();
                for (Runnable runnable : waiting) {
                    runnable.run();
                }
            });
        }
    }

    public void requestFirstRechargeBag() {
        PayApi.getInstance().requestFirstRechargeBag(null, CallbackHelper.<FirstRechargeBagModel>createCallback(
                (reqId, model) -> {
                    firstRechargeBagData.setValue(model);
                    return null;
                },
                (reqId, code, msg) -> {
                    // On failure a model is still posted, carrying the error code and message, so
                    // observers learn of the failure too.
                    FirstRechargeBagModel failed = new FirstRechargeBagModel();
                    failed.errCode = codeOf(code);
                    failed.errMsg = msg;
                    firstRechargeBagData.setValue(failed);
                    return null;
                }));
    }

    public void requestBalance() {
        PayApi.getInstance().requestCoins(null, CallbackHelper.<BalanceModel>createCallback(
                (reqId, model) -> {
                    balance.setValue(model);
                    return null;
                },
                (reqId, code, msg) -> {
                    // A failed balance request is only logged; balance keeps its last value.
                    AppLogger.error(TAG, "balance not loaded: " + code + " " + msg);
                    return null;
                }));
    }

    @Override
    protected void onCleared() {
        if (client != null) {
            // Closes the store connection when the ViewModel is destroyed; dropping activity keeps
            // the cleared ViewModel from holding on to the screen.
            client.endConnection();
        }
        activity = null;
    }

    /**
     * Package-visible so MyAccountViewModel shares it. For example, "500" gives 500, and "timeout"
     * gives NETWORK_ERROR parsed as an int, which must itself be numeric.
     */
    static int codeOf(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return Integer.parseInt(NetWorkRequest.NETWORK_ERROR);
        }
    }
}
