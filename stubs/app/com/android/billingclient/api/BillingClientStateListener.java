// Stand-in for Google Play Billing (com.android.billingclient.api), written for this project from
// the app's callers. Not the real library: see BillingClient for how the stand-in store answers.
package com.android.billingclient.api;

/** Told when BillingClient.startConnection has finished, or when the store goes away. */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
