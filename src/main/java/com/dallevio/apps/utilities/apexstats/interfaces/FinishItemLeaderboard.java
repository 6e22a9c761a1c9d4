/*
 * Completion callback with a result flag and the list of ItemTop leaderboard entries.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

import com.dallevio.apps.utilities.apexstats.model.ItemTop;

import java.util.List;

public interface FinishItemLeaderboard {
    void finishFirebase(boolean result, List<ItemTop> itemTopList);
}
