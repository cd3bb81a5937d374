/** Stand-in for ExoPlayer's Format (a track's format); it carries nothing. */
package h4;

public final class o_2 {
}
