/** Stand-in for ExoPlayer's TrackGroupArray; it carries nothing. */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
