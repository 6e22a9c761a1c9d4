/*
 * Stand-in for com.google.android.ump.ConsentForm of the Google User Messaging Platform SDK.
 * Only the members the app calls.
 */
package com.google.android.ump;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A consent form. The stand-in never has one to load (consent is not required here), so nothing
 * implements this.
 */
public interface ConsentForm {

    /**
     * Shows the form; the listener hears its dismissal.
     */
    void show(@NonNull Activity activity, @NonNull OnConsentFormDismissedListener onConsentFormDismissedListener);

    /**
     * Called when the form was dismissed; the error is null unless showing it failed.
     */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
