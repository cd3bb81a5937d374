/*
 * A grid layout manager with predictive item animations turned off. It swallows an
 * IndexOutOfBoundsException during layout, so when adapter data changes out of step with its
 * notifications, that layout pass is skipped instead of crashing.
 */
package com.galrito.mxplayer.freevideodownloder.customizeUI;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AONE_WrapContentGridLayoutManager extends GridLayoutManager {

    public AONE_WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {}
    }
}
