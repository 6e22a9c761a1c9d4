package com.dallevio.apps.utilities.apexstats.model;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Push notifications shown by the app.
 */
public class PushNotificationModel {

    /**
     * Clears every notification the app is showing, and with them the launcher badge.
     */
    public static void CleanBadges(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
