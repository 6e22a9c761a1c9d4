package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * path is the saved file's full path; SoundsHelper passes it on to sharing or setRingtone.
 */
public interface FinishGetSoundListener {
    void getSound(boolean success, String path);
}
