// Stand-in for the Brightcove SSAI plug-in's Creative (com.brightcove.player:android-ssai-plugin, not served): an ad's main creative and its companions.
package com.brightcove.ssai.ad;

import java.util.List;

final class Creative {
    private final CreativeType<?> type;
    private final List<CreativeType<?>> companions;

    Creative(CreativeType<?> type, List<CreativeType<?>> companions) {
        this.type = type;
        this.companions = companions;
    }
}
