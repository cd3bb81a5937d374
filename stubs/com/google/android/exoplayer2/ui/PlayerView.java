/**
 * Stand-in for ExoPlayer's PlayerView: a plain FrameLayout that takes the player and the resize
 * mode (0 fit, 2 fixed height, 3 fill, 4 zoom); it draws no video.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import h4.a0_2;

public class PlayerView extends FrameLayout {
    private a0_2 player;
    private int resizeMode;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(a0_2 player) {
        this.player = player;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
