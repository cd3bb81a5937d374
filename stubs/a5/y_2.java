/** Stand-in for ExoPlayer's TrackGroupArray; it carries nothing. */
package a5;

public final class y_2 {
}
