/*
 * A single no-argument hook that tells a listener something changed.
 */
package com.galrito.mxplayer.freevideodownloder;

public interface PlayerCallback {
    void onChanged();
}
