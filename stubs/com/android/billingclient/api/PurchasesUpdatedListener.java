// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.PurchasesUpdatedListener.
package com.android.billingclient.api;

import java.util.List;

/** Receives the outcome of a purchase flow, on the main thread. purchases may be null. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
