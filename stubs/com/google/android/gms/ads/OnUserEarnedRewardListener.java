// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.OnUserEarnedRewardListener.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Called when the user has watched a rewarded ad long enough to earn its reward. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
