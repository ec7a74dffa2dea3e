// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.AcknowledgePurchaseResponseListener.
package com.android.billingclient.api;

/** Receives the outcome of {@link BillingClient#acknowledgePurchase}. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
