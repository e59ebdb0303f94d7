// Stand-in for the Brightcove SSAI plug-in's UIManager (com.brightcove.player:android-ssai-plugin, not served): the ad overlay (counters, ad markers on the
// seek bar). The overlay is not rebuilt: it keeps its settings and draws nothing.
package com.brightcove.ssai.ui;

import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdPodListener;
import com.brightcove.ssai.timeline.TimelineManager;

import java.util.List;

public class UIManager implements AdPodListener {
    private AdOverlayConfig adOverlayConfig;

    public UIManager(BaseVideoView videoView, TimelineManager timelineManager) {
    }

    public void onAdOverlayConfigChanged(AdOverlayConfig config) {
        adOverlayConfig = config;
    }

    public void addAdMarkers(List<Long> positions) {
    }

    @Override
    public void onAdPodStarted(AdPod adPod) {
    }

    @Override
    public void onAdPodEnded(AdPod adPod) {
    }

    public void removeListeners() {
    }
}
