/*
 * A custom View that draws a ring and a progress arc sized to the smaller side, and maps touches
 * to a value by their angle around the centre. Both setProgress paths clamp the value and notify
 * the listener only on a real change, with fromUser telling user drags apart from calls in code.
 * setMax re-clamps the current value.
 */
package com.galrito.mxplayer.freevideodownloder.sleeptimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular dial: the arc from the top shows progress of max, the centre shows the value and a
 * sub text. Dragging round the dial sets the progress.
 */
public class AONE_CircularSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int max = 100;
    private String subText = "";
    private OnCircularSeekBarChangeListener listener;

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(AONE_CircularSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(AONE_CircularSeekBar seekBar);

        void onStopTrackingTouch(AONE_CircularSeekBar seekBar);
    }

    public AONE_CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Clamped to 0..max; the listener hears of changes only, as with SeekBar.
     */
    private void setProgress(int value, boolean fromUser) {
        // With max 60, 75 becomes 60 and -5 becomes 0. An unchanged value returns early, with no
        // redraw and no callback.
        value = Math.max(0, Math.min(value, max));
        if (value == progress)
            return;
        progress = value;
        invalidate();
        if (listener != null)
            listener.onProgressChanged(this, progress, fromUser);
    }

    public void setMax(int max) {
        this.max = max;
        // Lowering max below the current value pulls the value down and reports the change as not
        // from the user.
        setProgress(progress);
    }

    public void setSubText(String subText) {
        this.subText = subText;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        // For a 240 px side the stroke is 20 and the oval spans 20 to 220, which keeps the thick
        // line inside the view.
        RectF oval = new RectF(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        // Starts at -90 degrees, the top, and sweeps clockwise; 30 of 60 gives 180 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 5);
        canvas.drawText(String.valueOf(progress), size / 2, size / 2, paint);
        paint.setTextSize(size / 12);
        canvas.drawText(subText, size / 2, size / 2 + size / 8, paint);
    }

    /**
     * The angle from the top, clockwise, picks the progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null)
            listener.onStartTrackingTouch(this);
        // Taking atan2 of the x offset against the upward y offset measures the angle clockwise
        // from the top: a touch right of centre gives 90, and one left of centre gives -90.
        double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
        // Adding 360 and taking the remainder maps -90 to 270, so with max 100 those two touches
        // give 25 and 75.
        setProgress((int) Math.round((angle + 360) % 360 / 360 * max), true);
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null)
            listener.onStopTrackingTouch(this);
        // Returning true claims the whole gesture, so move and up events keep arriving.
        return true;
    }
}
