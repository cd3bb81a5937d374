/*
 * Runs as a foreground service whose background thread checks the foreground package about once a
 * second and opens the PIN lock activity when that package is listed in the app-lock database. The
 * string preference "Lock" in the "pref" file is the state the thread and handleHomeMatch share: a
 * locked app flips it from "False" to "True" and prompts once, and seeing the home launcher in
 * front sets it back to "False", so the prompt comes again on the next visit. From API 21 the
 * foreground package comes from usage statistics, below it from running tasks.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock.AONE_PinLockActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.AppLockDatabase;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class AONE_AppService1 extends Service {

    /**
     * Set to this service in onCreate; the monitor thread and both preference helpers read it, so
     * none of them can run before onCreate.
     */
    Context serviceContext;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        serviceContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a service started with startForegroundService must call
            // startForeground soon after, here with id 101 and the notification NotificationHelper
            // builds.
            startForeground(101, new NotificationHelper(this).getNotification());
        } else {
            startEmptyForeground();
        }
        // Started once per onCreate; the monitor's loop has no exit condition and onDestroy does
        // not touch it.
        new Thread(new ForegroundAppMonitor()).start();

    }

    /**
     * Also this service; used only to open AppLockDatabase.
     */
    Context appContext;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it; AONE_JobSchedulerService and
        // ScreenStateReceiver start it again.
        return START_NOT_STICKY;
    }

    /**
     * Returns true when the foreground package equals the launcher package, and then stores
     * "False" under "Lock"; the monitor ignores the return value. With launcher and foreground app
     * both equal to the same package, "Lock" becomes "False" and the result is true.
     */
    public boolean handleHomeMatch(String homeScreen, String foregroundApp) {
        boolean isHome = false;
        if (homeScreen.equals(foregroundApp)) {

            isHome = true;
            // An unset key reads as "0", which is not "False", so the first visit home writes
            // "False".
            String currentState = getPreference("Lock");
            if (!currentState.equalsIgnoreCase("False")) {
                savePreference("Lock", "False");
            }
            Log.e("current home page set", "true");
        }
        return isHome;
    }

    private void startEmptyForeground() {

        try {
            Notification notification = new Notification();
            // OR with 0 leaves the flags as they were.
            notification.flags = notification.flags | 0;
            startForeground(101, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    class ForegroundAppMonitor implements Runnable {
        @Override
        public void run() {
            while (true) {

                Intent dialogIntent = null;
                // Values 0 and 1 both target AONE_PinLockActivity; the outer instance and
                // serviceContext are the same object.
                if (PrefUtils.getInt(serviceContext, "login_type") == 0) {
                    dialogIntent = new Intent(AONE_AppService1.this, AONE_PinLockActivity.class);
                } else if (PrefUtils.getInt(serviceContext, "login_type") == 1) {
                    dialogIntent = new Intent(serviceContext, AONE_PinLockActivity.class);
                }

                // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                ActivityManager am = (ActivityManager) serviceContext.getSystemService(Context.ACTIVITY_SERVICE);
                String foregroundApp = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    foregroundApp = getForegroundPackage();
                } else {
                    List<ActivityManager.RunningTaskInfo> applications = am.getRunningTasks(1);
                    ActivityManager.RunningTaskInfo currentApp = applications.get(0);
                    foregroundApp = currentApp.topActivity.getPackageName();
                }

                // ACTION_MAIN with CATEGORY_HOME and MATCH_DEFAULT_ONLY resolves the default
                // launcher; it is resolved on each pass, so a change of launcher is picked up.
                Intent homeScreenIntent = new Intent(Intent.ACTION_MAIN);
                homeScreenIntent.addCategory(Intent.CATEGORY_HOME);

                ResolveInfo res = serviceContext.getPackageManager().resolveActivity(homeScreenIntent, PackageManager.MATCH_DEFAULT_ONLY);

                String currentHomeScreen = res.activityInfo.packageName;
                handleHomeMatch(currentHomeScreen, foregroundApp);

                // Both branches open the same database; the "Lock" value does not change how it is
                // built.
                final AppLockDatabase db;
                if (getPreference("Lock").equalsIgnoreCase("True")) {
                    db = new AppLockDatabase(appContext);
                } else {
                    db = new AppLockDatabase(appContext);
                }
                db.open();

                Cursor cursor = db.query("getapppackage");

                cursor.moveToFirst();
                if (cursor != null && cursor.getCount() > 0) {

                    // check each locked package against the foreground app
                    if (cursor.moveToFirst()) {

                        do {
                            // Each row's "packagename" column is compared without case to the
                            // foreground package.
                            if (foregroundApp.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("packagename")))) {

                                // Only the change from "False" to "True" opens the prompt, so a
                                // locked app that stays in front prompts once. Trace: app opens,
                                // "Lock" goes "False" to "True", prompt shown; next pass "Lock" is
                                // "True", nothing; home resets "False"; reopening prompts again.
                                if (getPreference("Lock").equalsIgnoreCase("False")) {

                                    savePreference("Lock", "True");
                                    int unlock = PrefUtils.getInt(AONE_AppService1.this, "valid_edapplock");
                                    // Any value other than 0 still sets "Lock" to "True" but
                                    // starts no activity.
                                    if (unlock == 0) {
                                        dialogIntent.putExtra("Packagename", foregroundApp);
                                        serviceContext.startActivity(dialogIntent);

                                    }
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    db.close();
                    try {
                        // Both branches wait one second before the next pass; an interrupt is only
                        // logged and the loop goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    cursor.close();
                    db.close();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Reads a string from the "pref" file with "0" as the default.
     */
    public String getPreference(String key) {
        String value = "0";
        SharedPreferences pref;
        pref = serviceContext.getSharedPreferences("pref", Context.MODE_PRIVATE);

        value = pref.getString(key, "0");
        return value;

    }

    public void savePreference(String key, String value) {
        SharedPreferences pref;
        pref = serviceContext.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes at once, so the monitor's next pass sees the new value.
        editor.commit();
    }


    /**
     * Keys each usage record by its last-used time in a TreeMap and returns the package of the
     * largest key; records with equal times overwrite each other. For A at 1000 and B at 5000 it
     * returns B. Without usage stats it returns the string "NULL", not null.
     */
    public String getForegroundPackage() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String foregroundApp = "NULL";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // We get usage stats for the last 1000 seconds
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            // Sort the stats by the last time used
            if (stats != null && stats.size() > 0) {
                SortedMap<Long, UsageStats> sortedMap = new TreeMap<>();
                for (UsageStats usageStats : stats) {
                    sortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (sortedMap != null && !sortedMap.isEmpty()) {
                    foregroundApp = sortedMap.get(sortedMap.lastKey()).getPackageName();
                }
            }


        } else {
            // Below API 21, the first running process name is taken as the foreground app.
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            foregroundApp = tasks.get(0).processName;
        }
        Log.e("adapter", "Current App in foreground is: " + foregroundApp);
        return foregroundApp;
    }

}
