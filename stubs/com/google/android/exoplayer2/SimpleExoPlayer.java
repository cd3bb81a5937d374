/**
 * Stand-in for ExoPlayer's SimpleExoPlayer: a media engine that decodes nothing. It keeps the
 * source, play/pause, a position that runs with SystemClock while playing, speed, volume, repeat
 * and shuffle modes, and reads the duration from the file's metadata. Playback states: idle,
 * ready once a source is prepared, ended when the position reaches the duration with repeat
 * off (any other repeat mode loops the one source).
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    /** Duration when it cannot be read. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new ArrayList<>();
    private final int audioSessionId;
    private Uri uri;
    private boolean playWhenReady;
    private boolean shuffle;
    private int state = STATE_IDLE;
    private int repeatMode;
    private long duration = TIME_UNSET;
    private long basePosition;
    private long baseTime;
    private float speed = 1f;
    private float volume = 1f;

    SimpleExoPlayer(Context context) {
        this.context = context;
        audioSessionId = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
    }

    /** Prepares the source; like a real engine, its listeners hear of it on the next main-loop turn. */
    public void prepare(ExtractorMediaSource source, boolean resetPosition, boolean resetState) {
        basePosition = resetPosition ? 0 : getCurrentPosition();
        baseTime = SystemClock.elapsedRealtime();
        uri = source.uri;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(context, uri);
            // The duration is read here, on the calling thread, so getDuration() knows it at once,
            // while ExoPlayer reports TIME_UNSET until the media's timeline is known.
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            duration = TIME_UNSET;
        }
        // Jumps straight to ready and ignores resetState, while ExoPlayer passes through buffering
        // and tells its listeners of each state change, which this player never does.
        state = STATE_READY;
        handler.post(() -> {
            for (Player.EventListener listener : new ArrayList<>(listeners))
                listener.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
            for (AnalyticsListener listener : new ArrayList<>(analyticsListeners))
                listener.onAudioSessionId(new AnalyticsListener.EventTime(), audioSessionId);
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        analyticsListeners.clear();
        state = STATE_IDLE;
    }

    @Override
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    /** Sets playWhenReady. */
    public void setPlayWhenReady(boolean playWhenReady) {
        anchor();
        this.playWhenReady = playWhenReady;
    }

    /** Returns playWhenReady. */
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Returns the playback state. */
    public int getPlaybackState() {
        return state == STATE_READY && repeatMode == REPEAT_MODE_OFF && duration > 0 && getCurrentPosition() >= duration
                ? STATE_ENDED : state;
    }

    /** Current position in ms. */
    public long getCurrentPosition() {
        long position = basePosition;
        if (playWhenReady && state == STATE_READY)
            position += (long) ((SystemClock.elapsedRealtime() - baseTime) * speed);
        if (duration > 0 && position >= duration)
            position = repeatMode == REPEAT_MODE_OFF ? duration : position % duration;
        return position;
    }

    /** Content position in ms: the same as getCurrentPosition() without ads. */
    public long getContentPosition() {
        return getCurrentPosition();
    }

    /** Buffered position in ms: nothing is loaded ahead, so the current position. */
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    public long getDuration() {
        return duration;
    }

    /** Seeks to the position in ms. */
    public void seekTo(long position) {
        // No listener hears of the seek, while ExoPlayer reports it as a position discontinuity.
        basePosition = position;
        baseTime = SystemClock.elapsedRealtime();
    }

    /** Sets the speed from the framework's playback params. */
    public void setPlaybackParams(PlaybackParams params) {
        anchor();
        // Only the speed is kept and the pitch in the params is dropped, while ExoPlayer applies
        // both.
        speed = params.getSpeed();
    }

    /** Sets the volume, 0..1. */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** Returns the volume. */
    public float getVolume() {
        return volume;
    }

    /** Sets the repeat mode: off, one or all. */
    public void setRepeatMode(int repeatMode) {
        anchor();
        this.repeatMode = repeatMode;
    }

    /** Returns the repeat mode. */
    public int getRepeatMode() {
        return repeatMode;
    }

    /** Sets shuffle on or off. */
    public void setShuffleModeEnabled(boolean shuffle) {
        this.shuffle = shuffle;
    }

    /** Returns whether shuffle is on. */
    public boolean getShuffleModeEnabled() {
        return shuffle;
    }

    /** Restarts the clock from the current position before a change of rate or mode. */
    private void anchor() {
        basePosition = getCurrentPosition();
        baseTime = SystemClock.elapsedRealtime();
    }
}
