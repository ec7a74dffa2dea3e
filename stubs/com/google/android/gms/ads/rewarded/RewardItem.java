// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.rewarded.RewardItem: the reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

/** The reward configured for the ad unit. */
public interface RewardItem {
    int getAmount();

    String getType();
}
