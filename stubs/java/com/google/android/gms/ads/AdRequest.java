/*
 * Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK (20+).
 * Only the members the app calls.
 */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * The targeting information of an ad load. The app sets none, so a request carries nothing.
 */
public class AdRequest {

    private AdRequest() {
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static class Builder {

        /**
         * Returns the request.
         */
        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
