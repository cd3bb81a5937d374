/*
 * Builds, once in the constructor, the notification the monitoring service passes to
 * startForeground. From Android O it first creates the low-importance channel "my_channel_02";
 * then a builder gets a custom RemoteViews layout whose tap opens the app's launch activity in a
 * fresh task. All three return paths set the same icon, content, auto-cancel, ongoing and time,
 * and then set the built notification's flags to 0.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.galrito.mxplayer.freevideodownloder.R;

public class NotificationHelper {
    Notification.Builder builder;

    Notification notification;

    public NotificationHelper(Context context) {
        this.notification = buildNotification(context);
    }

    @SuppressLint("WrongConstant")
    private Notification buildNotification(Context ctx) {

        RemoteViews remoteViews;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    ctx.getSystemService(Context.NOTIFICATION_SERVICE);

            // Creating a channel whose id already exists does not add a second one, so this runs
            // safely on every service start.
            NotificationChannel notificationChannel = new NotificationChannel(
                    "my_channel_02", "Protecting", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new Notification.Builder(ctx, "my_channel_02");
        } else {
            builder = new Notification.Builder(ctx);
        }
        Intent launchIntent = null;

        // The layout needs a view with id notification, which gets the click intent.
        remoteViews = new RemoteViews(ctx.getPackageName(), R.layout.aone_notifaction_view);
        try {
            // If there is no launch intent, launchIntent is null and putExtra throws. The catch
            // branches then build the same notification with that null intent.
            launchIntent = ctx.getPackageManager().getLaunchIntentForPackage("" + ctx.getPackageName());
            try {
                launchIntent.putExtra("notification", true);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                builder.setSmallIcon(R.mipmap.ic_launcher);
                // The request code is the current time cast to int; FLAG_UPDATE_CURRENT refreshes
                // the extras of a matching pending intent, and FLAG_IMMUTABLE marks it
                // unchangeable.
                remoteViews.setOnClickPendingIntent(R.id.notification, PendingIntent.getActivity(ctx,
                        (int) System.currentTimeMillis(), launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                builder.setContent(remoteViews);
                builder.setAutoCancel(true);
                builder.setOngoing(true);
                builder.setWhen(System.currentTimeMillis());
                Notification notifications = builder.build();
                // Writing 0 replaces every flag the builder set, including the ones setOngoing and
                // setAutoCancel add.
                notifications.flags = 0;
                return notifications;
            } catch (Exception e) {
                e.printStackTrace();
                builder.setSmallIcon(R.mipmap.ic_launcher);

                remoteViews.setOnClickPendingIntent(R.id.notification, PendingIntent.getActivity(ctx,
                        (int) System.currentTimeMillis(), launchIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                builder.setContent(remoteViews);
                builder.setAutoCancel(true);
                builder.setOngoing(true);
                builder.setWhen(System.currentTimeMillis());
                Notification notifications = builder.build();
                notifications.flags = 0;
                return notifications;
            }
        } catch (Exception e) {
            e.printStackTrace();
            builder.setSmallIcon(R.mipmap.ic_launcher);

            remoteViews.setOnClickPendingIntent(R.id.notification, PendingIntent.getActivity(ctx,
                    (int) System.currentTimeMillis(), launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            builder.setContent(remoteViews);
            builder.setAutoCancel(true);
            builder.setOngoing(true);
            builder.setWhen(System.currentTimeMillis());
            Notification notifications = builder.build();
            notifications.flags = 0;
            return notifications;
        }
    }

    /**
     * Returns the single instance built in the constructor; each new helper builds and returns its
     * own.
     */
    public Notification getNotification() {
        return this.notification;
    }
}
