package com.dallevio.mainmenu.interfaces;

/**
 * Taps on a settings row.
 */
public interface ItemClickInterface {
    void onItemClicked(int position);

    void onItemDelete();
}
