/*
 * Typed getters and setters over the private preferences file player_settings, one key per
 * setting. Instances keep no values of their own, so every getter reads the store afresh. Setters
 * use apply, which updates memory at once and writes to disk in the background.
 */
package com.galrito.mxplayer.freevideodownloder.kxUtil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Screen and player settings in one SharedPreferences file. getInstance, from and the constructor
 * all read and write that same store.
 */
public class PlayerSettings {
    private final SharedPreferences prefs;

    public PlayerSettings(Context context) {
        // Only the SharedPreferences handle is kept; Android caches that object per file, so
        // building many instances does not reread the file.
        prefs = context.getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    public static PlayerSettings getInstance(Context context) {
        return new PlayerSettings(context);
    }

    public static PlayerSettings from(Context context) {
        return new PlayerSettings(context);
    }

    /**
     * Called when the player screen opens. That screen shows the video, so the audio-only mode set
     * by "play as audio" ends here.
     */
    public void init() {
        setAudioOnly(false);
    }

    public int getThemeIndex() {
        return prefs.getInt("theme_index", 0);
    }

    public void setThemeIndex(int index) {
        prefs.edit().putInt("theme_index", index).apply();
    }

    public int getOpenCount() {
        // Starts at 0; callers read it, change it and write it back, since no increment is
        // offered.
        return prefs.getInt("open_count", 0);
    }

    public void setOpenCount(int count) {
        prefs.edit().putInt("open_count", count).apply();
    }

    public boolean isGridMode() {
        // MediaListAdapter reads this each time it creates a row holder.
        return prefs.getBoolean("grid_mode", false);
    }

    public void setGridMode(boolean on) {
        prefs.edit().putBoolean("grid_mode", on).apply();
    }

    public boolean isAudioOnly() {
        // AONE_VideoService.startPlayback checks this before showing the popup.
        return prefs.getBoolean("audio_only", false);
    }

    public void setAudioOnly(boolean on) {
        prefs.edit().putBoolean("audio_only", on).apply();
    }

    public boolean isDayMode() {
        // Day mode is the one flag that defaults to true; every other flag reads false when unset.
        return prefs.getBoolean("day_mode", true);
    }

    public void setDayMode(boolean on) {
        prefs.edit().putBoolean("day_mode", on).apply();
    }

    public boolean isMuted() {
        return prefs.getBoolean("muted", false);
    }

    public void setMuted(boolean on) {
        prefs.edit().putBoolean("muted", on).apply();
    }

    public boolean isRepeatOne() {
        return prefs.getBoolean("repeat_one", false);
    }

    public void setRepeatOne(boolean on) {
        prefs.edit().putBoolean("repeat_one", on).apply();
    }

    public boolean isBackgroundPlay() {
        return prefs.getBoolean("background_play", false);
    }

    public void setBackgroundPlay(boolean on) {
        prefs.edit().putBoolean("background_play", on).apply();
    }
}
