/*
 * A Drawable that paints, in white, either a triangle or two bars placed as fractions of its
 * bounds, so it scales to any size. showPlayIcon and showPauseIcon switch the shape. When asked
 * to, they also run an ObjectAnimator on the "alpha" property, which drives setAlpha from 0 to 255
 * over 200 ms.
 */
package com.galrito.mxplayer.freevideodownloder.customizeUI;

import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a play triangle or two pause bars. With animate, the new sign fades in.
 */
public class PlayPauseDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean play = true;

    public PlayPauseDrawable() {
        paint.setColor(Color.WHITE);
    }

    public void showPlayIcon(boolean animate) {
        show(true, animate);
    }

    public void showPauseIcon(boolean animate) {
        show(false, animate);
    }

    private void show(boolean play, boolean animate) {
        this.play = play;
        if (animate)
            ObjectAnimator.ofInt(this, "alpha", 0, 255).setDuration(200).start();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width(), h = b.height();
        if (play) {
            Path path = new Path();
            // For 100 by 100 bounds the triangle runs from (30,20) to (80,50) to (30,80), pointing
            // right.
            path.moveTo(b.left + w * 0.3f, b.top + h * 0.2f);
            path.lineTo(b.left + w * 0.8f, b.top + h * 0.5f);
            path.lineTo(b.left + w * 0.3f, b.top + h * 0.8f);
            path.close();
            canvas.drawPath(path, paint);
        } else {
            // Two bars, each 17 percent of the width, with a gap from 42 to 58 percent.
            canvas.drawRect(b.left + w * 0.25f, b.top + h * 0.2f, b.left + w * 0.42f, b.top + h * 0.8f, paint);
            canvas.drawRect(b.left + w * 0.58f, b.top + h * 0.2f, b.left + w * 0.75f, b.top + h * 0.8f, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // Redraws on every animation frame.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
