package com.galrito.mxplayer.freevideodownloder;

/**
 * Process-wide flags of the video list screen.
 */
public class AppState {
    /**
     * True while rows are being selected; back and up then clear the selection instead of leaving.
     */
    public static boolean selectionMode = false;
    /**
     * Asks the video list screen to put in a fresh list fragment on its next resume.
     */
    public static boolean needsFragmentReset = false;
}
