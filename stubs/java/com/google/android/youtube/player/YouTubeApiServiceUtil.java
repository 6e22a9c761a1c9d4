/*
 * Stand-in for com.google.android.youtube.player.YouTubeApiServiceUtil of the YouTube Android
 * Player API. Only the members the app calls.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks whether the YouTube API service (the YouTube app) is on the device.
 */
public final class YouTubeApiServiceUtil {

    /** The package of the YouTube app that provides the service. */
    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private YouTubeApiServiceUtil() {
    }

    /**
     * Returns {@link YouTubeInitializationResult#SUCCESS} when the YouTube app is installed,
     * {@link YouTubeInitializationResult#SERVICE_MISSING} otherwise.
     */
    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return YouTubeInitializationResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return YouTubeInitializationResult.SERVICE_MISSING;
        }
    }
}
