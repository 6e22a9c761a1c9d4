package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * Reports a sound result with url and fileName, and separately a chosen type.
 */
public interface TypeSoundListener {

    void setSound(boolean success, String url, String fileName);
    void typeSound(int Type);
}
