// Stand-in for Google Play Billing (com.android.billingclient.api), written for this project from
// the app's callers. Not the real library: see BillingClient for how the stand-in store answers.
package com.android.billingclient.api;

/** Answer of BillingClient.acknowledgePurchase. */
public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
