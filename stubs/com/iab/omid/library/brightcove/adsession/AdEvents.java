// Stand-in for the IAB Open Measurement SDK in Brightcove's build (shipped in com.brightcove.player:
// android-ssai-plugin, not served): AdEvents. Measurement is an ad service and is not rebuilt: sessions record nothing.
package com.iab.omid.library.brightcove.adsession;

public final class AdEvents {
    private AdEvents() {
    }

    public static AdEvents createAdEvents(AdSession session) {
        return new AdEvents();
    }

    public void loaded() {
    }

    public void impressionOccurred() {
    }
}
