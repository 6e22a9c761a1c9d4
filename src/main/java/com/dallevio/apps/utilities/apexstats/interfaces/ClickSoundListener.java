package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * Sound click callback carrying the sound's file, its legend and its title.
 */
public interface ClickSoundListener {
    void onClickSound(String file, String legend, String title);

}
