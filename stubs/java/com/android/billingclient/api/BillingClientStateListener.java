/*
 * Stand-in for the billing library's BillingClientStateListener (see BillingClient): receives the end of connecting to the store.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult result);
}
