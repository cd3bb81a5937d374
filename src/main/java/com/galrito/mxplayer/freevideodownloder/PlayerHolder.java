/*
 * Owns one ExoPlayer, built in the constructor with an adaptive track selector and a data source
 * factory kept for later use. prepare turns PlaybackManager's media key into an extractor source
 * and loads it. savePlaybackState copies the position and play flag back into that singleton.
 * After release the player is gone, and the null-guarded methods do nothing.
 */
package com.galrito.mxplayer.freevideodownloder;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class PlayerHolder {
    PlaybackManager playbackManager = PlaybackManager.getInstance();
    Context context;
    private SimpleExoPlayer player;
    private DataSource.Factory sourceFactory;
    private DefaultTrackSelector trackSelector;

    public PlayerHolder(Context context) {
        this.context = context;
        initPlayer();
    }

    private void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The factory is kept in a field because each prepare builds a new media source from it;
        // the user agent carries the app name.
        sourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)));

        // The bandwidth meter lets the track selector pick tracks from measured throughput.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        // Playback begins as soon as a source is prepared.
        player.setPlayWhenReady(true);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public boolean isPlayWhenReady() {
        if (player == null)
            return false;
        return player.getPlayWhenReady();
    }

    public SimpleExoPlayer getCurrentPlayer() {
        return player;
    }

    public void savePlaybackState() {
        if (player == null)
            return;
        // The position and play flag are stored so that a later resumePlayback restarts at the
        // same point.
        playbackManager.position = player.getCurrentPosition();
        playbackManager.playWhenReady = player.getPlayWhenReady();
    }

    public void prepare(boolean resetPosition, boolean resetState) {
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource.Factory mediaSourceFactory = new ExtractorMediaSource.Factory(sourceFactory);
        mediaSourceFactory.setExtractorsFactory(extractorsFactory);
        // A plain file path parses to a URI without a scheme, which the default data source reads
        // as a local file.
        ExtractorMediaSource mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(PlaybackManager.getInstance().getMediaKey()));
        // resetPosition true starts from the default position rather than the current one;
        // resetState true also drops the old timeline.
        player.prepare(mediaSource, resetPosition, resetState);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    public void setPlayWhenReady(boolean state) {
        if (player == null)
            return;
        player.setPlayWhenReady(state);
    }

    public void setRate(float rate) {
        if (player == null)
            return;
        player.setVolume(rate);
    }
}
