/** Stand-in for ExoPlayer's DefaultBandwidthMeter; it measures nothing. */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
