// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.Purchase: one purchase the user made.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/** A purchase: its products, state, token and whether it was acknowledged. */
public final class Purchase {

    /** Purchase states, as in the real library. */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final List<String> products;
    private final int purchaseState;
    private final String purchaseToken;
    private final boolean acknowledged;

    Purchase(List<String> products, int purchaseState, String purchaseToken, boolean acknowledged) {
        this.products = Collections.unmodifiableList(products);
        this.purchaseState = purchaseState;
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
