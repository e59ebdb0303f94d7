// Stand-in for the Brightcove SSAI plug-in's TimelineBlock (com.brightcove.player:android-ssai-plugin, not served): the part of the timeline an ad pod takes.
package com.brightcove.ssai.timeline.block;

import com.brightcove.ssai.ad.AdPod;

public interface TimelineBlock {
    AdPod getAdPod();
}
