/*
 * Callback delivering the MusicListModel list once loading ends, with no success flag.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

import com.dallevio.apps.utilities.apexstats.model.MusicListModel;

import java.util.List;

public interface FinishMusicListInterface {
    void FinishMusicList(List<MusicListModel> musicListModels);
}
