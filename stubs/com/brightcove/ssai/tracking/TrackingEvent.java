// Stand-in for the Brightcove SSAI plug-in's TrackingEvent (com.brightcove.player:android-ssai-plugin, not served): a VAST tracking URI, with its offset
// for progress events.
package com.brightcove.ssai.tracking;

import java.net.URI;

public final class TrackingEvent {
    private final URI uri;
    private final long offset;
    private final Object raw;

    private TrackingEvent(URI uri, long offset, Object raw) {
        this.uri = uri;
        this.offset = offset;
        this.raw = raw;
    }

    public static TrackingEvent create(URI uri, Object raw) {
        return new TrackingEvent(uri, -1, raw);
    }

    public static TrackingEvent create(URI uri, long offset, Object raw) {
        return new TrackingEvent(uri, offset, raw);
    }
}
