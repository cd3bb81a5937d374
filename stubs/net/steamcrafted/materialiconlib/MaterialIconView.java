/**
 * Stand-in for materialiconlib's MaterialIconView: an ImageView that shows the icon value set with
 * setIcon as a white text glyph in place of its image, and names it in its content description.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MaterialDrawableBuilder.IconValue icon;

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        setImageDrawable(null);
        setContentDescription(icon.name());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon == null)
            return;
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText(icon.glyph, getWidth() / 2f, (getHeight() + paint.getTextSize() * 0.7f) / 2f, paint);
    }
}
