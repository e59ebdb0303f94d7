// Stand-in for the Brightcove SSAI plug-in's AdPodListener (com.brightcove.player:android-ssai-plugin, not served).
package com.brightcove.ssai.ad;

public interface AdPodListener {
    void onAdPodStarted(AdPod adPod);

    void onAdPodEnded(AdPod adPod);
}
