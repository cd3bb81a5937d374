/*
 * Reads and writes one string in the private preferences file email_store, which
 * PrefUtils.applyToActivity does not touch.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.utils;

import android.content.Context;

/**
 * Keeps the recovery email on its own, so clearing the PIN settings does not forget it.
 */
public class EmailStore {

    public static void saveEmail(Context context, String email) {
        // commit writes synchronously, so the email is on disk before the method returns.
        context.getSharedPreferences("email_store", Context.MODE_PRIVATE).edit().putString("email", email).commit();
    }

    /**
     * Returns "" when no email is stored.
     */
    public static String getEmail(Context context) {
        return context.getSharedPreferences("email_store", Context.MODE_PRIVATE).getString("email", "");
    }
}
