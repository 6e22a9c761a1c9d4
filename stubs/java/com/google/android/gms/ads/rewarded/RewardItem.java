/*
 * Stand-in for com.google.android.gms.ads.rewarded.RewardItem of the Google Mobile Ads SDK (20+).
 * Only the members the app calls.
 */
package com.google.android.gms.ads.rewarded;

import androidx.annotation.NonNull;

/**
 * The reward of a rewarded ad.
 */
public interface RewardItem {

    /** The amount of the reward. */
    int getAmount();

    /** The type of the reward. */
    @NonNull
    String getType();
}
