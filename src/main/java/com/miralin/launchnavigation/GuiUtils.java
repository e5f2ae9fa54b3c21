/*
 * Builds and posts one auto-cancelling notification whose tap reopens the runtime class of the
 * given context.
 */
package com.miralin.launchnavigation;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Notification helper for the launcher activities
 */
public final class GuiUtils
{
    /**
     * One fixed id means each new notification replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    private GuiUtils()
    {
    }

    /**
     * Posts a notification whose tap reopens the calling activity with the int extra "notify" = 1.
     */
    public static void showNotification(Context context, int titleRes, int textRes)
    {
        // The target is context.getClass(), so callers must pass an activity; NEW_TASK lets the
        // start work from a non-activity context.
        Intent intent = new Intent(context, context.getClass())
                .putExtra("notify", 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(titleRes))
                .setContentText(context.getString(textRes))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
    }
}
