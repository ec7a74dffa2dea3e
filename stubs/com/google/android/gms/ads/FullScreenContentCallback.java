// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.FullScreenContentCallback: events of a shown full-screen ad.
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad (interstitial, app open, rewarded), on the main thread. All methods
 * do nothing by default; callers override the ones they need and may call super.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
        // default: nothing to do when the ad covers the screen
    }

    public void onAdDismissedFullScreenContent() {
        // default: nothing to do when the user closes the ad
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // default: nothing to do when the ad could not be shown
    }
}
