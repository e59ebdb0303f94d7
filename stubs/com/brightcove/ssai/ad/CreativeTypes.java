// Stand-in for the Brightcove SSAI plug-in's CreativeTypes (com.brightcove.player:android-ssai-plugin, not served): makes linear and companion creatives.
package com.brightcove.ssai.ad;

import com.brightcove.iabparser.vast.Companion;
import com.brightcove.iabparser.vast.Linear;
import com.brightcove.player.util.collection.Multimap;
import com.brightcove.ssai.tracking.TrackingEvent;

import java.net.URI;

final class CreativeTypes {
    private CreativeTypes() {
    }

    static CreativeType<Linear> createLinear(long start, long end, long skipOffset,
                                             Multimap<TrackingType, TrackingEvent> events, CreativeClicks clicks, Linear linear) {
        return new CreativeType<>(start, end, skipOffset, events, clicks, linear);
    }

    static CreativeType<Companion> createCompanion(long start, long end, long skipOffset, URI resource,
                                                   Multimap<TrackingType, TrackingEvent> events, CreativeClicks clicks, Companion companion) {
        return new CreativeType<>(start, end, skipOffset, events, clicks, companion);
    }
}
