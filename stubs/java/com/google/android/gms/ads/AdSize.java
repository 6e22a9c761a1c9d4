/*
 * Stand-in for com.google.android.gms.ads.AdSize of the Google Mobile Ads SDK (20+).
 * Only the members the app and the AdView stand-in use.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

/**
 * The size of a banner ad, in density-independent pixels.
 */
public final class AdSize {

    /** Interactive Advertising Bureau medium rectangle, 300x250 dp. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    /**
     * @param width  the width in dp
     * @param height the height in dp
     */
    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The width in pixels on the screen of the given context. */
    public int getWidthInPixels(Context context) {
        return toPixels(context, width);
    }

    /** The height in pixels on the screen of the given context. */
    public int getHeightInPixels(Context context) {
        return toPixels(context, height);
    }

    private static int toPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
