// Stand-in for the Brightcove SSAI plug-in's CreativeType (com.brightcove.player:android-ssai-plugin, not served): a linear or companion creative in
// stitched-timeline positions.
package com.brightcove.ssai.ad;

import com.brightcove.player.util.collection.Multimap;
import com.brightcove.ssai.tracking.TrackingEvent;

class CreativeType<T> {
    static final CreativeType<Void> UNSUPPORTED = new CreativeType<>(-1, -1, -1, new Multimap<>(), null, null);

    private final long absoluteStartPosition;
    private final long absoluteEndPosition;
    private final long skipOffset;
    private final Multimap<TrackingType, TrackingEvent> trackingEvents;
    private final CreativeClicks clicks;
    private final T raw;

    CreativeType(long absoluteStartPosition, long absoluteEndPosition, long skipOffset,
                 Multimap<TrackingType, TrackingEvent> trackingEvents, CreativeClicks clicks, T raw) {
        this.absoluteStartPosition = absoluteStartPosition;
        this.absoluteEndPosition = absoluteEndPosition;
        this.skipOffset = skipOffset;
        this.trackingEvents = trackingEvents;
        this.clicks = clicks;
        this.raw = raw;
    }

    long getAbsoluteStartPosition() {
        return absoluteStartPosition;
    }

    long getAbsoluteEndPosition() {
        return absoluteEndPosition;
    }

    long getSkipOffset() {
        return skipOffset;
    }
}
