package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * Completion callback with a success flag, the tag and platform found, and a result code.
 */
public interface FinishFirebaseListener {
    void finishFirebase(boolean success, String tag, String platform, int code);
}
