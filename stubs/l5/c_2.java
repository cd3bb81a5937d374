/** Stand-in for ExoPlayer's DefaultTrackSelector; there is one track and nothing to select. */
package l5;

public final class c_2 {
    public c_2(a_2.a_3 trackSelectionFactory) {
    }
}
