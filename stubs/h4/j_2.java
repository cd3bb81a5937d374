/** Stand-in for ExoPlayer's ExoPlaybackException; the stand-in player never raises it. */
package h4;

public class j_2 extends Exception {
}
