/*
 * Callback reporting only whether a video step finished with a positive result.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

public interface FinishVideo {
    void finish(boolean result);
}
