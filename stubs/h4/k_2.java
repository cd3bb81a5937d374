/** Stand-in for ExoPlayer's ExoPlayerFactory: makes the stand-in player. */
package h4;

import android.content.Context;

public final class k_2 {
    public static i0_2 g(Context context, l5.c_2 trackSelector) {
        return new i0_2(context);
    }
}
