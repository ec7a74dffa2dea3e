// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.rewarded.RewardedAdLoadCallback.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Receives the outcome of {@link RewardedAd#load}. */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
