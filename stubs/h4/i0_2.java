/**
 * Stand-in for ExoPlayer's SimpleExoPlayer: a media engine that decodes nothing. It keeps the
 * source, play/pause, a position that runs with SystemClock while playing, speed, volume, repeat
 * and shuffle modes, and reads the duration from the file's metadata. Playback states: 1 idle,
 * 3 ready once a source is prepared, 4 ended when the position reaches the duration with repeat
 * off (any other repeat mode loops the one source).
 */
package h4;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class i0_2 implements a0_2 {
    /** Duration when it cannot be read. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<a0_2.a_2> listeners = new ArrayList<>();
    private final List<i4.b_2> analyticsListeners = new ArrayList<>();
    private final int audioSessionId;
    private Uri uri;
    private boolean playWhenReady;
    private boolean shuffle;
    private int state = 1;
    private int repeatMode;
    private long duration = TIME_UNSET;
    private long basePosition;
    private long baseTime;
    private float speed = 1f;
    private float volume = 1f;

    i0_2(Context context) {
        this.context = context;
        audioSessionId = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).generateAudioSessionId();
    }

    /** Prepares the source; like a real engine, its listeners hear of it on the next main-loop turn. */
    public void p0(a5.o_2 source, boolean resetPosition, boolean resetState) {
        basePosition = resetPosition ? 0 : N();
        baseTime = SystemClock.elapsedRealtime();
        uri = source.uri;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(context, uri);
            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            duration = TIME_UNSET;
        }
        state = 3;
        handler.post(() -> {
            for (a0_2.a_2 listener : new ArrayList<>(listeners))
                listener.I(new a5.y_2(), new l5.g_2());
            for (i4.b_2 listener : new ArrayList<>(analyticsListeners))
                listener.J(new i4.b_2.a_2(), audioSessionId);
        });
    }

    public void q0() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        analyticsListeners.clear();
        state = 1;
    }

    @Override
    public void n(a0_2.a_2 listener) {
        listeners.add(listener);
    }

    public void k0(i4.b_2 listener) {
        analyticsListeners.add(listener);
    }

    /** Sets playWhenReady. */
    public void v(boolean playWhenReady) {
        anchor();
        this.playWhenReady = playWhenReady;
    }

    /** Returns playWhenReady. */
    public boolean h() {
        return playWhenReady;
    }

    /** Returns the playback state. */
    public int p() {
        return state == 3 && repeatMode == 0 && duration > 0 && N() >= duration ? 4 : state;
    }

    /** Current position in ms. */
    public long N() {
        long position = basePosition;
        if (playWhenReady && state == 3)
            position += (long) ((SystemClock.elapsedRealtime() - baseTime) * speed);
        if (duration > 0 && position >= duration)
            position = repeatMode == 0 ? duration : position % duration;
        return position;
    }

    /** Content position in ms: the same as N() without ads. */
    public long P() {
        return N();
    }

    /** Buffered position in ms: nothing is loaded ahead, so the current position. */
    public long x() {
        return N();
    }

    public long getDuration() {
        return duration;
    }

    /** Seeks to the position in ms. */
    public void R(long position) {
        basePosition = position;
        baseTime = SystemClock.elapsedRealtime();
    }

    /** Sets the speed from the framework's playback params. */
    public void u0(PlaybackParams params) {
        anchor();
        speed = params.getSpeed();
    }

    /** Sets the volume, 0..1. */
    public void x0(float volume) {
        this.volume = volume;
    }

    /** Returns the volume. */
    public float n0() {
        return volume;
    }

    /** Sets the repeat mode: 0 off, 1 one, 2 all. */
    public void V0(int repeatMode) {
        anchor();
        this.repeatMode = repeatMode;
    }

    /** Returns the repeat mode. */
    public int a1() {
        return repeatMode;
    }

    /** Sets shuffle on or off. */
    public void j(boolean shuffle) {
        this.shuffle = shuffle;
    }

    /** Returns whether shuffle is on. */
    public boolean H() {
        return shuffle;
    }

    /** Restarts the clock from the current position before a change of rate or mode. */
    private void anchor() {
        basePosition = N();
        baseTime = SystemClock.elapsedRealtime();
    }
}
