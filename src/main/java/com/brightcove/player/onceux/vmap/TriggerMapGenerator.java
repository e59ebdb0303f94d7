package com.brightcove.player.onceux.vmap;

import android.util.SparseArray;

import com.brightcove.iab.common.Extensions;
import com.brightcove.iab.impl.XppBase;
import com.brightcove.iab.ssai.UnicornImpression;
import com.brightcove.iab.vast.Ad;
import com.brightcove.iab.vast.BaseAd;
import com.brightcove.iab.vast.Companion;
import com.brightcove.iab.vast.CompanionAds;
import com.brightcove.iab.vast.Creative;
import com.brightcove.iab.vast.Impression;
import com.brightcove.iab.vast.Linear;
import com.brightcove.iab.vast.Tracking;
import com.brightcove.iab.vast.VAST;
import com.brightcove.iab.vast.VideoClicks;
import com.brightcove.iab.vmap.AdBreak;
import com.brightcove.iab.vmap.AdSegment;
import com.brightcove.iab.vmap.AdSource;
import com.brightcove.iab.vmap.VASTAdData;
import com.brightcove.iab.vmap.VASTData;
import com.brightcove.iab.vmap.VMAP;
import com.brightcove.player.onceux.SegmentDescriptor;
import com.brightcove.player.onceux.Trigger;
import com.brightcove.player.onceux.TriggerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Generates a sparse array of {@linkplain com.brightcove.player.onceux.Trigger trigger} entries keyed by the position in
 * milliseconds.  Each trigger contains at least one entry but may contain multiple if an action i.e. impression, needs
 * to be performed at the same time as another action i.e. dynamic ad segment playback event.
 */
public class TriggerMapGenerator {

    /**
     * This class is used to track the ad break and its stitched position.
     */
    public class Wrapper {
        public AdBreak adBreak;
        public int stitchedPosition;

        private Wrapper() {
            super();
        }

        public AdBreak getAdBreak() {
            return adBreak;
        }

        public int getStitchedPosition() {
            return stitchedPosition;
        }

        public void setAdBreak(AdBreak adBreak) {
            this.adBreak = adBreak;
        }

        public void setStitchedPosition(int stitchedPosition) {
            this.stitchedPosition = stitchedPosition;
        }
    }

    public final String TAG = TriggerMapGenerator.class.getSimpleName();

    public SparseArray<List<Trigger>> triggerMap = new SparseArray<>();

    /**
     * The zone array is keyed by each zone's stitched start in milliseconds, and that key is used
     * directly as a trigger position. The end-of-video trigger reads the last zone, so at least
     * one zone is expected.
     */
    public TriggerMapGenerator(VMAP vmap, SparseArray<SegmentDescriptor> zoneArray, Map<AdBreak, Integer> adBreakMap) {
        Extensions extensions = vmap.getExtensions();
        if (extensions != null) {
            if (extensions.getContentImpressions() != null) {
                // The positions are in seconds without a decimal point.
                List<UnicornImpression> impressionList = extensions.getContentImpressions().getImpressionList();
                for (UnicornImpression impression : impressionList) {
                    // Seconds become milliseconds, so a time of 30 becomes 30000.
                    int position = impression.getTimeAsInt() * 1000;
                    createTrigger(impression, TriggerType.SEND_IMPRESSION, position);
                }
            }
        }

        // Build triggers for each ad segment.
        for (int i = 0; i < zoneArray.size(); i++) {
            SegmentDescriptor zone = zoneArray.valueAt(i);
            if (zone.getType() == SegmentDescriptor.Type.AD) {
                // Add ad segment trigger.
                AdSegment segment = (AdSegment) zone.getBinding();
                // A segment's start trigger is registered before the triggers of its breaks.
                // Triggers at the same position therefore list the segment start first.
                createTrigger(segment, TriggerType.START_AD_SEGMENT, zoneArray.keyAt(i));

                // Process ad breaks.
                @SuppressWarnings("unchecked") List<AdBreak> adBreakList = (List<AdBreak>) segment.getAdWrappers();
                for (AdBreak adBreak : adBreakList) {
                    AdBreak.Type breakType = adBreak.getTypeAsEnum();
                    // Only linear breaks produce triggers. Every other break type adds nothing to
                    // the map.
                    switch (breakType) {
                        case LINEAR: {
                            processLinearAdBreak(adBreak, adBreakMap);
                        }
                        break;

                        default: {
                            String.format("Unsupported  breakType attribute value: %s.  Element ignored.",
                                    adBreak.getBreakType());
                        }
                    }
                }

                // The end trigger goes in after all of the segment's break triggers. At a shared
                // position it follows them. For example, key 60000 with duration 30000 gives
                // 90000.
                createTrigger(segment, TriggerType.END_AD_SEGMENT, zoneArray.keyAt(i) + zone.getDuration());
            }
        }

        // Make sure the dynamic video ends at the stitched video length.
        // Calculate the entire dynamic video duration.
        int lastZoneIndex = zoneArray.size() - 1;
        // SparseArray keys are kept in ascending order, so the last index is the latest zone. Its
        // start plus its duration is where the stitched video ends.
        int position = zoneArray.keyAt(lastZoneIndex) + zoneArray.valueAt(lastZoneIndex).getDuration();
        createTrigger(vmap, TriggerType.END_DYNAMIC_VIDEO, position);
    }

