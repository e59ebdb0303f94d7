// Stand-in for the Brightcove SSAI plug-in's TimelineFactory (com.brightcove.player:android-ssai-plugin, not served): the timeline of a processed video.
package com.brightcove.ssai.timeline;

import com.brightcove.ssai.data.model.SSAIWrapper;

public final class TimelineFactory {
    private TimelineFactory() {
    }

    public static Timeline create(SSAIWrapper wrapper) {
        return new Timeline(wrapper.getVideo().getDurationLong());
    }
}
