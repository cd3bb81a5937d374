/** Stand-in for ExoPlayer's AdaptiveTrackSelection, only for its Factory (a_3). */
package l5;

public final class a_2 {
    public static final class a_3 {
        public a_3(n5.o_2 bandwidthMeter) {
        }
    }
}
