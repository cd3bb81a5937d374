/*
 * A linear layout manager with predictive item animations turned off. It catches an
 * IndexOutOfBoundsException thrown while laying out children.
 */
package com.galrito.mxplayer.freevideodownloder.customizeUI;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AONE_WrapContentLinearLayoutManager extends LinearLayoutManager {

    public AONE_WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The trace is printed and this layout pass is left unfinished; the next layout
            // request runs onLayoutChildren again.
            e.printStackTrace();
        }
    }
}
