/*
 * Callback carrying one flag, exist, from a UDID check against Firebase.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

public interface CheckUDIDListener {
    void checkUDIDFromFirebase(boolean exist);
}
