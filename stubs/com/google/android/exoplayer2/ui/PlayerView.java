/**
 * Stand-in for ExoPlayer's PlayerView: a plain FrameLayout that takes the player and the resize
 * mode (0 fit, 2 fixed height, 3 fill, 4 zoom); it draws no video.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;
    private int resizeMode;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setResizeMode(int resizeMode) {
        // Only stored, while ExoPlayer's view resizes its content frame by it.
        this.resizeMode = resizeMode;
    }
}
