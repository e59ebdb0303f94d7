// Stand-in for the Brightcove SSAI plug-in's Ad (com.brightcove.player:android-ssai-plugin, not served): an ad of a pod, in stitched-timeline
// positions. The stand-in timeline has no ads, so nothing implements it beyond the plug-in's slate ad.
package com.brightcove.ssai.ad;

import com.brightcove.ssai.tracking.TrackingEvent;

import java.util.List;

public interface Ad<T> {
    enum Type { LINEAR, NON_LINEAR, COMPANION }

    enum TrackingType { IMPRESSION, ERROR }

    long getAbsoluteStartPosition();

    long getAbsoluteEndPosition();

    long getDuration();

    String getId();

    String getTitle();

    String getAdSystem();

    List<TrackingEvent> getTrackingEvents(TrackingType trackingType);

    List<TrackingEvent> getCreativeTrackingEvents(com.brightcove.ssai.ad.TrackingType trackingType, Type type);

    Object getRawAd();

    Object getRawCreative();

    Object getRawCompanion();

    Category getCategory();

    int getCompanionCount();

    String getCreativeAdId();

    CreativeClicks getCreativeClicks();

    String getCreativeId();

    long getSkipOffset();

    boolean hasCompanions();

    boolean isLinear();
}
