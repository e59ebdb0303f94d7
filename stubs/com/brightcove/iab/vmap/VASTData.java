// Stand-in for the Brightcove OnceUX plug-in's IAB VASTData (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.vmap;

import com.brightcove.iab.vast.VAST;

public interface VASTData {
    VAST getVAST();
}
