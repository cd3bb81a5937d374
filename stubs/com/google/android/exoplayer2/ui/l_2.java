/**
 * Stand-in for ExoPlayer's TimeBar interface and its scrub listener (a_2): g on scrub start, a on
 * each move, f on stop (with whether the scrub was cancelled); positions in ms.
 */
package com.google.android.exoplayer2.ui;

public interface l_2 {
    interface a_2 {
        void g(l_2 timeBar, long position);

        void a(l_2 timeBar, long position);

        void f(l_2 timeBar, long position, boolean canceled);
    }
}
