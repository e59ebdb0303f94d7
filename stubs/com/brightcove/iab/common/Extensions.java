// Stand-in for the Brightcove OnceUX plug-in's IAB Extensions (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.common;

import com.brightcove.iab.ssai.BrightcoveSSAI;
import com.brightcove.iab.ssai.ContentImpressions;

public interface Extensions {
    BrightcoveSSAI getBrightcoveSSAI();

    ContentImpressions getContentImpressions();
}
