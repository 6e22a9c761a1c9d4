/*
 * Completion callback with a success flag and the store entries as strings.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

import java.util.ArrayList;

public interface FinishStoreListener {
    void getStore(boolean success, ArrayList<String> storesArray);
}
