// Stand-in for the Brightcove SSAI plug-in's Timeline (com.brightcove.player:android-ssai-plugin, not served): the stitched timeline of content and ad
// pods. The ad service is not rebuilt, so the stand-in timeline holds the content only, with no ad pods.
package com.brightcove.ssai.timeline;

import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.timeline.block.TimelineBlock;

import java.util.Collections;
import java.util.List;

public class Timeline {
    public enum Type { STATIC, DYNAMIC }

    private final long contentLength;

    Timeline(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getTotalLength() {
        return contentLength;
    }

    public List<Long> getAdMarkerPositions() {
        return Collections.emptyList();
    }

    public TimelineBlock getTimelineBlockAt(long position) {
        return null;
    }

    public AdPod getAdPodAt(long position) {
        return null;
    }

    public boolean isPlayingAd(long position) {
        return false;
    }
}
