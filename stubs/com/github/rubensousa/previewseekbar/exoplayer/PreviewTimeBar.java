/**
 * Stand-in for previewseekbar's PreviewTimeBar: a time bar that keeps a position and a duration
 * (ms) and draws the played part. A touch scrubs: it reports start, move and stop to the scrub
 * listeners and preview start, change and stop to the preview listeners, and asks the preview
 * loader for the scrub position.
 */
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.rubensousa.previewseekbar.PreviewLoader;
import com.github.rubensousa.previewseekbar.PreviewView;
import com.google.android.exoplayer2.ui.TimeBar;

import java.util.ArrayList;
import java.util.List;

public class PreviewTimeBar extends View implements TimeBar, PreviewView {
    private final List<TimeBar.OnScrubListener> scrubListeners = new ArrayList<>();
    private final List<PreviewView.OnPreviewChangeListener> previewListeners = new ArrayList<>();
    private final Paint paint = new Paint();
    private PreviewLoader previewLoader;
    private long position;
    private long duration;

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Adds a scrub listener. */
    public void addListener(TimeBar.OnScrubListener listener) {
        scrubListeners.add(listener);
    }

    /** Adds a preview change listener. */
    public void addOnPreviewChangeListener(PreviewView.OnPreviewChangeListener listener) {
        previewListeners.add(listener);
    }

    public void setPreviewLoader(PreviewLoader previewLoader) {
        this.previewLoader = previewLoader;
    }

    public void setPosition(long position) {
        this.position = position;
        invalidate();
    }

    public void setDuration(long duration) {
        this.duration = duration;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || duration <= 0)
            return false;
        // Any touch across the whole view width scrubs, with no padding or touch bounds, while
        // ExoPlayer's DefaultTimeBar starts a scrub only on a touch inside its bar.
        position = Math.max(0, Math.min(duration, (long) (duration * event.getX() / getWidth())));
        invalidate();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                for (TimeBar.OnScrubListener listener : scrubListeners)
                    listener.onScrubStart(this, position);
                for (PreviewView.OnPreviewChangeListener listener : previewListeners)
                    listener.onStartPreview(this, (int) position);
                break;
            case MotionEvent.ACTION_MOVE:
                for (TimeBar.OnScrubListener listener : scrubListeners)
                    listener.onScrubMove(this, position);
                for (PreviewView.OnPreviewChangeListener listener : previewListeners)
                    listener.onPreview(this, (int) position, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (TimeBar.OnScrubListener listener : scrubListeners)
                    listener.onScrubStop(this, position, event.getActionMasked() == MotionEvent.ACTION_CANCEL);
                for (PreviewView.OnPreviewChangeListener listener : previewListeners)
                    listener.onStopPreview(this, (int) position);
                return true;
            default:
                return true;
        }
        if (previewLoader != null)
            previewLoader.loadPreview(position, duration);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only a played and an unplayed line, with no scrubber knob, buffered part or ad
        // markers, all of which DefaultTimeBar draws.
        float y = getHeight() / 2f;
        float played = duration > 0 ? getWidth() * (float) position / duration : 0;
        paint.setColor(Color.GRAY);
        canvas.drawLine(played, y, getWidth(), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(0, y, played, y, paint);
    }
}
