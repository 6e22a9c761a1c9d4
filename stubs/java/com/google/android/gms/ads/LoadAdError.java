/*
 * Stand-in for com.google.android.gms.ads.LoadAdError of the Google Mobile Ads SDK (20+).
 * Only the members the app calls.
 */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

/**
 * The error of a failed ad load. The real class also carries the cause and the response info,
 * which nothing here reads, so its constructor takes only the code, message and domain.
 */
public final class LoadAdError extends AdError {

    public LoadAdError(int code, @NonNull String message, @NonNull String domain) {
        super(code, message, domain);
    }
}
