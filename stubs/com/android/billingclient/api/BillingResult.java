// Stand-in for Google Play Billing (com.android.billingclient:billing) com.android.billingclient.api.BillingResult: the outcome of a billing call.
package com.android.billingclient.api;

/** A response code (see {@link BillingClient.BillingResponseCode}) and a debug message. */
public final class BillingResult {

    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "Response Code: " + responseCode + ", Debug Message: " + debugMessage;
    }
}
