/*
 * Stand-in for com.google.android.gms.ads.OnUserEarnedRewardListener of the Google Mobile Ads SDK
 * (20+).
 */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Hears that the user earned the reward of a rewarded ad.
 */
public interface OnUserEarnedRewardListener {

    /** Called when the user earned the reward. */
    void onUserEarnedReward(@NonNull RewardItem rewardItem);
}
