// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.ProductDetailsResponseListener.
package com.android.billingclient.api;

import java.util.List;

/** Receives the products found by {@link BillingClient#queryProductDetailsAsync}. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
