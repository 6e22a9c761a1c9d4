/*
 * Part of the stand-in for the Google Mobile Ads SDK (20+): the full-screen placeholder shown by
 * the RewardedAd and InterstitialAd stand-ins. Not a class of the real SDK's public API (the real
 * SDK keeps its own workings under com.google.android.gms.ads.internal too).
 */
package com.google.android.gms.ads.internal;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Shows a full-screen ad placeholder: a dialog with a TextView reading "Ad" on a solid background
 * and a "Close" button. The dialog can be closed with the button or the back key.
 */
public final class FullScreenPlaceholder {

    private FullScreenPlaceholder() {
    }

    /**
     * Shows the placeholder over the activity.
     *
     * @param onShown  run on the main thread once the dialog is shown, after the caller has
     *                 returned (the real SDK reports its events asynchronously, so a callback set
     *                 right after show() still hears them)
     * @param onClosed run when the dialog is dismissed
     */
    public static void show(@NonNull Activity activity, @NonNull Runnable onShown, @NonNull Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        TextView label = new TextView(activity);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.DKGRAY);
        label.setBackgroundColor(Color.LTGRAY);

        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        new Handler(Looper.getMainLooper()).post(onShown);
    }
}
