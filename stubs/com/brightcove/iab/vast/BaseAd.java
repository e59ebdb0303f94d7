// Stand-in for the Brightcove OnceUX plug-in's IAB BaseAd (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.vast;

import java.util.List;

public interface BaseAd {
    List<Impression> getImpressionList();

    List<Creative> getCreatives();
}
