/*
 * An icon view that never asks its parents to scroll it into view: requestRectangleOnScreen
 * returns false without passing the request up.
 */
package com.galrito.mxplayer.freevideodownloder.customizeUI;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import net.steamcrafted.materialiconlib.MaterialIconView;

public class AONE_NonScrollImageView extends MaterialIconView {

    public AONE_NonScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rect, boolean immediate) {
        return false;
    }
}
