/*
 * Stand-in for com.google.android.gms.ads.LoadAdError of the Google Mobile Ads SDK (20+).
 * Only the members the app calls.
 */
package com.google.android.gms.ads;

/**
 * The error of a failed ad load. The stand-in's loads never fail, so none is made; the app only
 * names the type in its load callbacks.
 */
public final class LoadAdError {

    private LoadAdError() {
    }
}
