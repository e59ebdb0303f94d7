// Stand-in for the Brightcove SSAI plug-in's AdBreak (com.brightcove.player:android-ssai-plugin, not served): the ads of one VMAP ad break.
package com.brightcove.ssai.ad;

import java.util.List;

public interface AdBreak {
    long getAbsoluteStartPosition();

    long getAbsoluteEndPosition();

    long getDuration();

    List<Ad<?>> getAds();
}
