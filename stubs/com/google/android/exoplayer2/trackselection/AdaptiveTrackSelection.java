/** Stand-in for ExoPlayer's AdaptiveTrackSelection, only for its Factory. */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    public static final class Factory {
        /**
         * The meter is ignored, while ExoPlayer's adaptive selection uses its estimate to pick
         * bitrates.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
