/*
 * Callback delivering a list of SoundsModel items; it carries no success flag.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

import com.dallevio.apps.utilities.apexstats.model.SoundsModel;

import java.util.List;

public interface FinishSoundsListListener {
    void FinishGetList(List<SoundsModel> soundsModels);
}
