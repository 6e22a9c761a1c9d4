/*
 * Completion callback with a success flag and the list of CatalogStatsModel entries for the stats
 * catalog.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

import com.dallevio.apps.utilities.apexstats.model.CatalogStatsModel;

import java.util.List;

public interface FinishStatsCatalogListener {
    void getCatalogStats(boolean success, List<CatalogStatsModel> catalogStatsModels);
}
