/*
 * Stand-in for com.google.android.gms.ads.FullScreenContentCallback of the Google Mobile Ads SDK
 * (20+). Only the members the app calls.
 */
package com.google.android.gms.ads;

/**
 * Hears the events of a full-screen ad; here the rewarded ad reports them. Every method does
 * nothing unless overridden.
 */
public abstract class FullScreenContentCallback {

    /** Called when a click is recorded for the ad. */
    public void onAdClicked() {
    }

    /** Called when the ad is dismissed. */
    public void onAdDismissedFullScreenContent() {
    }

    /** Called when an impression is recorded for the ad. */
    public void onAdImpression() {
    }

    /** Called when the ad is shown. */
    public void onAdShowedFullScreenContent() {
    }
}
