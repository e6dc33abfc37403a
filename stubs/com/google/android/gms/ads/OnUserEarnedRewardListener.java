/*
 * Stand-in for the Google Mobile Ads SDK: that SDK and its ad service are not to be had here, so
 * this plain replacement holds only what the app calls.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
