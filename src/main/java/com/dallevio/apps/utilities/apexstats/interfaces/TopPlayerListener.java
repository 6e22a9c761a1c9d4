/*
 * Click callback passing a top player's name and their platform.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

public interface TopPlayerListener {
    void ClickPlayer(String playerName, String platform);
}
