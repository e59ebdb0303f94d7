// Stand-in for the Brightcove SSAI plug-in's Creatives (com.brightcove.player:android-ssai-plugin, not served).
package com.brightcove.ssai.ad;

import java.util.List;

final class Creatives {
    private Creatives() {
    }

    static Creative create(CreativeType<?> type, List<CreativeType<?>> companions) {
        return new Creative(type, companions);
    }
}
