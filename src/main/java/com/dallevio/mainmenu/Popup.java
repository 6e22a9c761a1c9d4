package com.dallevio.mainmenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.dallevio.mainmenu.interfaces.PurchaseDialog;
import com.squareup.picasso.Picasso;

/**
 * Popups of the store and of the purchase flow.
 */
public class Popup {

    /**
     * Shows a store item's picture large; a tap on it closes the popup.
     */
    public static void Show_item(Context context, String imageUrl) {
        final Dialog dialog = new Dialog(context);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        Picasso.get().load(imageUrl).into(image);
        dialog.show();
    }

    /**
     * Tells the purchase result; when the popup closes, the callback hears whether it succeeded.
     *
     * @param message the store's message, shown under the result
     */
    public static void purchaseFinish(Activity activity, final boolean success, String message, final PurchaseDialog purchaseDialog) {
        new AlertDialog.Builder(activity)
                .setTitle(success ? R.string.purchase_success : R.string.purchase_failed)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        purchaseDialog.PurchaseDialogFinish(success);
                    }
                })
                .show();
    }
}
