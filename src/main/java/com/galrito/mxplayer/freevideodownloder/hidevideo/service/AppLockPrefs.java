/*
 * Keeps one boolean, "setunlock", in the "AdvanceApplockPreferences" file, opening the file on
 * every call, so separate instances see the same value; it reads false until set.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.service;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLockPrefs {
    SharedPreferences.Editor editor;
    public Context mContext;
    SharedPreferences prefs;

    public AppLockPrefs(Context context) {
        this.mContext = context;
    }

    public boolean isUnlocked() {
        this.prefs = this.mContext.getSharedPreferences("AdvanceApplockPreferences", Context.MODE_PRIVATE);
        return this.prefs.getBoolean("setunlock", false);
    }

    public void setUnlocked(boolean unlocked) {
        this.prefs = this.mContext.getSharedPreferences("AdvanceApplockPreferences", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        this.editor.putBoolean("setunlock", unlocked);
        // commit writes at once, so the next timer tick reads the new value.
        this.editor.commit();
    }
}
