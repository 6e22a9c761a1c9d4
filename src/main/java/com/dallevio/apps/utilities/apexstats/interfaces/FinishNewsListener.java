/*
 * Callback delivering the list of NewsModel items, with no separate success flag.
 */
package com.dallevio.apps.utilities.apexstats.interfaces;

import com.dallevio.apps.utilities.apexstats.model.NewsModel;

import java.util.List;

public interface FinishNewsListener {
    void finishFirebaseNews(List<NewsModel> newsList);
}
