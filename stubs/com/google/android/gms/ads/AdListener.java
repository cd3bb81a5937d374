/**
 * Stand-in for AdMob's AdListener: onAdClosed, onAdFailedToLoad(errorCode) and
 * onAdLeftApplication. All do nothing; the stand-in ad only ever calls onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
