/** Stand-in for ExoPlayer's DataSource interface, only for its Factory. */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
