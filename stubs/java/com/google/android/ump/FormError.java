/*
 * Stand-in for com.google.android.ump.FormError of the Google User Messaging Platform SDK.
 * Only the members the app calls.
 */
package com.google.android.ump;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An error of the consent SDK: one of the {@link ErrorCode} values and a message.
 */
public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(@ErrorCode int errorCode, @NonNull String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /** The error code. */
    @ErrorCode
    public int getErrorCode() {
        return errorCode;
    }

    /** The error message. */
    @NonNull
    public String getMessage() {
        return message;
    }

    /**
     * Error code values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorCode {
        /** Internal error. */
        int INTERNAL_ERROR = 1;
        /** There was an error loading data from the network. */
        int INTERNET_ERROR = 2;
        /** Invalid operation: the SDK is being invoked incorrectly. */
        int INVALID_OPERATION = 3;
        /** The operation has timed out. */
        int TIME_OUT = 4;
    }
}
