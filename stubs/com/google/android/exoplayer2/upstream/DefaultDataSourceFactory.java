/** Stand-in for ExoPlayer's DefaultDataSourceFactory; the stand-in player reads no data. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
