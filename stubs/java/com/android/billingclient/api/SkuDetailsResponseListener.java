/*
 * Stand-in for the billing library's SkuDetailsResponseListener (see BillingClient): receives the answer to a product look-up.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}
