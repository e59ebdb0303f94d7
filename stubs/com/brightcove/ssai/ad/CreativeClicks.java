// Stand-in for the Brightcove SSAI plug-in's CreativeClicks (com.brightcove.player:android-ssai-plugin, not served): a creative's click-through and
// tracking clicks.
package com.brightcove.ssai.ad;

import java.util.List;

public final class CreativeClicks {
    private final Click clickThrough;
    private final List<Click> clickTracking;
    private final List<Click> customClicks;

    private CreativeClicks(Click clickThrough, List<Click> clickTracking, List<Click> customClicks) {
        this.clickThrough = clickThrough;
        this.clickTracking = clickTracking;
        this.customClicks = customClicks;
    }

    static CreativeClicks createCompanionClicks(Click clickThrough, List<Click> clickTracking) {
        return new CreativeClicks(clickThrough, clickTracking, java.util.Collections.emptyList());
    }

    static CreativeClicks createVideoClicks(Click clickThrough, List<Click> clickTracking, List<Click> customClicks) {
        return new CreativeClicks(clickThrough, clickTracking, customClicks);
    }
}
