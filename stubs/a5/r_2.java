/** Stand-in for ExoPlayer's MediaSourceEventListener, only for its LoadEventInfo (b_2) and MediaLoadData (c_2). */
package a5;

public interface r_2 {
    final class b_2 {
    }

    final class c_2 {
    }
}
