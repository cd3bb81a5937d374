/*
 * Checks the foreground package every 500 ms on a Timer and starts the PIN lock activity when a
 * locked package comes to the front. Locked packages are loaded once in onCreate, so database
 * changes reach it only when the service is created again. It moves between two states held in
 * AppLockPrefs: while locked it watches for a locked package and records it in currentPackage;
 * once the unlocked flag is set elsewhere, it clears the flag when the foreground is neither that
 * package nor this app. An "action" extra other than "START" stops the timer and the service.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock.AONE_PinLockActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.AppLockDatabase;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;


public class AONE_lollipopservice extends Service {

    /**
     * Only the keys matter; every stored value is true.
     */
    HashMap<String, Boolean> lockedPackages;
    Timer pollTimer;
    AppLockPrefs prefs;

    /**
     * Runs on the Timer's own thread, not the main thread.
     */
    public class UnlockTimerTask extends TimerTask {
        @Override
        public void run() {
            checkForegroundApp();
        }
    }

    /**
     * Returns the string "NULL" when no usage records come back, for example without usage access.
     */
    private String getForegroundPackage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            return am.getRunningTasks(1).get(0).topActivity.getPackageName();
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // usage stats for the last 1000 seconds, sorted by last time used
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
        if (stats != null && stats.size() > 0) {
            SortedMap<Long, UsageStats> sortedMap = new TreeMap<>();
            for (UsageStats usageStats : stats) {
                sortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (sortedMap.isEmpty()) {
                return "NULL";
            }
            return sortedMap.get(sortedMap.lastKey()).getPackageName();
        }
        return "NULL";
    }

    /**
     * login_type 0 adds the extra "num" set to "4", 1 adds nothing, and any other value returns
     * null, so no lock screen is started.
     */
    public Intent createLockIntent() {
        Intent lockIntent = null;
        if (PrefUtils.getInt(getApplicationContext(), "login_type") == 0) {
            lockIntent = new Intent(getApplicationContext(), AONE_PinLockActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("num", "4");
            lockIntent.putExtras(bundle);
        } else if (PrefUtils.getInt(getApplicationContext(), "login_type") == 1) {
            lockIntent = new Intent(getApplicationContext(), AONE_PinLockActivity.class);
        }
        return lockIntent;
    }

    /**
     * Returns an empty map when the query has no rows or throws; the finally block closes the
     * database on every path, including the early return.
     */
    public HashMap<String, Boolean> loadLockedPackages() {
        HashMap<String, Boolean> packages = new HashMap<>();
        final AppLockDatabase db = new AppLockDatabase(getApplicationContext());
        db.open();

        try {
            Cursor cursor = db.query("getapppackage");
            if (cursor == null || cursor.getCount() <= 0) {
                return packages;
            }
            cursor.moveToFirst();
            do {
                packages.put(cursor.getString(cursor.getColumnIndex("packagename")), true);
            } while (cursor.moveToNext());
            return packages;

        } catch (Exception e) {
            return packages;
        } finally {
            db.close();
        }
    }

    /**
     * Static, so the last locked package survives the service being recreated within the same
     * process.
     */
    public static String currentPackage;

    public void checkForegroundApp() {

        // An exception escaping a TimerTask cancels its Timer, so every failure is swallowed here
        // to keep the polling alive.
        try {

            // Trace: X unlocked and recorded; with X or this app in front the flag stays set; once
            // another app Y is in front the flag clears, and the next tick with X in front locks
            // again.
            if (prefs.isUnlocked()) {
                String foregroundPackage = getForegroundPackage();
                System.out.println("=====Unlockk**************=========" + currentPackage + "====" + foregroundPackage);

                // With nothing recorded, the flag is cleared at once.
                if (currentPackage == null) {
                    prefs.setUnlocked(false);
                } else if (!(currentPackage.equalsIgnoreCase(foregroundPackage) || foregroundPackage.equalsIgnoreCase(getPackageName()))) {
                    prefs.setUnlocked(false);
                    System.out.println("=====Unlockk=========");
                }
            } else {
                String packageName = getForegroundPackage();
                System.out.println("======>>>><<<<<====" + packageName);
                // Nothing here sets the unlocked flag, so the lock activity is started again on
                // every tick while a locked package stays in front.
                if (packageName != null && lockedPackages.size() > 0 && lockedPackages.containsKey(packageName)) {
                    Intent lockscreen = createLockIntent();
                    if (lockscreen != null) {
                        lockscreen.putExtra("Packagename", packageName);
                        lockscreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(lockscreen);
                    }
                    currentPackage = packageName;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopPolling();
        super.onDestroy();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new AppLockPrefs(getApplicationContext());
        lockedPackages = new HashMap();
        lockedPackages = loadLockedPackages();
    }

    /**
     * cancel stops future runs, purge drops them from the queue, and null lets a later START make
     * a new Timer; with no Timer it does nothing, not even stop the service.
     */
    public void stopPolling() {
        try {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer.purge();
                pollTimer = null;
                stopService(new Intent(getApplicationContext(), AONE_lollipopservice.class));
            }
        } catch (Exception e) {
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        try {
            // The intent is null when the system restarts this sticky service; the exception is
            // swallowed and the action falls back to "START".
            action = intent.getStringExtra("action");
        } catch (Exception e) {
        }

        if (action == null) {
            action = "START";
        }
        if (action.equalsIgnoreCase("START")) {
            System.out.println("=======Timertask==" + pollTimer);
            // Only one Timer per instance, so repeated START commands do not stack; the first run
            // is after 500 ms, then every 500 ms at a fixed rate.
            if (pollTimer == null) {
                pollTimer = new Timer();
                pollTimer.scheduleAtFixedRate(new UnlockTimerTask(), 500, 500);
            }
        } else {
            stopPolling();
        }
        Log.e("==>", "START_STICKY");
        // The system recreates the service after killing it and passes a null intent, which the
        // default path turns into START.
        return START_STICKY;
    }

}
