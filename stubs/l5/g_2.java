/** Stand-in for ExoPlayer's TrackSelectionArray; it carries nothing. */
package l5;

public final class g_2 {
}
