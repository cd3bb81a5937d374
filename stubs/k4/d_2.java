/** Stand-in for ExoPlayer's DecoderCounters; it carries nothing. */
package k4;

public final class d_2 {
}
