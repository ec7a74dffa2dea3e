// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.ProductDetails: a product the store sells.
package com.android.billingclient.api;

/** A product found by {@link BillingClient#queryProductDetailsAsync}. */
public final class ProductDetails {

    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
