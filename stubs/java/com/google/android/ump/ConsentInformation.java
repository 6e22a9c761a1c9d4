/*
 * Stand-in for com.google.android.ump.ConsentInformation of the Google User Messaging Platform SDK,
 * which is not served to this build. Only the members the app calls.
 */
package com.google.android.ump;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The user's consent information, got from {@link UserMessagingPlatform#getConsentInformation}.
 */
public interface ConsentInformation {

    /**
     * Updates the consent information. The listeners are called on the main thread.
     */
    void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
                                  @NonNull OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                                  @NonNull OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener);

    /**
     * The consent status, one of the {@link ConsentStatus} values.
     */
    @ConsentStatus
    int getConsentStatus();

    /**
     * Whether a consent form can be loaded.
     */
    boolean isConsentFormAvailable();

    /**
     * Consent status values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ConsentStatus {
        /** Consent status is unknown. */
        int UNKNOWN = 0;
        /** User consent not required. */
        int NOT_REQUIRED = 1;
        /** User consent required but not yet obtained. */
        int REQUIRED = 2;
    }

    /**
     * Called when the consent information was updated.
     */
    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    /**
     * Called when the consent information could not be updated.
     */
    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(@NonNull FormError error);
    }
}
