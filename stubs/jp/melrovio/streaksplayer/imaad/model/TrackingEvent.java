// Stand-in for the STREAKS Player SDK's imaad.model.TrackingEvent (vendor AAR): the events a VAST/VMAP
// Tracking URL is sent on, by their names in the documents.
package jp.melrovio.streaksplayer.imaad.model;

public enum TrackingEvent {
    Impression, creativeView, start, firstQuartile, midpoint, thirdQuartile, complete, mute, unmute, pause,
    rewind, resume, fullscreen, exitFullscreen, expand, collapse, acceptInvitation, close, skip, progress,
    breakStart, breakEnd, error, unknown;

    public static TrackingEvent fromString(String name) {
        for (TrackingEvent event : values()) {
            if (event.name().equals(name)) {
                return event;
            }
        }
        return unknown;
    }
}