    private void createTrigger(XppBase binding, TriggerType type, int position) {
        registerTrigger(new TriggerImpl(binding, type, position));
    }

    /**
     * VASTData wins over VASTAdData when both are present. START_AD is taken before processInLine
     * and END_AD after it, because processInLine moves the wrapper's position forward by each
     * linear duration. A start of 10000 with a 15000 linear gives END_AD at 25000.
     */
    private void processAdSource(AdBreak binding, Wrapper wrapper) {
        AdSource adSource = binding.getAdSource();

        if (adSource != null) {
            VAST vastBinding = null;
            VASTData vastData = adSource.getVASTData();
            if (vastData != null) {
                vastBinding = vastData.getVAST();
            } else {
                VASTAdData vastAdData = adSource.getVASTAdData();
                if (vastAdData != null) {
                    vastBinding = vastAdData.getVAST();
                }
            }

            if (vastBinding != null) {
                for (Ad ad : vastBinding.getAdList()) {
                    Ad.Type adType = ad.getType();
                    // Only in-line ads are processed.
                    if (adType == Ad.Type.IN_LINE) {
                        createTrigger(ad, TriggerType.START_AD, wrapper.getStitchedPosition());
                        processInLine(ad, wrapper);
                        createTrigger(ad, TriggerType.END_AD, wrapper.getStitchedPosition());
                    }
                }
            }
        }
    }

    /**
     * Add a tracking beacon to the list of triggers.
     * <br>
     * The {@code tracking} object is assumed to be a Linear event and not a Companion event.  Progress events with a
     * negative offset and unsupported events are rejected.
     *
     * @param tracking A reference to a tracking binding object.
     * @param duration The duration the position referenced in milliseconds.
     * @param position The starting position relative to the video segment playback.
     */
    private void processBeacon(Tracking tracking, int duration, int position) {

        // Quartiles use integer division on the linear duration. A duration of 30000 gives offsets
        // of 7500, 15000 and 22500 for the first quartile, midpoint and third quartile.
        switch (tracking.getEventAsEnum()) {
            case COMPLETE: {
                position += duration;
                break;
            }

            case FIRST_QUARTILE: {
                position += duration / 4;
                break;
            }

            case MIDPOINT: {
                position += duration / 2;
                break;
            }

            case THIRD_QUARTILE: {
                // Multiplying before dividing keeps precision. With 10 ms this gives 7, where (10
                // / 4) * 3 would give 6.
                position += duration * 3 / 4;
                break;
            }

            case PROGRESS: {
                // Get the offset position; a negative offset forces a rejection.
                int offset = tracking.getOffsetAsPosition();
                position = offset < 0 ? -1 : position + offset;
                break;
            }

            case CREATIVE_VIEW:
            case START: {
                // Video just starts.  No calculations are necessary.
                break;
            }

            default: {
                // Invalid beacon.  Force a rejection.
                position = -1;
            }
        }

        // Immediate check and rejection if position is < 0.
        if (position > -1) {
            createTrigger(tracking, TriggerType.SEND_TRACKING_BEACON, position);
        }
    }

    private void processCompanionAds(CompanionAds binding, int startPosition, int endPosition) {
        // Companions need a span longer than zero. In processInLine, a companion listed before any
        // linear sees start equal to end and is skipped. A companion listed after a linear takes
        // that linear's span.
        if (endPosition - startPosition > 0) {
            for (Companion companion : binding.getCompanionList()) {
                createTrigger(companion, TriggerType.START_COMPANION, startPosition);
                createTrigger(companion, TriggerType.END_COMPANION, endPosition);
            }
        }
    }

    private void processImpression(Impression binding, Wrapper wrapper) {
        createTrigger(binding, TriggerType.SEND_IMPRESSION, wrapper.getStitchedPosition());
    }

