// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.BillingClient: a store where nothing is owned or for sale.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The client of the Play Store billing service. In this stand-in the service connects, but the
 * user owns no purchase and the store offers no product, so the app always stays unpaid:
 * <ul>
 * <li>{@link #queryPurchasesAsync} answers OK with an empty list;</li>
 * <li>{@link #queryProductDetailsAsync} answers OK with an empty list (product not found);</li>
 * <li>{@link #launchBillingFlow} answers ITEM_UNAVAILABLE;</li>
 * <li>{@link #acknowledgePurchase} answers ITEM_NOT_OWNED.</li>
 * </ul>
 * Every listener is called on the main thread, as with the real library.
 */
public class BillingClient {

    /** Response codes, as in the real library. */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Product types, as in the real library. */
    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects to the billing service; the listener hears the outcome on the main thread. */
    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    /** Lists the purchases the user owns: none. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            main.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        main.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    /** Looks up products: the store of this stand-in sells none, so the list is empty. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            main.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        StringBuilder notFound = new StringBuilder();
        for (QueryProductDetailsParams.Product product : params.getProducts()) {
            notFound.append(notFound.length() == 0 ? "" : ", ").append(product.getProductId());
        }
        BillingResult answer = result(BillingResponseCode.OK, "Products not found: " + notFound);
        main.post(() -> listener.onProductDetailsResponse(answer, new ArrayList<>()));
    }

    /** Starts a purchase flow; no product can be bought here. Must be called on the main thread. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        BillingResult unavailable = result(BillingResponseCode.ITEM_UNAVAILABLE,
                "The item you requested is not available for purchase: " + productId);
        main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(unavailable, Collections.emptyList()));
        return unavailable;
    }

    /** Acknowledges a purchase; the user owns none here. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult answer = ready
                ? result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with token " + params.getPurchaseToken())
                : disconnected();
        main.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}
