/*
 * Receives a MediaLoader run's outcome: each load calls one of the two methods, posted to the main
 * looper.
 */
package media;

import java.util.ArrayList;

import model.MediaItem;

/**
 * Result of a MediaLoader run, delivered on the main thread.
 */
public interface LoadCallback {
    void onLoaded(ArrayList<MediaItem> videos);

    void onError(Exception exc);
}
