package com.galrito.mxplayer.freevideodownloder.hidevideo.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * This job only starts AONE_AppService1. From O a background start needs startForegroundService,
 * and the service must then call startForeground.
 */
public class AONE_JobSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i("JobSchedulerService", "My JobSchedulerService onStartJob");

                try {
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
