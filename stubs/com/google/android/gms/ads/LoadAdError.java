// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.LoadAdError: the error a failed ad load reports.
package com.google.android.gms.ads;

/** The error passed to onAdFailedToLoad. */
public class LoadAdError extends AdError {

    /** The domain of errors raised by the ads SDK itself. */
    static final String SDK_DOMAIN = "com.google.android.gms.ads";

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The answer to every request in this stand-in: the server had no ad to serve. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", SDK_DOMAIN);
    }
}
