/*
 * Holds the playback state shared by the screens, the player and the service, as one eagerly
 * created instance with public fields. The service field is filled when a screen binds. Until then
 * each method returns without effect or returns a default: -1, null or false. Commands that have
 * no direct service method are sent as action strings through sendAction.
 */
package com.galrito.mxplayer.freevideodownloder;

import com.galrito.mxplayer.freevideodownloder.videoService.AONE_VideoService;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;

import media.MediaGroup;

import model.MediaItem;

public class PlaybackManager {
    private static final PlaybackManager instance = new PlaybackManager();
    public MediaItem currentMedia;
    public AONE_VideoService service;
    public MediaGroup mediaSettings;
    public boolean paused = false;
    /**
     * Milliseconds, written by PlayerHolder.savePlaybackState and read by resumePlayback and
     * showInterstitialThenPlay.
     */
    public long position = 0;
    public boolean playWhenReady = true;
    public boolean buffering = false;
    /**
     * When true, the next service connection in BaseMediaActivity clears this flag, starts
     * playback from 0 and closes that screen.
     */
    public boolean pendingStart = false;
    public ArrayList<MediaItem> playlist = new ArrayList<>();
    public ArrayList<MediaItem> history = new ArrayList<>();
    public boolean locked = false;
    public boolean needsRefresh = false;

    private PlaybackManager() {}

    public static PlaybackManager getInstance() {
        return instance;
    }

    public void pausePlayer() {
        if (this.service == null)
            return;
        service.pause();
    }

    public int getCurrentPosition() {
        // -1 marks that no service is bound yet.
        if (service == null)
            return -1;
        return service.getCurrentPosition();
    }

    /**
     * PlayerHolder.prepare parses the returned path as the media URI; with no current item, a
     * fixed string is returned instead.
     */
    public String getMediaKey() {
        if (currentMedia != null)
            return currentMedia.getPath();
        else
            return "77777777777";
    }

    public SimpleExoPlayer getPlayer() {
        if (service == null)
            return null;
        return service.getPlayer();
    }

    public boolean isPlaying() {
        if (service == null)
            return false;
        return service.isPlaying();
    }

    public void stopPlayer() {
        if (service == null)
            return;
        service.stop();
    }

    public void togglePause() {
        if (service == null)
            return;
        service.sendAction("dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.togglepause");
    }

    /**
     * Background play hands on to the service: it is kept as a started service, so playback
     * outlives the screens.
     */
    public void enableBackgroundPlay() {
        if (service == null)
            return;
        service.startService();
    }

    /**
     * The service is no longer kept started and ends with the last screen bound to it.
     */
    public void disableBackgroundPlay() {
        if (service == null)
            return;
        service.stopSelf();
    }

    public void playNext() {
        if (service == null)
            return;
        service.sendAction("dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.next");
    }

    public void playPrevious() {
        if (service == null)
            return;
        service.sendAction("dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.previous");
    }
}
