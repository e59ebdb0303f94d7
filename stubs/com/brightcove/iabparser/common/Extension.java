// Stand-in for the Brightcove SSAI plug-in's IAB parser Extension (com.brightcove.player:android-ssai-plugin, not served): one VMAP or VAST extension.
package com.brightcove.iabparser.common;

import com.brightcove.iabparser.vast.AdVerifications;

public class Extension {
    private final AdVerifications adVerifications;

    public Extension(AdVerifications adVerifications) {
        this.adVerifications = adVerifications;
    }

    public AdVerifications getAdVerifications() {
        return adVerifications;
    }
}
