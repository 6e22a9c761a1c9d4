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
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
