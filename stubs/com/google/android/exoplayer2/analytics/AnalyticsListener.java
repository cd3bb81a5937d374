/**
 * Stand-in for ExoPlayer's AnalyticsListener and its EventTime. The stand-in player calls only
 * onAudioSessionId, after each prepare.
 */
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    /**
     * Empty here, while ExoPlayer's EventTime holds the event's times and timeline.
     */
    final class EventTime {
    }

    default void onAudioSessionId(EventTime eventTime, int audioSessionId) {
    }
}
