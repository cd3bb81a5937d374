/** Stand-in for ExoPlayer's DefaultDataSourceFactory; the stand-in player reads no data. */
package n5;

import android.content.Context;

public final class q_2 implements k_2.a_2 {
    public q_2(Context context, String userAgent) {
    }
}
