// Stand-in for the Brightcove SSAI plug-in's VAST parser Tracking (com.brightcove.player:android-ssai-plugin, not served). VAST documents are
// not parsed by the stand-in (ads are not rebuilt); the type is what the plug-in's code reads of one.
package com.brightcove.iabparser.vast;

import java.net.URI;

public interface Tracking {
    enum Type {
        UNSUPPORTED, CREATIVE_VIEW, START, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETE, PROGRESS, PAUSE, RESUME,
        SKIP, FULLSCREEN, EXIT_FULLSCREEN
    }

    Type getEventAsEnum();

    URI getTextAsUri();

    long getOffsetUs();
}
