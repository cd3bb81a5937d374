/*
 * Base for the app's screens, all of which share one video playback service. It applies a stored
 * theme before layout, then starts and binds the service. The connection callback puts the bound
 * service into the PlaybackManager singleton, which the other methods read. Playing outside the
 * screen needs the overlay permission, asked for through system settings with the reply arriving
 * in onActivityResult. Both the direct path and the settings path end in resumePlayback.
 */
package com.galrito.mxplayer.freevideodownloder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.galrito.mxplayer.freevideodownloder.kxUtil.FileUtils;
import com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings;
import com.galrito.mxplayer.freevideodownloder.videoService.AONE_VideoService;

import java.util.ArrayList;

import fragment.BaseVideoFragment;
import fragment.FolderFragment;

import model.MediaItem;

public abstract class BaseMediaActivity extends AppCompatActivity {
    /**
     * The intent is static, so every screen sees it once any screen has started the service;
     * resumePlayback treats a non-null value as proof that the service was started.
     */
    protected static Intent serviceIntent;
    boolean serviceBound;
    PlaybackManager playback = PlaybackManager.getInstance();
    /**
     * This is set only when the settings screen returns with the permission granted; a later
     * connection then resumes playback at once.
     */
    boolean overlayGranted = false;
    BaseVideoFragment videoView = new FolderFragment();

    protected ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PlaybackManager playbackManager = PlaybackManager.getInstance();
            // The singleton's service field is filled only here, so calls made through it before
            // the connection find it null.
            playbackManager.service = ((AONE_VideoService.LocalBinder) iBinder).getService();
            if (overlayGranted)
                resumePlayback();
            // The flag is cleared before acting, so the deferred start runs once even if the
            // service reconnects; playback restarts at 0 and this screen closes.
            if (playback.pendingStart) {
                playback.pendingStart = false;
                playbackManager.service.startPlayback(0, false);
                requestOverlayPermission(BaseMediaActivity.this, true);
                finish();
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };
    int overlayRequestCode = 1;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void onItemsLoaded(ArrayList<MediaItem> videos) {}

    public void onPlayerReady() {}

    /**
     * Starting as well as binding keeps the service alive after this screen unbinds, whereas a
     * bound-only service ends with its last client.
     */
    public void startAndBindService() {
        serviceIntent = new Intent(this, AONE_VideoService.class);
        try {
            startService(serviceIntent);
        } catch(Exception e) {
            // A plain start can be refused while in the background; retry as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(serviceIntent);
            else
                startService(serviceIntent);
        }
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @SuppressLint("NewApi")
    public void requestOverlayPermission(Context context, boolean mandatory) {
        // Up to Android 5.1 the overlay permission is granted at install, so there is nothing to
        // ask for.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            resumePlayback();
            return;
        }
        if (Settings.canDrawOverlays(context)) {
            resumePlayback();
            return;
        }
        // If the permission is missing and mandatory is false, nothing happens and playback is not
        // resumed.
        if (mandatory) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            startActivityForResult(intent, overlayRequestCode);
        }
    }

    /**
     * A tap on a video row. The video list shows its interstitial first; other screens play at once.
     */
    public void showInterstitialThenPlay() {
        // When nothing is playing, the tapped video starts at the stored position in the full
        // player screen; otherwise the call takes the overlay permission path, which resumes once
        // the permission is granted.
        if (!PlaybackManager.getInstance().isPlaying()) {
            PlaybackManager.getInstance().service.startPlayback(PlaybackManager.getInstance().position, false);
            startActivity(new Intent(this, AONE_PlayVideoActivity.class));
            if (PlaybackManager.getInstance().service != null) {
                PlaybackManager.getInstance().service.onPlayerOpened();
            }
        } else {
            requestOverlayPermission(this, true);
        }
    }

    public void resumePlayback() {
        if (serviceIntent != null) {
            // Playback resumes at the position saved by PlayerHolder.savePlaybackState; the true
            // flag separates this resume from the fresh starts, which pass false.
            PlaybackManager.getInstance().service.startPlayback(playback.position, true);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The settings screen answers RESULT_CANCELED whatever the user chose, so the grant is
        // read from the permission itself.
        if (overlayRequestCode == requestCode && Settings.canDrawOverlays(this)) {
            overlayGranted = true;
            resumePlayback();
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (videoView != null)
            videoView.onOrientationChanged(configuration.orientation);
    }

    protected void onCreate(Bundle bundle) {
        int theme = PlayerSettings.getInstance(this).getThemeIndex();
        // An out-of-range stored index, for example 9, falls back to 0 and so to
        // AppThemeLightBasic0.
        if (theme < 0 || theme > 6)
            theme = 0;
        if (theme == 0)
            setTheme(R.style.AppThemeLightBasic0);
        if (theme == 1)
            setTheme(R.style.AppThemeLightBasic1);
        if (theme == 2)
            setTheme(R.style.AppThemeLightBasic2);
        if (theme == 3)
            setTheme(R.style.AppThemeLightBasic3);
        if (theme == 4)
            setTheme(R.style.AppThemeLightBasic4);
        if (theme == 5)
            setTheme(R.style.AppThemeLightBasic5);
        if (theme == 6)
            setTheme(R.style.AppThemeLightBasic6);

        // The theme must be set before super.onCreate so that the views created afterwards use it.
        super.onCreate(bundle);
        startAndBindService();
    }

    protected void onDestroy() {
        super.onDestroy();
        // onCreate always binds, also when the service has not connected yet.
        unbindService(serviceConnection);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FileUtils.handlePermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onStart() {
        super.onStart();
    }
}
