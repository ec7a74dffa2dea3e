// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.QueryPurchasesParams.
package com.android.billingclient.api;

/** Which kind of purchases {@link BillingClient#queryPurchasesAsync} lists; the stand-in's answer needs none of it. */
public final class QueryPurchasesParams {

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
