/*
 * Stand-in for com.google.android.ump.ConsentRequestParameters of the Google User Messaging
 * Platform SDK. Only the members the app calls.
 */
package com.google.android.ump;

import androidx.annotation.NonNull;

/**
 * The parameters of a consent information update. The app sets none.
 */
public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    /**
     * Builds {@link ConsentRequestParameters}.
     */
    public static class Builder {

        /**
         * Returns the parameters.
         */
        @NonNull
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
