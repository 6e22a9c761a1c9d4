/*
 * Stand-in for com.google.android.ump.FormError of the Google User Messaging Platform SDK.
 * Only the members the app calls.
 */
package com.google.android.ump;

import androidx.annotation.NonNull;

/**
 * An error of the consent SDK, with its message.
 */
public class FormError {

    private final String message;

    FormError(@NonNull String message) {
        this.message = message;
    }

    /** The error message. */
    @NonNull
    public String getMessage() {
        return message;
    }
}
