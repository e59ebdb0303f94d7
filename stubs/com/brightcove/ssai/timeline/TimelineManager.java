// Stand-in for the Brightcove SSAI plug-in's TimelineManager (com.brightcove.player:android-ssai-plugin, not served): follows the playhead through the
// timeline and tells its listeners when an ad pod starts or ends.
package com.brightcove.ssai.timeline;

import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.ad.Ad;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdPodListener;
import com.brightcove.ssai.player.PlaybackListener;
import com.brightcove.ssai.seek.SeekManager;
import com.brightcove.ssai.timeline.ticker.TickerObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the playhead from ticks, seeks and play events; when a tick's timeline pod differs from
 * the playing one, it swaps pods and tells each listener the old pod ended, then the new one
 * started. The video view is ignored.
 */
public class TimelineManager implements PlaybackListener, TickerObserver {
    private final Timeline timeline;
    private final List<AdPodListener> adPodListeners = new ArrayList<>();
    private AdPod playingAdPod;
    private long playhead;

    public TimelineManager(BaseVideoView videoView, Timeline timeline) {
        this.timeline = timeline;
    }

    public void addAdPodListener(AdPodListener listener) {
        adPodListeners.add(listener);
    }

    public SeekManager.SeekListener getSeekListener() {
        return position -> playhead = position;
    }

    public AdPod getPlayingAdPod() {
        return playingAdPod;
    }

    public Ad<?> getPlayingAd() {
        return playingAdPod == null ? null : playingAdPod.getAdAt(playhead);
    }

    public boolean isPlayingAd() {
        return playingAdPod != null;
    }

    @Override
    public void onTick(long previousPosition, long playheadPosition) {
        playhead = playheadPosition;
        AdPod adPod = timeline.getAdPodAt(playheadPosition);
        if (adPod != playingAdPod) {
            AdPod ended = playingAdPod;
            playingAdPod = adPod;
            for (AdPodListener listener : new ArrayList<>(adPodListeners)) {
                if (ended != null) {
                    listener.onAdPodEnded(ended);
                }
                if (adPod != null) {
                    listener.onAdPodStarted(adPod);
                }
            }
        }
    }

    @Override
    public void onPlay(long playheadPosition) {
        playhead = playheadPosition;
    }

    @Override
    public void onPause(long playheadPosition) {
        playhead = playheadPosition;
    }

    @Override
    public void onComplete(long duration) {
        playhead = duration;
    }

    public void reset() {
        adPodListeners.clear();
        playingAdPod = null;
    }
}
