/*
 * Replaces BillingClient's store calls under Robolectric with a shop where every queried product
 * comes back with details and every launched purchase flow succeeds at once. The static owned set
 * links the methods: launchBillingFlow adds a product id to it, and later queryPurchasesAsync
 * reports one purchased purchase for each id in it. Each answer is posted to the main looper, so a
 * test must idle that looper before any listener runs.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-only paid store over the unpaid billing stand-in: every product is for sale, a purchase flow
 * is paid and its product kept in {@link #owned}. Enable with
 * {@code @Config(shadows = PaidBillingShadow.class, instrumentedPackages = "com.android.billingclient.api")}.
 */
@Implements(BillingClient.class)
public class PaidBillingShadow {
    /**
     * Static, so bought products stay in the set from one test to the next in the same process
     * unless a test clears it.
     */
    public static final Set<String> owned = new HashSet<>();
    private static final BillingResult OK = new BillingResult(BillingClient.BillingResponseCode.OK, "");
    private final Handler main = new Handler(Looper.getMainLooper());
    @RealObject private BillingClient real;

    @Implementation
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> list = new ArrayList<>();
        // Each owned id becomes one purchase whose token is the id prefixed with t-.
        for (String id : owned) list.add(new Purchase(Collections.singletonList(id), Purchase.PurchaseState.PURCHASED, "t-" + id, true));
        // The list is built before posting, so ids added to owned after this call do not appear in
        // this answer.
        main.post(() -> listener.onQueryPurchasesResponse(OK, list));
    }

    @Implementation
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> list = new ArrayList<>();
        // One details object per requested product id, so any product id a caller asks for is
        // found.
        for (QueryProductDetailsParams.Product p : params.getProducts()) list.add(new ProductDetails(p.getProductId()));
        main.post(() -> listener.onProductDetailsResponse(OK, list));
    }

    @Implementation
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Needs at least one product details entry in the flow params, and only the first one is
        // bought.
        String id = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        owned.add(id);
        // Reads the listener the app gave the real client from its private field, so the purchase
        // reaches the app through the callback it registered.
        PurchasesUpdatedListener listener = ReflectionHelpers.getField(real, "purchasesUpdatedListener");
        Purchase paid = new Purchase(Collections.singletonList(id), Purchase.PurchaseState.PURCHASED, "t-" + id, false);
        main.post(() -> listener.onPurchasesUpdated(OK, Collections.singletonList(paid)));
        return OK;
    }

    @Implementation
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Acknowledgement always reports OK and changes nothing here.
        main.post(() -> listener.onAcknowledgePurchaseResponse(OK));
    }
}
