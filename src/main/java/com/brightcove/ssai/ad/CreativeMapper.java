/*
 * Converts the parsed VAST creatives of one ad into a single Creative model. It picks the linear
 * creative and maps its time window, skip offset, tracking events and clicks. Only when a linear
 * creative was found does it also map companions that have a static resource, giving them the
 * linear's window and skip offset. The payload length passed to the constructor caps every linear
 * end position. Parser values named in microseconds, the linear duration and progress offsets, are
 * divided by 1000 to match the positions.
 */
package com.brightcove.ssai.ad;

import com.brightcove.iabparser.vast.BaseClick;
import com.brightcove.iabparser.vast.ClickTracking;
import com.brightcove.iabparser.vast.Companion;
import com.brightcove.iabparser.vast.CompanionAds;
import com.brightcove.iabparser.vast.CompanionClickTracking;
import com.brightcove.iabparser.vast.CustomClick;
import com.brightcove.iabparser.vast.Linear;
import com.brightcove.iabparser.vast.Tracking;
import com.brightcove.iabparser.vast.VideoClicks;
import com.brightcove.player.util.collection.Multimap;
import com.brightcove.player.util.functional.Function2;
import com.brightcove.ssai.tracking.TrackingEvent;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A two-argument function over the parsed creative list and the ad's absolute start position; each
 * instance is bound to one payload length.
 */
class CreativeMapper implements Function2<List<com.brightcove.iabparser.vast.Creative>, Long, Creative> {

    private final static String TAG = CreativeMapper.class.getSimpleName();
    /**
     * Upper bound for the absolute end position of the linear creative; companions inherit the
     * capped end through the linear type.
     */
    private final long mPayloadLength;

    CreativeMapper(long payloadLength) {
        mPayloadLength = payloadLength;
    }

    @Override
    public Creative apply(List<com.brightcove.iabparser.vast.Creative> creatives, Long adAbsoluteStartPosition) {

        // When no linear creative exists the result is UNSUPPORTED with an empty companion list,
        // because companions take their window and skip offset from the linear.
        CreativeType<?> type;
        List<CreativeType<?>> companions = Collections.emptyList();

        Linear linear = findLinearCreative(creatives);
        if (linear == null) {
            type = CreativeType.UNSUPPORTED;
        } else {
            type = mapLinear(linear, adAbsoluteStartPosition);
        }

        if (type != CreativeType.UNSUPPORTED) {
            CompanionAds companionAds = findCompanionAds(creatives);
            if (companionAds != null) {
                companions = mapCompanionAds(companionAds, type);
            }
        }

        return Creatives.create(type, companions);
    }

    /**
     * Scans the whole list without stopping early, so when several linear creatives exist the last
     * one wins; returns null for an empty list or when none is linear.
     */
    private Linear findLinearCreative(List<com.brightcove.iabparser.vast.Creative> creatives) {
        Linear linearCreative = null;
        for (com.brightcove.iabparser.vast.Creative creative : creatives) {
            if (creative.getType() == com.brightcove.iabparser.vast.Creative.Type.LINEAR) {
                linearCreative = creative.getLinear();
            }
        }
        return linearCreative;
    }

    /**
     * Same last-one-wins scan as findLinearCreative, for the companion-ads creative; null when
     * there is none.
     */
    private CompanionAds findCompanionAds(List<com.brightcove.iabparser.vast.Creative> creatives) {
        CompanionAds companionAds = null;
        for (com.brightcove.iabparser.vast.Creative creative : creatives) {
            if (creative.getType() == com.brightcove.iabparser.vast.Creative.Type.COMPANION_ADS) {
                companionAds = creative.getCompanionAds();
            }
        }
        return companionAds;
    }

    private CreativeType<?> mapLinear(Linear linear, long absoluteStartPosition) {
        // Example: a duration of 30,000,000 divided by 1000 gives 30000, on the same scale as the
        // start position.
        long duration = linear.getDurationUs() / 1000;
        long skipOffset = linear.getSkipoffsetAsPosition();
        CreativeClicks clicks = mapVideoClicks(linear.getVideoClicks());

        // The end position is capped at the payload length
        long absoluteEndPosition;
        // Example: start 10000, duration 30000 and payload length 35000 give an end of 35000
        // instead of 40000; start 10000 with duration 20000 gives 30000.
        if (absoluteStartPosition + duration > mPayloadLength) {
            absoluteEndPosition = mPayloadLength;
        } else {
            absoluteEndPosition = absoluteStartPosition + duration;
        }

        return CreativeTypes.createLinear(
                absoluteStartPosition,
                absoluteEndPosition,
                skipOffset,
                mapTrackingEvents(linear.getTrackingEvents()),
                clicks,
                linear);
    }

    /**
     * A null or empty companion list yields the shared immutable empty list; otherwise a new list
     * holds only the companions with a static resource, and it can still end up empty.
     */
    private List<CreativeType<?>> mapCompanionAds(CompanionAds companionAds, CreativeType<?> linear) {
        List<Companion> companions = companionAds.getCompanionList();
        List<CreativeType<?>> result = Collections.emptyList();

        if (companions != null && !companions.isEmpty()) {
            result = new ArrayList<CreativeType<?>>();
            for (Companion companion : companions) {
                if (companion.getStaticResource() != null) {
                    // Each companion reuses the linear's skip offset, start and end, so it is
                    // shown over exactly the span of the linear creative.
                    CreativeType<?> companionCreative = mapCompanion(
                            companion,
                            linear.getSkipOffset(),
                            linear.getAbsoluteStartPosition(),
                            linear.getAbsoluteEndPosition());
                    result.add(companionCreative);
                }
            }
        }

        return result;
    }

