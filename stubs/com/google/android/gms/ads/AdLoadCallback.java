// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdLoadCallback: result of a full-screen ad load.
package com.google.android.gms.ads;

/**
 * Receives the outcome of a load on the main thread. Both methods do nothing by default;
 * callers override the ones they need and may call super.
 */
public abstract class AdLoadCallback<AdT> {

    /** Called with the loaded ad. */
    public void onAdLoaded(AdT ad) {
        // default: the caller keeps no state here
    }

    /** Called when no ad could be loaded. */
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // default: the caller keeps no state here
    }
}
