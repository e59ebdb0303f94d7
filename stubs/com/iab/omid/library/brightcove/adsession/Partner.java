// Stand-in for the IAB Open Measurement SDK in Brightcove's build (shipped in com.brightcove.player:
// android-ssai-plugin, not served): Partner. Measurement is an ad service and is not rebuilt: sessions record nothing.
package com.iab.omid.library.brightcove.adsession;

public final class Partner {
    private final String name;
    private final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        return new Partner(name, version);
    }
}
