package com.dallevio.mainmenu.interfaces;

/**
 * Called when the purchase result popup closes.
 */
public interface PurchaseDialog {
    void PurchaseDialogFinish(boolean success);
}