    /**
     * The static resource is read without a null check, so callers must pass only companions whose
     * static resource is present, as mapCompanionAds does.
     */
    private CreativeType<?> mapCompanion(Companion companion, long skipOffset, long absoluteStartPosition, long absoluteEndPosition) {
        CreativeType<?> companionCreative = CreativeTypes.createCompanion(
                absoluteStartPosition,
                absoluteEndPosition,
                skipOffset,
                companion.getStaticResource().getTextAsUri(),
                mapTrackingEvents(companion.getTrackingEvents()),
                mapCompanionClicks(companion),
                companion);

        return companionCreative;
    }

    /**
     * Returns null when the companion has no click-through URI, and its tracking clicks are then
     * dropped as well. The click-through itself carries a null id; null tracking entries are
     * skipped.
     */
    private CreativeClicks mapCompanionClicks(Companion companion) {
        CreativeClicks clicks = null;
        URI companionClickThrough = companion.getCompanionClickThroughAsUri();

        if (companionClickThrough != null) {
            Click clickThrough = new ClickBase(Click.Type.CLICK_THROUGH, null, companionClickThrough);
            List<Click> clickTracking = new ArrayList<Click>();

            for (CompanionClickTracking tracking : companion.getCompanionClickTrackingList()) {
                if (tracking != null) {
                    clickTracking.add(mapClick(Click.Type.CLICK_TRACKING, tracking));
                }
            }

            clicks = CreativeClicks.createCompanionClicks(clickThrough, clickTracking);
        }

        return clicks;
    }

    /**
     * Returns null when there are no video clicks or no click-through, so tracking and custom
     * clicks are only kept alongside a click-through. Null entries in either list are skipped.
     */
    private CreativeClicks mapVideoClicks(VideoClicks videoClicks) {
        CreativeClicks clicks = null;
        if (videoClicks != null && videoClicks.getClickThrough() != null) {
            Click clickThrough = mapClick(Click.Type.CLICK_THROUGH, videoClicks.getClickThrough());
            List<Click> clickTracking = new ArrayList<Click>();
            List<Click> customClick = new ArrayList<Click>();

            for (ClickTracking tracking : videoClicks.getClickTrackingList()) {
                if (tracking != null) {
                    clickTracking.add(mapClick(Click.Type.CLICK_TRACKING, tracking));
                }
            }
            for (CustomClick custom : videoClicks.getCustomClick()) {
                if (custom != null) {
                    customClick.add(mapClick(Click.Type.CUSTOM_CLICK, custom));
                }
            }

            clicks = CreativeClicks.createVideoClicks(clickThrough, clickTracking, customClick);
        }

        return clicks;
    }

    /**
     * Copies the id and URI of any parser click into a ClickBase of the requested type.
     */
    private Click mapClick(Click.Type type, BaseClick click) {
        String id = click.getId();
        URI uri = click.getTextAsUri();
        return new ClickBase(type, id, uri);
    }

    /**
     * Groups events by tracking type; entries without a URI are skipped. PROGRESS entries also
     * need an offset other than -1 and keep it divided by 1000, for example 5,000,000 becomes
     * 5000; other types carry no offset.
     */
    private Multimap<TrackingType, TrackingEvent> mapTrackingEvents(List<Tracking> trackingEvents) {
        Multimap<TrackingType, TrackingEvent> events = new Multimap<TrackingType, TrackingEvent>();
        for (Tracking tracking : trackingEvents) {
            TrackingType type = mapTrackingType(tracking.getEventAsEnum());
            if (tracking.getTextAsUri() != null) {
                if (type == TrackingType.PROGRESS) {
                    if (tracking.getOffsetUs() != -1) {
                        events.put(type, TrackingEvent.create(tracking.getTextAsUri(), tracking.getOffsetUs() / 1000, tracking));
                    }
                } else {
                    events.put(type, TrackingEvent.create(tracking.getTextAsUri(), tracking));
                }
            }
        }
        return events;
    }

    /**
     * A one-to-one mapping by name; any parser type not listed falls through with UNSUPPORTED from
     * the initial value.
     */
    private TrackingType mapTrackingType(Tracking.Type type) {
        TrackingType trackingType = TrackingType.UNSUPPORTED;
        switch (type) {
            case UNSUPPORTED:
                trackingType = TrackingType.UNSUPPORTED;
                break;
            case CREATIVE_VIEW:
                trackingType = TrackingType.CREATIVE_VIEW;
                break;
            case START:
                trackingType = TrackingType.START;
                break;
            case FIRST_QUARTILE:
                trackingType = TrackingType.FIRST_QUARTILE;
                break;
            case MIDPOINT:
                trackingType = TrackingType.MIDPOINT;
                break;
            case THIRD_QUARTILE:
                trackingType = TrackingType.THIRD_QUARTILE;
                break;
            case COMPLETE:
                trackingType = TrackingType.COMPLETE;
                break;
            case PROGRESS:
                trackingType = TrackingType.PROGRESS;
                break;
            case PAUSE:
                trackingType = TrackingType.PAUSE;
                break;
            case RESUME:
                trackingType = TrackingType.RESUME;
                break;
            case SKIP:
                trackingType = TrackingType.SKIP;
                break;
            case FULLSCREEN:
                trackingType = TrackingType.FULLSCREEN;
                break;
            case EXIT_FULLSCREEN:
                trackingType = TrackingType.EXIT_FULLSCREEN;
                break;
        }
        return trackingType;
    }
}
