package com.galrito.mxplayer.freevideodownloder;

import android.content.Context;
import android.net.Uri;

import h4.i0_2;

import l5.a_2;
import l5.c_2;

import m4.e_2;

import n5.k_2;
import n5.o_2;
import n5.q_2;

import o5.g0_2;

/**
 * Owns one player per instance, created in the constructor. After release() the player is null,
 * and the null-checked methods then do nothing.
 */
public class PlayerHolder {
    PlaybackManager playbackManager = PlaybackManager.getInstance();
    Context context;
    private i0_2 player;
    private k_2.a_2 sourceFactory;
    private c_2 trackSelector;

    public PlayerHolder(Context context) {
        this.context = context;
        initPlayer();
    }

    private void initPlayer() {
        o_2 bandwidthMeter = new o_2();
        sourceFactory = new q_2(context, g0_2.G(context, context.getString(R.string.app_name)));

        a_2.a_3 videoTrackSelectionFactory = new a_2.a_3(bandwidthMeter);
        trackSelector = new c_2(videoTrackSelectionFactory);

        player = h4.k_2.g(context, trackSelector);
        player.v(true);
    }

    public i0_2 getPlayer() {
        return player;
    }

    public boolean isPlayWhenReady() {
        if (player == null)
            return false;
        return player.h();
    }

    public i0_2 getCurrentPlayer() {
        return player;
    }

    public void savePlaybackState() {
        if (player == null)
            return;
        // Copies position and play state into the shared manager; resumePlayback later reads
        // position from it.
        playbackManager.position = player.N();
        playbackManager.playWhenReady = player.h();
    }

    public void prepare(boolean resetPosition, boolean resetState) {
        e_2 extractorsFactory = new e_2();
        a5.o_2.b_2 mediaSourceFactory = new a5.o_2.b_2(sourceFactory);
        mediaSourceFactory.b(extractorsFactory);
        // The URI is the current media path, or the fallback string when no media is set.
        a5.o_2 mediaSource = mediaSourceFactory.a(Uri.parse(PlaybackManager.getInstance().getMediaKey()));
        // Must not be called after release(), because player is then null.
        player.p0(mediaSource, resetPosition, resetState);
    }

    public void release() {
        if (player != null) {
            player.q0();
            player = null;
            trackSelector = null;
        }
    }

    public void setPlayWhenReady(boolean state) {
        if (player == null)
            return;
        player.v(state);
    }

    public void setRate(float rate) {
        if (player == null)
            return;
        player.x0(rate);
    }
}
