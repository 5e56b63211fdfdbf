/*
 * Builds, posts and cancels the app's status-bar notifications. buildNotification assembles a
 * builder whose tap opens an activity, falling back to MainActivity and a default text, and popup
 * mode raises its priority. updateNotification then builds it and posts it under an id; the
 * two-argument form uses the tracking-service id. cancelNotification removes only the notification
 * with the update id. Posting again with an id already shown replaces that notification instead of
 * adding a second one.
 */
package com.cybenia.ash.init.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cybenia.ash.init.R;
import com.cybenia.ash.init.ui.main.MainActivity;

/**
 * Utility class used to create and cancel notifications
 */
public class NotificationUtils {

    /**
     * Throwing here blocks instantiation even through reflection, since every member is static.
     */
    private NotificationUtils() {
        throw new UnsupportedOperationException();
    }

    public static final int NOTIFICATION_ID_TRACKING_SERVICE = 1;
    public static final int NOTIFICATION_ID_UPDATE = 2;

    public static NotificationCompat.Builder buildNotification(boolean popup, Context context, String text, Intent notificationIntent) {
        if (notificationIntent == null) {
            notificationIntent = new Intent(context, MainActivity.class);
        }

        // Call notification click only start activity
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse the matching PendingIntent
        // and overwrite its extras with those of the latest intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Both null and empty text fall back to the default tracking message, which also becomes
        // the ticker.
        if (TextUtils.isEmpty(text)) {
            text = context.getString(R.string.service_tracking_notification_content);
        }
        // Build notification
        NotificationCompat.Builder nb =  new NotificationCompat.Builder(context)
                .setContentTitle(context.getText(R.string.service_tracking_notification_title))
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(context.getResources().getColor(R.color.theme_primary))
                .setTicker(text)
                .setShowWhen(false)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        // Without popup the builder keeps its default priority and no default sound, vibration or
        // lights.
        if (popup) {
            nb.setPriority(Notification.PRIORITY_MAX);
            nb.setDefaults(Notification.DEFAULT_ALL);
        }
        return nb;
    }

    public static void updateNotification(Context context, NotificationCompat.Builder nb) {
        updateNotification(NOTIFICATION_ID_TRACKING_SERVICE, context, nb);
    }

    public static void updateNotification(int notificationId, Context context, NotificationCompat.Builder nb) {
        NotificationManager  mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // the update notification gets the geo notification title
        if (notificationId == NOTIFICATION_ID_UPDATE) {
            // The title is changed on the caller's builder itself, so it stays changed if that
            // builder is posted again.
            nb.setContentTitle(context.getString(R.string.geo_notification_title));
        }

        Notification notification = nb.build();

        mNotificationManager.notify(notificationId, notification);
    }

    public static void cancelNotification(Context context) {
        NotificationManager  mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the update notification is cancelled; one posted under the tracking-service id
        // stays visible.
        mNotificationManager.cancel(NotificationUtils.NOTIFICATION_ID_UPDATE);
    }

}
