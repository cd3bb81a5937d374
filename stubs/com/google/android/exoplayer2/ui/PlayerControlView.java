/**
 * Stand-in for ExoPlayer's PlayerControlView: a plain FrameLayout whose controls are its children
 * in the layout. show() shows it and hide() hides it (GONE); each change is reported to the
 * visibility listener.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerControlView extends FrameLayout {
    private Player player;
    private VisibilityListener visibilityListener;

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(Player player) {
        // Only stored, so no child control is wired to the player.
        this.player = player;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    /** Shows the controls. */
    public void show() {
        // Stays shown until hide() is called, while ExoPlayer's view hides itself after its show
        // timeout.
        changeVisibility(VISIBLE);
    }

    /** Hides the controls. */
    public void hide() {
        changeVisibility(GONE);
    }

    private void changeVisibility(int visibility) {
        if (getVisibility() == visibility)
            return;
        setVisibility(visibility);
        if (visibilityListener != null)
            visibilityListener.onVisibilityChange(visibility);
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
