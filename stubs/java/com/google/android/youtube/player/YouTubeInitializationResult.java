/*
 * Stand-in for com.google.android.youtube.player.YouTubeInitializationResult of the YouTube
 * Android Player API, which is not served to this build. Only the values the stand-in returns.
 */
package com.google.android.youtube.player;

/**
 * The result of checking for the YouTube API service.
 */
public enum YouTubeInitializationResult {
    /** The YouTube app is installed. */
    SUCCESS,
    /** The YouTube app is not installed. */
    SERVICE_MISSING
}
