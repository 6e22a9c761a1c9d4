/*
 * Stand-in for com.google.android.gms.ads.AdLoadCallback of the Google Mobile Ads SDK (20+), the
 * base of the rewarded and interstitial load callbacks.
 */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * Hears the end of an ad load. Both methods do nothing unless overridden.
 *
 * @param <AdT> the type of ad loaded
 */
public abstract class AdLoadCallback<AdT> {

    /** Called when the ad has loaded. */
    public void onAdLoaded(@NonNull AdT ad) {
    }

    /** Called when the ad failed to load. */
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
