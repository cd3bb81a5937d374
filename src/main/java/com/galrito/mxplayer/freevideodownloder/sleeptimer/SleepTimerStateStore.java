/*
 * Another view of the SleepTimerPrefs file, opened the same way as the receiver's. Its only
 * operation removes the service_stopped flag with a synchronous commit.
 */
package com.galrito.mxplayer.freevideodownloder.sleeptimer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state the alarm leaves behind in "SleepTimerPrefs" ("service_stopped"), cleared when a new
 * timer starts.
 */
public class SleepTimerStateStore {
    private final SharedPreferences prefs;

    private SleepTimerStateStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS);
    }

    public static SleepTimerStateStore getInstance(Context context) {
        return new SleepTimerStateStore(context);
    }

    public void clearState() {
        prefs.edit().remove("service_stopped").commit();
    }
}
