package com.dallevio.mainmenu.helpers;

/**
 * Outcome of a billing operation: the store's response code (0 is success) and a message for
 * the user.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    /**
     * @param response the store's response code
     * @param message  what happened, in words
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
