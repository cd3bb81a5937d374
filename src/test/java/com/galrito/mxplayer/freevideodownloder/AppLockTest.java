/*
 * Robolectric tests of the app lock. runJob starts the app twice and runs the single job left
 * pending, which must start AONE_AppService1. The tests then check the monitor's foreground
 * notification, the Lock preference it switches between False and True, the PIN screen it opens
 * for a locked package in front, and its screen on/off receiver. They also check that the PIN
 * screen unlatches only on the stored PIN.
 */
package com.galrito.mxplayer.freevideodownloder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.galrito.mxplayer.freevideodownloder.hidevideo.pinlock.AONE_PinLockActivity;
import com.galrito.mxplayer.freevideodownloder.hidevideo.service.AONE_AppService1;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.AppLockDatabase;
import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.List;

/**
 * The app lock monitor, started by the job that the app's start schedules, and the latch it shares with the PIN screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Usage stats report the package as the one used last (in the given order). */
    private void inFront(String packageName, long order) {
        // Adds a daily usage record whose window spans from 0 to far in the future, with the given
        // order as its last-used time. The package given the highest order is therefore the most
        // recently used.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(0)
                        .setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(order).build());
    }

    private String lock() {
        // Reads the latch. It gives "0" while nothing was written, which differs from both "True"
        // and "False".
        return app.getSharedPreferences("pref", 0).getString("Lock", "0");
    }

    private void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, because the monitor works on its own
        // thread. The final assert fails the test if the condition never held.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the app twice, then runs the one job that it left pending, as the system would. */
    private Intent runJob() throws Exception {
        StartApp.host();
        // Two launches, while the assert below expects exactly one pending job, so starting again
        // must not add a second job.
        for (int start = 0; start < 2; start++)
            StartApp.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        Class<? extends JobService> type = Class.forName(jobs.get(0).getService().getClassName()).asSubclass(JobService.class);
        // Cleared so that the next started service is the one the job starts, not one left over
        // from the launches.
        shadowOf(app).clearStartedServices();
        // onStartJob gets null parameters, so the job's start path must not read them.
        Robolectric.buildService(type).create().get().onStartJob(null);
        Intent monitor = shadowOf(app).getNextStartedService();
        assertEquals(AONE_AppService1.class.getName(), monitor.getComponent().getClassName());
        return monitor;
    }

    @Test
    public void lockedAppComingToTheFrontOpensThePinScreenOnce() throws Exception {
        AppLockDatabase db = new AppLockDatabase(app);
        db.open();
        // Marks the bank package as locked straight in the table.
        db.getWritableDatabase().execSQL("INSERT INTO locked_apps (packagename) VALUES (?)", new Object[]{"com.example.bank"});
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.launcher";
        // Makes the launcher resolve as the home app and puts it in front first, so the bank is
        // not in front when monitoring starts.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        inFront("com.example.launcher", 1);

        AONE_AppService1 service = Robolectric.buildService(AONE_AppService1.class, runJob()).create().startCommand(0, 1).get();
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        // With only the launcher in front, the monitor must reset the latch to False.
        await(() -> lock().equals("False"));
        // The bank now has the later use time, so it is the one in front.
        inFront("com.example.bank", 2);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(AONE_PinLockActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("com.example.bank", prompt.getStringExtra("Packagename"));
        // Latched: the bank staying in front is not prompted again.
        Thread.sleep(1500);
        assertEquals("True", lock());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenOffStopsTheMonitorAndScreenOnRestartsItUnlessDisabled() throws Exception {
        // Run twice so the test can check that a second run registers no second screen receiver.
        runJob();
        runJob();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper delivers the broadcast to the registered receivers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AONE_AppService1.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // One receiver, however often the job ran.
        assertNull(shadowOf(app).getNextStoppedService());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AONE_AppService1.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With valid_edapplock set to 1, screen on must no longer restart the monitor.
        PrefUtils.putInt(app, "valid_edapplock", 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void pinScreenOfTheMonitorUnlatchesOnlyOnTheRightPin() {
        PrefUtils.putString(app, "pin", "1234");
        Intent prompt = new Intent(app, AONE_PinLockActivity.class).putExtra("Packagename", "com.example.bank");
        ActivityController<AONE_PinLockActivity> left = Robolectric.buildActivity(AONE_PinLockActivity.class, prompt).setup();
        // Stopping the PIN screen before any digit is entered must write False to the latch.
        left.pause().stop();
        assertEquals("False", lock());
        Activity lock = Robolectric.buildActivity(AONE_PinLockActivity.class, prompt).setup().get();
        // Clicks keys 1 to 4 to match the stored PIN 1234. The screen must then finish with
        // RESULT_OK and set the latch to True.
        for (int key : new int[]{R.id.lout_num1, R.id.lout_num2, R.id.lout_num3, R.id.lout_num4})
            lock.findViewById(key).performClick();
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertEquals("True", lock());
    }
}
