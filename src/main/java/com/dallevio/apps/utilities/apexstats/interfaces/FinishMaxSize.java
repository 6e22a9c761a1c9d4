/*
 * Completion callback passing a result flag and a maximum size value.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

public interface FinishMaxSize {
    void Finish(boolean result, int maxSize);
}
