/*
 * Stand-in for com.google.android.gms.ads.AdError of the Google Mobile Ads SDK (20+).
 * Only the members the app calls.
 */
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An error from the ads SDK: a code, a message and the domain the code belongs to.
 */
public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, @NonNull String message, @NonNull String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The error code. */
    public int getCode() {
        return code;
    }

    /** The error message. */
    @NonNull
    public String getMessage() {
        return message;
    }

    /** The domain of the error code. */
    @NonNull
    public String getDomain() {
        return domain;
    }

    /**
     * The error as indented JSON with the keys "Code", "Message" and "Domain".
     */
    @NonNull
    @Override
    public String toString() {
        try {
            return new JSONObject().put("Code", code).put("Message", message).put("Domain", domain).toString(2);
        } catch (JSONException e) {
            return "Error forming toString output.";
        }
    }
}
