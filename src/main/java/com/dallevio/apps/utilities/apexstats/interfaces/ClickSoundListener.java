package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * Sound click callback carrying url, title and description strings.
 */
public interface ClickSoundListener {
    void onClickSound(String url, String title, String description);

}
