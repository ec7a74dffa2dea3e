// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.PurchasesResponseListener.
package com.android.billingclient.api;

import java.util.List;

/** Receives the purchases the user owns, from {@link BillingClient#queryPurchasesAsync}. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
