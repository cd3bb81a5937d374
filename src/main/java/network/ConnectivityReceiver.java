/*
 * Calls the home activity's refreshAds for every broadcast it receives, without reading the
 * intent. The filter it is registered with therefore decides when ads refresh.
 */
package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrito.mxplayer.freevideodownloder.AONE_FolderListActivity;

/**
 * Registered by the home screen for connectivity changes; each one makes it refresh its ads.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final AONE_FolderListActivity activity;

    public ConnectivityReceiver(AONE_FolderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshAds();
    }
}
