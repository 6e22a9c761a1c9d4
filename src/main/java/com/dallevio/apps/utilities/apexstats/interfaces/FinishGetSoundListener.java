package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * SoundsHelper treats folder as the saved file's full path and passes it on to sharing or
 * setRingtone.
 */
public interface FinishGetSoundListener {
    void getSound(boolean success, String folder);
}
