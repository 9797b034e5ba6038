/*
 * Stand-in for the app store's billing library (Google Play Billing; the store can't be had here).
 * The store's catalogue is the stand-in server's goods (config/goods), read over HTTP from the server that
 * the chatlive.server setting names; product details and purchases answer on the main thread.
 * Every purchase answers unpaid: the store returns it as PENDING and never charges. Only test code
 * may switch the store to charging (setPaidForTests), to reach the program's success branches; no
 * setting, key or start does.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;

        private BillingResponseCode() {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean paidForTests;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test code only: whether the store charges for the purchases that follow. */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        MAIN.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    /** Looks the products up in the store's catalogue; unknown ids are left out of the answer. */
    public void querySkuDetailsAsync(List<String> skus, SkuDetailsResponseListener responseListener) {
        List<String> wanted = new ArrayList<>(skus);
        new Thread(() -> {
            BillingResult result;
            List<SkuDetails> found = new ArrayList<>();
            try {
                List<SkuDetails> catalogue = catalogue();
                for (String sku : wanted) {
                    for (SkuDetails details : catalogue) {
                        if (details.getSku().equals(sku)) {
                            found.add(details);
                        }
                    }
                }
                result = new BillingResult(BillingResponseCode.OK, "");
            } catch (Exception e) {
                result = new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, String.valueOf(e.getMessage()));
            }
            BillingResult answer = result;
            MAIN.post(() -> responseListener.onSkuDetailsResponse(answer, found));
        }, "billing stand-in").start();
    }

    /** Shows the store's purchase sheet for the product; its outcome reaches the listener. */
    public BillingResult launchBillingFlow(Activity activity, SkuDetails details) {
        if (!ready || details == null) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "not connected or no product");
        }
        int state = paidForTests ? Purchase.PurchaseState.PURCHASED : Purchase.PurchaseState.PENDING;
        Purchase purchase = new Purchase(details.getSku(), UUID.randomUUID().toString(), state);
        MAIN.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), List.of(purchase)));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static List<SkuDetails> catalogue() throws Exception {
        String server = System.getProperty("chatlive.server", "http://127.0.0.1:8080/");
        HttpURLConnection connection = (HttpURLConnection) new URL(
                (server.endsWith("/") ? server : server + "/") + "config/goods").openConnection();
        List<SkuDetails> catalogue = new ArrayList<>();
        try (InputStream in = connection.getInputStream()) {
            JsonObject reply = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            for (JsonElement item : reply.getAsJsonArray("data")) {
                JsonObject goods = item.getAsJsonObject();
                catalogue.add(new SkuDetails(goods.get("goods_id").getAsString(),
                        Math.round(goods.get("price").getAsDouble() * 1_000_000), "USD"));
            }
        }
        return catalogue;
    }
}
