package com.dallevio.apps.utilities.apexstats.interfaces;

/**
 * Item click callback passing the item's key and title text.
 */
public interface OnItemClickListener {
    void onItemClick(String key, String textTitle);

}
