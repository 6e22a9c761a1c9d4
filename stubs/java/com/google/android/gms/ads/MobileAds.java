/*
 * Stand-in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads SDK
 * (play-services-ads 20+), which is not served to this build. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Entry point of the Mobile Ads SDK. The stand-in has no ad network to reach, so there is nothing
 * to set up: ads load a local placeholder whether or not this was called.
 */
public class MobileAds {

    private MobileAds() {
    }

    /**
     * Initializes the SDK. Nothing to initialize in the stand-in.
     */
    public static void initialize(@NonNull Context context) {
    }
}
