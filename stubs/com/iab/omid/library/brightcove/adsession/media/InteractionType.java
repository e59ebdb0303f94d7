// Stand-in for the IAB Open Measurement SDK in Brightcove's build (shipped in com.brightcove.player:
// android-ssai-plugin, not served): InteractionType. Measurement is an ad service and is not rebuilt: sessions record nothing.
package com.iab.omid.library.brightcove.adsession.media;

public enum InteractionType { CLICK }
