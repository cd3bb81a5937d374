/*
 * Wraps AlarmManager with a single broadcast PendingIntent aimed at SleepTimerAlarmReceiver.
 * scheduleAt and cancelAlarm rebuild that same intent, so both always act on the same alarm.
 */
package com.galrito.mxplayer.freevideodownloder.sleeptimer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

/**
 * Sets the AlarmManager alarm that reaches SleepTimerAlarmReceiver when the sleep timer ends.
 */
public class SleepTimerAlarmScheduler {
    private final Context context;

    private SleepTimerAlarmScheduler(Context context) {
        // Holding the application context keeps this object from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static SleepTimerAlarmScheduler getInstance(Context context) {
        return new SleepTimerAlarmScheduler(context);
    }

    /**
     * Replaces any earlier alarm, since the same PendingIntent is used.
     */
    public void scheduleAt(Date time) {
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device; from API 19 on, the
        // system may deliver an alarm set this way late.
        getAlarmManager().set(AlarmManager.RTC_WAKEUP, time.getTime(), getAlarmIntent());
    }

    public void cancelAlarm() {
        getAlarmManager().cancel(getAlarmIntent());
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent getAlarmIntent() {
        // FLAG_IMMUTABLE is required from Android 12 onwards.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, SleepTimerAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
