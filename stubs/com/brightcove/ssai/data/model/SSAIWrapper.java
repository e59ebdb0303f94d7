// Stand-in for the Brightcove SSAI plug-in's SSAIWrapper (com.brightcove.player:android-ssai-plugin, not served): a video with the VMAP it was processed with.
package com.brightcove.ssai.data.model;

import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.model.Video;
import com.brightcove.ssai.timeline.Timeline;

public final class SSAIWrapper {
    private final VMAP vmap;
    private final Video video;
    private final Timeline.Type timelineType;

    private SSAIWrapper(VMAP vmap, Video video, Timeline.Type timelineType) {
        this.vmap = vmap;
        this.video = video;
        this.timelineType = timelineType;
    }

    public static SSAIWrapper createWithStaticTimeline(VMAP vmap, Video video) {
        return new SSAIWrapper(vmap, video, Timeline.Type.STATIC);
    }

    public VMAP getVMAP() {
        return vmap;
    }

    public Video getVideo() {
        return video;
    }

    public Timeline.Type getTimelineType() {
        return timelineType;
    }
}
