package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * Completion callback with a result flag, key, keyName and Usersofday count.
 */
public interface FinishFirebaseListener {
    void finishFirebase(boolean result, String key, String keyName, int Usersofday);
}
