// Stand-in for the Brightcove SSAI plug-in's Click (com.brightcove.player:android-ssai-plugin, not served): a VAST click-through or click-tracking URI.
package com.brightcove.ssai.ad;

import java.net.URI;

public interface Click {
    enum Type { CLICK_THROUGH, CLICK_TRACKING, CUSTOM_CLICK }

    Type getType();

    String getId();

    URI getUri();
}
