// Stand-in for the Brightcove OnceUX plug-in's IAB ContentImpressions (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.ssai;

import java.util.List;

public interface ContentImpressions {
    List<UnicornImpression> getImpressionList();
}
