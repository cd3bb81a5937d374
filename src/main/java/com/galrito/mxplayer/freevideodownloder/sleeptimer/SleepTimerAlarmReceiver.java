/*
 * The BroadcastReceiver the alarm fires. It opens the shared SleepTimerPrefs file, acts on the
 * pause flag, and always sets service_stopped with commit, so the flag is written before onReceive
 * returns.
 */
package com.galrito.mxplayer.freevideodownloder.sleeptimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galrito.mxplayer.freevideodownloder.PlaybackManager;

/**
 * Receives the sleep timer's alarm: pauses playback when "playback_pause" is set, and records
 * that the timer has stopped.
 */
public class SleepTimerAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("SleepTimerPrefs", Context.MODE_MULTI_PROCESS);
        // If the flag is unset or missing, playback goes on and only the stop is recorded.
        if (prefs.getBoolean("playback_pause", false))
            PlaybackManager.getInstance().pausePlayer();
        prefs.edit().putBoolean("service_stopped", true).commit();
    }
}
