/*
 * Stand-in for com.google.android.gms.ads.AdView (a banner) of the Google Mobile Ads SDK (20+).
 * Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A banner ad view. Loading an ad puts a plain placeholder inside it: a TextView reading "Ad" on a
 * solid background, as large as the ad size in dp.
 */
public final class AdView extends FrameLayout {

    private AdSize adSize;

    public AdView(@NonNull Context context) {
        super(context);
    }

    /**
     * Sets the size of the banner; must be set before {@link #loadAd(AdRequest)}.
     */
    public void setAdSize(@NonNull AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Sets the ad unit the banner is loaded from. There is no ad network here, so the unit is
     * not used.
     */
    public void setAdUnitId(@NonNull String adUnitId) {
    }

    /**
     * Loads a banner: replaces this view's content with the placeholder.
     */
    public void loadAd(@NonNull AdRequest adRequest) {
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        removeAllViews();
        addView(placeholder, new LayoutParams(adSize.getWidthInPixels(getContext()),
                adSize.getHeightInPixels(getContext()), Gravity.CENTER));
    }
}
