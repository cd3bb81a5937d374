/** Stand-in for ExoPlayer's Util, only for its user agent (G). */
package o5;

import android.content.Context;
import android.os.Build;

public final class g0_2 {
    public static String G(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
