/*
 * Completion callback with a success flag and the loaded list of LegendsModel items.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

import com.dallevio.apps.utilities.apexstats.model.LegendsModel;

import java.util.List;

public interface FinishLegendsListener {
    void getLegends(boolean success, List<LegendsModel> legendsModel);
}
