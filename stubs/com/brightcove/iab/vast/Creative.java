// Stand-in for the Brightcove OnceUX plug-in's IAB Creative (com.brightcove.player:android-onceux-plugin, not served). Only
// the OnceUX copies use it and nothing starts them; the document model is what they read, and no VAST is parsed.
package com.brightcove.iab.vast;

public interface Creative {
    enum Type { LINEAR, NON_LINEAR_ADS, COMPANION_ADS }

    Type getType();

    Linear getLinear();

    CompanionAds getCompanionAds();
}
