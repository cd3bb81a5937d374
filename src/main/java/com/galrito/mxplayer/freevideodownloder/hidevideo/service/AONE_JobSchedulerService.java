package com.galrito.mxplayer.freevideodownloder.hidevideo.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

/**
 * This job registers ScreenStateReceiver and starts AONE_AppService1. From O a background start
 * needs startForegroundService, and the service must then call startForeground.
 */
public class AONE_JobSchedulerService extends JobService {
    /**
     * The application that ScreenStateReceiver is registered with. There is one per process, so
     * each process registers the receiver once, however often the job runs.
     */
    private static Context screenReceiverOwner;

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i("JobSchedulerService", "My JobSchedulerService onStartJob");

                try {
                    // Screen on and off reach only a receiver registered at runtime; the
                    // application context keeps it while the monitor is stopped.
                    if (screenReceiverOwner != getApplicationContext()) {
                        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
                        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
                        getApplicationContext().registerReceiver(new ScreenStateReceiver(), screenFilter);
                        screenReceiverOwner = getApplicationContext();
                    }
                    Intent intent = new Intent(this, AONE_AppService1.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(intent);
                    } else {
                        startService(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        // false means the work is finished on return and there is nothing pending.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i("JobSchedulerService", "My JobSchedulerService onStopJob");
        // false means the job is not rescheduled when stopped.
        return false;
    }
}
