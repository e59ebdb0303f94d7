// Stand-in for the Brightcove SSAI plug-in's LiveVideoOrchestrator (com.brightcove.player:android-ssai-plugin, not served): for a live SSAI stream it would
// refresh the VMAP and the overlay and tracking settings. Live SSAI is not rebuilt: it keeps the listeners it is
// given and reports nothing.
package com.brightcove.ssai.live;

import android.util.Pair;

import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.data.model.SSAIWrapper;
import com.brightcove.ssai.data.source.SSAICallback;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.tracking.timed.TimedTracker;
import com.brightcove.ssai.ui.UIManager;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoOrchestrator {
    private final List<UIManager> adOverlayConfigListeners = new ArrayList<>();
    private final List<TimedTracker> trackingConfigListeners = new ArrayList<>();

    public LiveVideoOrchestrator(BaseVideoView videoView, Video video, SSAICallback<Pair<SSAIWrapper, Timeline>> callback) {
    }

    public void addAdOverlayConfigListener(UIManager listener) {
        adOverlayConfigListeners.add(listener);
    }

    public void addTrackingConfigListener(TimedTracker listener) {
        trackingConfigListeners.add(listener);
    }

    public void removeAllAdOverlayConfigListeners() {
        adOverlayConfigListeners.clear();
    }

    public void removeAllTrackingConfigListeners() {
        trackingConfigListeners.clear();
    }

    public void removeListeners() {
    }
}
