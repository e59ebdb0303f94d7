// Stand-in for the Brightcove SSAI plug-in's Triggers (com.brightcove.player:android-ssai-plugin, not served): emits tracking events on the event bus.
package com.brightcove.ssai.tracking.timed;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.ssai.ad.Ad;
import com.brightcove.ssai.ad.TrackingType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Triggers {
    private final EventEmitter eventEmitter;

    private Triggers(EventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }

    public static Triggers create(EventEmitter eventEmitter) {
        return new Triggers(eventEmitter);
    }

    /** Whether value lies in (from, to]. */
    public static boolean isValueInBetween(long value, long from, long to) {
        return value > from && value <= to;
    }

    public static void emitTrackingEvent(EventEmitter eventEmitter, List<?> events, Ad<?> ad, TrackingType type) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("trackingEvents", events);
        properties.put("ssaiAd", ad);
        properties.put("vastTrackingType", type);
        eventEmitter.emit("sendTrackingBeacon", properties);
    }
}
