/*
 * Saves and reads a single end-time key. It neither schedules nor cancels the alarm, which is
 * SleepTimerAlarmScheduler's job, so callers must keep the two in step.
 */
package com.galrito.mxplayer.freevideodownloder.sleeptimer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The sleep timer's end time, persisted in the "SleepTimerPrefs" file, so every instance sees the
 * same timer.
 */
public class SleepTimerController {
    private static final String END_TIME_KEY = "end_time";
    private final SharedPreferences prefs;

    private SleepTimerController(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS);
    }

    public static SleepTimerController getInstance(Context context) {
        return new SleepTimerController(context);
    }

    /**
     * The timer ends the given hours and minutes from now.
     */
    public void start(int hours, int minutes) {
        // For 1 hour 30 minutes, the end is now plus 5,400,000 ms.
        long endTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes);
        prefs.edit().putLong(END_TIME_KEY, endTime).commit();
    }

    public void cancel() {
        prefs.edit().remove(END_TIME_KEY).commit();
    }

    /**
     * Null when no timer is set.
     */
    public Date getEndTime() {
        // Checked first because getLong would return 0 for a missing key. An end time already in
        // the past is still returned until cancel removes it.
        if (!prefs.contains(END_TIME_KEY))
            return null;
        return new Date(prefs.getLong(END_TIME_KEY, 0));
    }
}
