/*
 * Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd of the Google Mobile Ads SDK
 * (20+). Only the members the app calls.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.FullScreenPlaceholder;

/**
 * An interstitial ad. Loading always succeeds; showing puts up the full-screen placeholder.
 */
public class InterstitialAd {

    private InterstitialAd() {
    }

    /**
     * Loads an interstitial ad. The callback hears {@code onAdLoaded} on the main thread, after
     * this call has returned.
     */
    public static void load(@NonNull Context context, @NonNull String adUnitId, @NonNull AdRequest adRequest,
                            @NonNull InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    /**
     * Shows the ad over the activity.
     */
    public void show(@NonNull Activity activity) {
        FullScreenPlaceholder.show(activity, () -> { }, () -> { });
    }
}
