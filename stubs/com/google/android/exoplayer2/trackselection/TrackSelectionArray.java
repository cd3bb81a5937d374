/** Stand-in for ExoPlayer's TrackSelectionArray; it carries nothing. */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
