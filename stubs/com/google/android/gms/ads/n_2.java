/**
 * Stand-in for AdMob's InterstitialAd, which never fills: a load (c) reports error code 3 (no
 * fill) to the listener set with d, on the main thread; b() (is loaded) is always false and i()
 * (show) does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class n_2 {
    private c_2 listener;

    public n_2(Context context) {
    }

    /** Sets the ad unit id. */
    public void f(String adUnitId) {
    }

    /** Loads an ad. */
    public void c(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.D(3);
        });
    }

    /** Sets the ad listener. */
    public void d(c_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return false;
    }

    /** Shows the ad. */
    public void i() {
    }
}
