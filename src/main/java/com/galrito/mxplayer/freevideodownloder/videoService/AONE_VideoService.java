/*
 * Screens bind through LocalBinder to get the service object and call it directly, while shared
 * state lives in the PlaybackManager singleton: currentMedia, playlist, position and
 * playWhenReady. The PlayerHolder is created in onCreate and released in onDestroy after the popup
 * is taken down. startPlayback prepares, seeks, then starts playing. sendAction and moveIndex walk
 * the playlist by index under the player's shuffle and repeat modes.
 */
package com.galrito.mxplayer.freevideodownloder.videoService;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galrito.mxplayer.freevideodownloder.PlaybackManager;
import com.galrito.mxplayer.freevideodownloder.PlayerHolder;
import com.galrito.mxplayer.freevideodownloder.kxUtil.PlayerSettings;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Random;

/**
 * Started and bound playback service. It owns the PlayerHolder, plays PlaybackManager.currentMedia
 * and, for popup playback, shows the video in a small overlay window.
 */
public class AONE_VideoService extends Service {
    private final IBinder binder = new LocalBinder();
    PlaybackManager playbackManager = PlaybackManager.getInstance();
    private PlayerHolder playerHolder;
    /**
     * Non-null only while the overlay is attached to the window manager; both popup methods test
     * it, so neither adds nor removes the overlay twice.
     */
    private View popupView;

    public class LocalBinder extends Binder {
        public AONE_VideoService getService() {
            return AONE_VideoService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        playerHolder = new PlayerHolder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Removed first, so the overlay's PlayerView is gone before the player it shows is
        // released.
        removePopup();
        playerHolder.release();
        super.onDestroy();
    }

    public SimpleExoPlayer getPlayer() {
        return playerHolder.getPlayer();
    }

    /**
     * The player dispatches its own events, so listeners are added to it.
     */
    public SimpleExoPlayer getEventDispatcher() {
        return playerHolder.getPlayer();
    }

    /**
     * Makes this a started service, so playback outlives the screens bound to it.
     */
    public void startService() {
        startService(new Intent(this, AONE_VideoService.class));
    }

    /**
     * Prepares PlaybackManager.currentMedia, which must be in the playlist, and plays it from
     * position ms. With popup the video goes on in the floating window, unless audio-only is set.
     */
    public void startPlayback(long position, boolean popup) {
        playerHolder.prepare(true, true);
        // The seek comes after prepare, so it applies to the item just prepared.
        getPlayer().seekTo(position);
        playerHolder.setPlayWhenReady(true);
        if (popup && !PlayerSettings.from(this).isAudioOnly())
            showPopup();
    }

    /**
     * The player screen is open again: the video leaves the popup and is no longer audio-only.
     */
    public void onPlayerOpened() {
        PlayerSettings.from(this).setAudioOnly(false);
        removePopup();
    }

    public void savePlaybackState(long position, boolean popup) {
        // Stores the position passed in, not the player's own position; updateProgress is the
        // method that reads the player.
        playbackManager.position = position;
        playbackManager.playWhenReady = playerHolder.isPlayWhenReady();
        if (popup)
            showPopup();
    }

    public void updateProgress() {
        if (getPlayer() != null)
            playbackManager.position = getPlayer().getCurrentPosition();
    }

    public void pause() {
        playerHolder.setPlayWhenReady(false);
    }

    public void stop() {
        removePopup();
        pause();
    }

    public boolean isPlaying() {
        // Buffering or an ended track reads as not playing, even while play is requested.
        return playerHolder.isPlayWhenReady() && getPlayer().getPlaybackState() == Player.STATE_READY;
    }

    /**
     * The index of the current item in the playlist, -1 when it is not there.
     */
    public int getCurrentPosition() {
        // indexOf compares with equals, so an equal copy of the current item counts as found.
        return playbackManager.playlist.indexOf(playbackManager.currentMedia);
    }

    /**
     * Handles the transport actions of PlaybackManager: toggle pause, next and previous.
     */
    public void sendAction(String action) {
        if (action.endsWith(".togglepause")) {
            playerHolder.setPlayWhenReady(!playerHolder.isPlayWhenReady());
            return;
        }
        // Any action that ends in neither .togglepause nor .next steps backward.
        int index = moveIndex(getCurrentPosition(), action.endsWith(".next") ? 1 : -1);
        // -1 means there is no item in that direction, so the current item and the player stay as
        // they are.
        if (index < 0)
            return;
        playbackManager.currentMedia = playbackManager.playlist.get(index);
        playerHolder.prepare(true, true);
    }

    /**
     * The playlist index a step lands on: any other item in shuffle mode, the same item in repeat
     * one (1), wrapping round in repeat all (2), and -1 past either end with repeat off (0).
     */
    private int moveIndex(int current, int step) {
        int size = playbackManager.playlist.size();
        if (getPlayer().getShuffleModeEnabled() && size > 1)
            return (current + 1 + new Random().nextInt(size - 1)) % size;
        if (getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE)
            return current;
        int index = current + step;
        if (getPlayer().getRepeatMode() == Player.REPEAT_MODE_ALL)
            return (index + size) % size;
        // Stepping back from 0 gives -1, which is below size and so comes back as -1 too.
        return index < size ? index : -1;
    }

    private void showPopup() {
        if (popupView != null)
            return;
        FrameLayout frame = new FrameLayout(this);
        PlayerView playerView = new PlayerView(this, null);
        playerView.setPlayer(getPlayer());
        frame.addView(playerView);
        ImageView close = new ImageView(this);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // The close button removes the overlay and pauses playback, but leaves the service
        // running.
        close.setOnClickListener(v -> stop());
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        // The overlay is half the screen width at 16:9, so a 1080 px wide screen gives 540 by 303.
        // FLAG_NOT_FOCUSABLE leaves key input with the window behind, and adding the overlay needs
        // the draw-over-other-apps permission.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 9 / 16,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(frame, params);
        popupView = frame;
    }

    private void removePopup() {
        if (popupView == null)
            return;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(popupView);
        popupView = null;
    }
}
