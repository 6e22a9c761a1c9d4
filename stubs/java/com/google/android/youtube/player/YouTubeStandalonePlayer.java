/*
 * Stand-in for com.google.android.youtube.player.YouTubeStandalonePlayer of the YouTube Android
 * Player API. Only the members the app calls.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds intents that play a video in the YouTube app's standalone player.
 *
 * <p>The intent has the action {@code com.google.android.youtube.api.StandalonePlayerActivity.START},
 * the package {@code com.google.android.youtube} and these extras:
 * <ul>
 *     <li>{@code "developer_key"} (String): the developer key;</li>
 *     <li>{@code "video_id"} (String): the video to play;</li>
 *     <li>{@code "start_time_millis"} (int): where to start, in milliseconds;</li>
 *     <li>{@code "autoplay"} (boolean): whether the video starts by itself;</li>
 *     <li>{@code "lightbox_mode"} (boolean): whether the player shows in a lightbox over the
 *     calling activity rather than full screen.</li>
 * </ul>
 */
public final class YouTubeStandalonePlayer {

    private static final String ACTION_START = "com.google.android.youtube.api.StandalonePlayerActivity.START";
    private static final String EXTRA_DEVELOPER_KEY = "developer_key";
    private static final String EXTRA_VIDEO_ID = "video_id";
    private static final String EXTRA_START_TIME_MILLIS = "start_time_millis";
    private static final String EXTRA_AUTOPLAY = "autoplay";
    private static final String EXTRA_LIGHTBOX_MODE = "lightbox_mode";

    private YouTubeStandalonePlayer() {
    }

    /**
     * Returns an intent that plays the video in the YouTube app.
     *
     * @param activity     the activity that will start the intent
     * @param developerKey the developer key
     * @param videoId      the video to play
     * @param timeMillis   where to start, in milliseconds
     * @param autoplay     whether the video starts by itself
     * @param lightboxMode whether the player shows in a lightbox
     */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId, int timeMillis,
                                           boolean autoplay, boolean lightboxMode) {
        return new Intent(ACTION_START)
                .setPackage(YouTubeApiServiceUtil.YOUTUBE_PACKAGE)
                .putExtra(EXTRA_DEVELOPER_KEY, developerKey)
                .putExtra(EXTRA_VIDEO_ID, videoId)
                .putExtra(EXTRA_START_TIME_MILLIS, timeMillis)
                .putExtra(EXTRA_AUTOPLAY, autoplay)
                .putExtra(EXTRA_LIGHTBOX_MODE, lightboxMode);
    }
}
