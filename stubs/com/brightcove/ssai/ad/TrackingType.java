// Stand-in for the Brightcove SSAI plug-in's TrackingType (com.brightcove.player:android-ssai-plugin, not served): the VAST tracking events.
package com.brightcove.ssai.ad;

public enum TrackingType {
    UNSUPPORTED, CREATIVE_VIEW, START, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETE, PROGRESS, PAUSE, RESUME,
    SKIP, FULLSCREEN, EXIT_FULLSCREEN, CLICK_TRACKING
}
