/**
 * Stand-in for ExoPlayer's TimeBar interface and its scrub listener: onScrubStart, onScrubMove on
 * each move, onScrubStop (with whether the scrub was cancelled); positions in ms.
 */
package com.google.android.exoplayer2.ui;

public interface TimeBar {
    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }
}
