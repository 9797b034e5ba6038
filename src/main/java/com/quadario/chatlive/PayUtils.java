/*
 * The Google coin tiers on sale, as parallel lists in the server's order: the store's product
 * details, the coins each tier buys, the coins given on top, the store's price in US dollars and
 * the product ids. BuyGoldViewModel.initPay fills them from the server's goods and the store.
 */
package com.quadario.chatlive;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public final class PayUtils {

    public static final List<SkuDetails> googleGoods = new ArrayList<>();
    public static final List<Integer> googleGoldCounts = new ArrayList<>();
    public static final List<Integer> googleGiveCounts = new ArrayList<>();
    public static final List<Double> googlePrices = new ArrayList<>();
    public static final List<String> googleProductIds = new ArrayList<>();

    private PayUtils() {
    }
}
