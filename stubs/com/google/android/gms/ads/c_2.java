/**
 * Stand-in for AdMob's AdListener: A closed, D(errorCode) failed to load, I left the application,
 * J and K the other notices. All do nothing; the stand-in ad only ever calls D.
 */
package com.google.android.gms.ads;

public abstract class c_2 {
    public void A() {
    }

    public void D(int errorCode) {
    }

    public void I() {
    }

    public void J() {
    }

    public void K() {
    }
}
