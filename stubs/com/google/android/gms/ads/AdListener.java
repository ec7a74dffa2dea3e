// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdListener: load events of a banner AdView.
package com.google.android.gms.ads;

/** Load events of an {@link AdView}, on the main thread. Both do nothing by default. */
public abstract class AdListener {

    public void onAdLoaded() {
        // default: nothing to do when the banner has an ad
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // default: nothing to do when the banner got no ad
    }
}
