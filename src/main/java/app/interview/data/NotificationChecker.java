/*
 * Returns true when at least one notification is showing, logging each one's package, title and
 * text, or a single fixed message when there are none.
 */
package app.interview.data;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import logging.ErrorLogger;

public class NotificationChecker {
    public static boolean hasActiveNotifications(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // getActiveNotifications lists only notifications posted by this app, so other apps'
        // notifications never count here.
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();

        boolean hasNotifications = false;
        if (activeNotifications.length > 0) {
            for (StatusBarNotification notification : activeNotifications) {
                String packageName = notification.getPackageName();
                // Title or text is null when the notification lacks that extra, and the log line
                // then shows the word null.
                String title = notification.getNotification().extras.getString(NotificationCompat.EXTRA_TITLE);
                String text = notification.getNotification().extras.getString(NotificationCompat.EXTRA_TEXT);

                ErrorLogger.log("Notification Package: " + packageName + ", Title: " + title + ", Text: " + text);
                hasNotifications = true;
            }
        } else {
            ErrorLogger.log("Notification Tidak ada notifikasi yang sedang berjalan");
        }

        return hasNotifications;
    }

}
