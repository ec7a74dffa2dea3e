package unnamed;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The one-time "premium" (remove ads) purchase through Google Play Billing. All callbacks come on
 * the main thread.
 * <ul>
 * <li>{@link #connect()} opens the billing connection. If billing is unavailable on this device,
 * {@link Callback#initPurchase()} is called, so the screen can hide its upgrade button.</li>
 * <li>{@link #queryPurchase()} asks Play which purchases the user owns and answers
 * {@link Callback#queryPurchaseResult(boolean)}, but only for a definite answer: a failed query
 * says nothing, since false clears the premium flag. Calls made before the connection is up wait
 * for it.</li>
 * <li>{@link #purchase()} starts the purchase flow; the outcome is purchased(), purchaseCancel()
 * or purchaseFail().</li>
 * </ul>
 */
public class BillingPresenter {

    private static final String TAG = "BillingPresenter";
    /** The Play Console id of the one-time purchase that removes the ads. */
    static final String PRODUCT_ID = "premium";

    public interface Callback {
        /** Billing cannot be used on this device: nothing can be bought here. */
        void initPurchase();

        /** The purchase went through and was acknowledged. */
        void purchased();

        void purchaseCancel();

        void purchaseFail();

        /** A definite answer whether the user owns the purchase. */
        void queryPurchaseResult(boolean isPurchased);
    }

    private final Activity activity;
    private final Callback callback;
    private final BillingClient billingClient;
    /** Work waiting for the connection. Run on connect, or dropped/failed if it cannot connect. */
    private final List<Runnable> pending = new ArrayList<>();
    private final List<Runnable> pendingOnFailure = new ArrayList<>();
    private boolean connecting;

    public BillingPresenter(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        this.billingClient = BillingClient.newBuilder(activity)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
    }

    /** Opens the connection to the billing service, unless it is open or opening. */
    public void connect() {
        if (billingClient.isReady() || connecting) {
            return;
        }
        connecting = true;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                connecting = false;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    runPending(pending);
                } else {
                    Log.w(TAG, "billing setup failed: " + billingResult);
                    runPending(pendingOnFailure);
                    callback.initPurchase();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The next call reconnects.
                connecting = false;
            }
        });
    }

    /** Asks which purchases the user owns; answers queryPurchaseResult when Play answers. */
    public void queryPurchase() {
        whenConnected(() -> billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, purchases) -> {
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.w(TAG, "purchase query failed: " + billingResult);
                        return;
                    }
                    Purchase owned = findOwned(purchases);
                    if (owned != null) {
                        acknowledge(owned, () -> callback.queryPurchaseResult(true), null);
                    } else {
                        callback.queryPurchaseResult(false);
                    }
                }), null);
    }

    /** Starts the purchase flow of {@link #PRODUCT_ID}. */
    public void purchase() {
        whenConnected(() -> {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(PRODUCT_ID)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            billingClient.queryProductDetailsAsync(
                    QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                    (billingResult, productDetailsList) -> {
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                                || productDetailsList == null || productDetailsList.isEmpty()) {
                            Log.w(TAG, "product " + PRODUCT_ID + " not available: " + billingResult);
                            callback.purchaseFail();
                            return;
                        }
                        launchFlow(productDetailsList.get(0));
                    });
        }, callback::purchaseFail);
    }

    private void launchFlow(ProductDetails details) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build();
        // The outcome arrives in onPurchasesUpdated, also when the launch itself fails.
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        Log.d(TAG, "launchBillingFlow: " + result);
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            Purchase owned = findOwned(purchases);
            if (owned != null) {
                acknowledge(owned, callback::purchased, callback::purchaseFail);
            }
            // A pending purchase is answered by a later queryPurchase once it completes.
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            callback.purchaseCancel();
        } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryPurchase();
        } else {
            Log.w(TAG, "purchase failed: " + billingResult);
            callback.purchaseFail();
        }
    }

    /** The completed purchase of {@link #PRODUCT_ID} in the list, or null. */
    private static Purchase findOwned(List<Purchase> purchases) {
        if (purchases == null) {
            return null;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(PRODUCT_ID)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return purchase;
            }
        }
        return null;
    }

    /**
     * Play refunds a purchase not acknowledged within three days, so it is acknowledged before
     * it counts. An already acknowledged purchase counts at once. onFailure may be null.
     */
    private void acknowledge(Purchase purchase, Runnable then, Runnable onFailure) {
        if (purchase.isAcknowledged()) {
            then.run();
            return;
        }
        billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                result -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        then.run();
                    } else {
                        Log.w(TAG, "acknowledge failed: " + result);
                        if (onFailure != null) {
                            onFailure.run();
                        }
                    }
                });
    }

    /** Runs the action now if connected, else after connecting; onFailure runs if that fails. */
    private void whenConnected(Runnable action, Runnable onFailure) {
        if (billingClient.isReady()) {
            action.run();
            return;
        }
        pending.add(action);
        if (onFailure != null) {
            pendingOnFailure.add(onFailure);
        }
        connect();
    }

    private void runPending(List<Runnable> tasks) {
        List<Runnable> copy = new ArrayList<>(tasks);
        pending.clear();
        pendingOnFailure.clear();
        for (Runnable task : copy) {
            task.run();
        }
    }
}
