package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * Callback with the tapped row's key and position.
 */
public interface ChangeBrawlerListener {
    void ChangeBrawker(String key, int position);

}
