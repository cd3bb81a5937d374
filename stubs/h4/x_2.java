/** Stand-in for ExoPlayer's PlaybackParameters; it carries nothing. */
package h4;

public final class x_2 {
}
