/** Stand-in for ExoPlayer's DefaultBandwidthMeter; it measures nothing. */
package n5;

public final class o_2 {
}
