// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdRequest: the targeting of one ad request.
package com.google.android.gms.ads;

/** An ad request. This stand-in carries no targeting; every load made with it answers "no fill". */
public class AdRequest {

    /** The error code of a load that the server answered without an ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
