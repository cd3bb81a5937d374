/*
 * Static get and put helpers over the private preferences file hidevideo_prefs. Every write uses
 * commit, so it is on disk when the call returns, and applyToActivity wipes the whole file.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

/**
 * Settings of the private video screens (PIN, security question, theme flags). A missing string
 * reads as "" and a missing int as 0.
 */
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("hidevideo_prefs", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    /**
     * The drawable whose resource id is stored under key, or null when none is stored.
     */
    public static Drawable getDrawable(Context context, String key) {
        int id = getInt(context, key);
        // 0 is never a valid resource id, so it doubles as "no value". Any other stored int must
        // name an existing resource, or getDrawable throws.
        return id == 0 ? null : context.getResources().getDrawable(id);
    }

    /**
     * Clears every setting, the PIN included, so the PIN screen the recovery opens asks for a new
     * one. The caller writes the recovery email back afterwards.
     */
    public static void applyToActivity(Activity activity) {
        // The email lives in email_store, a separate file, which is why it survives this clear.
        prefs(activity).edit().clear().commit();
    }
}
