package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * Item click callback passing a url and title text.
 */
public interface OnItemClickListener {
    void onItemClick(String url, String textTitle);

}
