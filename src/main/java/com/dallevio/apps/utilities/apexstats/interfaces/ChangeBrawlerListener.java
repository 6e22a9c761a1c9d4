package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * Callback with a key and an int resource; implement ChangeBrawker exactly as spelled.
 */
public interface ChangeBrawlerListener {
    void ChangeBrawker(String key, int resources);

}
