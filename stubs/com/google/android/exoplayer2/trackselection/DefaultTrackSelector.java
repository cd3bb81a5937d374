/** Stand-in for ExoPlayer's DefaultTrackSelector; there is one track and nothing to select. */
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