    private void processInLine(Ad binding, Wrapper wrapper) {
        if (binding.getType() == Ad.Type.IN_LINE) {
            // Impressions use the wrapper position from before any linear moves it forward, so
            // they fire at the ad's start.
            BaseAd inLine = binding.getInLine();

            // In-line ads just need to get their impressions sent.
            List<Impression> impressionList = inLine.getImpressionList();
            for (Impression impression : impressionList) {
                processImpression(impression, wrapper);
            }

            int startPosition = wrapper.getStitchedPosition();
            int endPosition = startPosition;
            List<Creative> creativeList = inLine.getCreatives();
            for (Creative creative : creativeList) {
                Creative.Type creativeType = creative.getType();
                switch (creativeType) {
                    case COMPANION_ADS: {
                        processCompanionAds(creative.getCompanionAds(), startPosition, endPosition);
                        break;
                    }

                    case LINEAR: {
                        // Process the linear content.
                        Linear linear = creative.getLinear();

                        // Offset the start and end positions.
                        startPosition = wrapper.getStitchedPosition();
                        // These bounds stay in place for any companion creatives that come later
                        // in the list.
                        endPosition = startPosition + linear.getDurationAsPosition();

                        // Create a trigger for the start of the linear ad segment.
                        createTrigger(linear, TriggerType.START_LINEAR, wrapper.getStitchedPosition());

                        // Submit beacons and clicks.
                        processLinear(linear, wrapper);

                        // Increment the stitch position for the wrapper.
                        wrapper.setStitchedPosition(wrapper.getStitchedPosition() + linear.getDurationAsPosition());

                        // Create a trigger for the end of the linear ad segment.
                        createTrigger(linear, TriggerType.END_LINEAR, wrapper.getStitchedPosition());

                        break;
                    }

                    default: {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Beacons and clicks are only produced for a positive duration. They use the wrapper position
     * before the caller moves it forward, so they line up with the linear's start.
     */
    private void processLinear(Linear binding, Wrapper wrapper) {
        int duration = binding.getDurationAsPosition();
        if (duration > 0) {
            for (Tracking tracking : binding.getTrackingEvents()) {
                processBeacon(tracking, duration, wrapper.getStitchedPosition());
            }
            processVideoClicks(binding, wrapper);
        }
    }

    /**
     * The break's end uses the break's own duration, not the total of its linear durations. The
     * binding must be a key in the map, because a missing entry throws NullPointerException when
     * the value is unboxed to int.
     */
    private void processLinearAdBreak(AdBreak binding, Map<AdBreak, Integer> adBreakMap) {

        // Create a wrapper to hold break configuration information.
        Wrapper wrapper = new Wrapper();
        wrapper.setAdBreak(binding);

        // Set the initial position to the start of the ad segment.
        int position = adBreakMap.get(binding);
        wrapper.setStitchedPosition(position);

        // Create the break start trigger.
        createTrigger(binding, TriggerType.START_AD_BREAK, position);

        // Process the ad source and its children
        processAdSource(binding, wrapper);

        // Create the break end trigger.
        createTrigger(binding, TriggerType.END_AD_BREAK, position + binding.getDuration());
    }

    private void processVideoClicks(Linear binding, Wrapper wrapper) {
        VideoClicks videoClicks = binding.getVideoClicks();
        if (videoClicks != null) {
            // A click trigger needs a click-through or at least one click-tracking URL.
            if (videoClicks.getClickThrough() != null || videoClicks.getClickTrackingList().size() > 0) {
                createTrigger(videoClicks, TriggerType.CLICK_THROUGH_LINEAR, wrapper.getStitchedPosition());
            }
        }
    }

    /**
     * Triggers at the same position are appended in the order they are created. Consumers see them
     * in generation order, for example END_LINEAR of one ad before START_LINEAR of the next.
     */
    private void registerTrigger(Trigger trigger) {
        // Put the new trigger into the map.
        int position = trigger.getStitchedPosition();
        List<Trigger> triggerList = triggerMap.get(position, new ArrayList<Trigger>());
        triggerList.add(trigger);
        // The default list from get is not stored in the map, so putting it back is required for
        // the first trigger at a position.
        triggerMap.put(position, triggerList);
    }

    /**
     * Returns a sparse array of {@linkplain com.brightcove.player.onceux.Trigger triggers}.
     *
     * @return A triggered dictionary.  Triggers are organized first by time, then by possible multiple triggered actions.
     */
    public SparseArray<List<Trigger>> getTriggerMap() {
        return triggerMap;
    }
}
