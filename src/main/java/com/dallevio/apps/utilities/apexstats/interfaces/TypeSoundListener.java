package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * Reports a sound to share or to set, with its file name and legend, and separately a chosen type.
 */
public interface TypeSoundListener {

    void setSound(boolean share, String fileName, String legend);
    void typeSound(int Type);
}
