// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.BillingClientStateListener.
package com.android.billingclient.api;

/** Connection events of a {@link BillingClient}, on the main thread. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
