/** Stand-in for ExoPlayer's Metadata; it carries nothing. */
package w4;

public final class a_2 {
}
