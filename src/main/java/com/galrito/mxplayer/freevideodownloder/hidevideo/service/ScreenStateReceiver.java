/*
 * Stops the lock monitor when the screen goes off and starts it again when the screen comes on,
 * unless the "valid_edapplock" int is 1. On API level 22 it uses AONE_lollipopservice, with action
 * "START" when starting; on every other level it uses AONE_AppService1.
 */
package com.galrito.mxplayer.freevideodownloder.hidevideo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galrito.mxplayer.freevideodownloder.hidevideo.utils.PrefUtils;

public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int currentapiVersion = Build.VERSION.SDK_INT;

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

            Intent serviceIntent;
            // The equality test matches level 22 only; level 21 and later levels go to
            // AONE_AppService1.
            if (currentapiVersion == Build.VERSION_CODES.LOLLIPOP_MR1) {
                serviceIntent = new Intent(context, AONE_lollipopservice.class);
            } else {
                serviceIntent = new Intent(context, AONE_AppService1.class);
            }
            context.stopService(serviceIntent);
        } else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
            int unlock = PrefUtils.getInt(context, "valid_edapplock");
            if (unlock != 1) {
                Intent serviceIntent;
                if (currentapiVersion == Build.VERSION_CODES.LOLLIPOP_MR1) {
                    serviceIntent = new Intent(context, AONE_lollipopservice.class).putExtra("action", "START");
                } else {
                    serviceIntent = new Intent(context, AONE_AppService1.class);
                }
                context.startService(serviceIntent);
            }
        }
    }
}
