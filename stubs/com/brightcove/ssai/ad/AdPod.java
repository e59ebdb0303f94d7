// Stand-in for the Brightcove SSAI plug-in's AdPod (com.brightcove.player:android-ssai-plugin, not served): the ad breaks played together at one
// point of the content.
package com.brightcove.ssai.ad;

import java.util.List;

public interface AdPod {
    long getAbsoluteStartPosition();

    long getAbsoluteEndPosition();

    long getRelativeStartPosition();

    long getDuration();

    List<AdBreak> getAdBreakList();

    AdBreak getAdBreakAt(long position);

    Ad<?> getAdAt(long position);
}
