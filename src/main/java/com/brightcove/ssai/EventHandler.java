/*
 * Turns player playback events and ad-pod callbacks into SSAI events. The constructor registers
 * one listener for didPlay, didPause and completed. That listener reads the playhead or duration
 * and passes it to every registered PlaybackListener. While the TimelineManager reports an ad
 * playing, it also emits adPaused or adResumed with the current ad's id and title added. When a
 * pod ends, adBreakCompleted is emitted with the pod's timing and an analytics insight, so
 * setAnalytics must be called before the first onAdPodEnded.
 */
package com.brightcove.ssai;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.ssai.ad.Ad;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.ad.AdPodListener;
import com.brightcove.ssai.analytics.SSAIAnalytics;
import com.brightcove.ssai.player.PlaybackListener;
import com.brightcove.ssai.timeline.TimelineManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Emits(events = {
        "adBreakStarted",
        "adBreakCompleted",
        "adPaused",
        "adResumed"
})

@ListensFor(events = {
        "didPlay",
        "didPause",
        "completed"
})
class EventHandler extends AbstractComponent implements AdPodListener {
    private final TimelineManager mTimelineManager;
    // Held in a HashSet, so adding the same listener twice registers it once, and listeners are
    // called in no fixed order.
    private final Set<PlaybackListener> playbackListeners = new HashSet<>();
    // Composite listener that forwards each playback callback to every listener currently in
    // playbackListeners.
    private final PlaybackListener mPlaybackListener = new PlaybackListener() {
        @Override
        public void onPlay(long playheadPosition) {
            for (PlaybackListener listener : playbackListeners) {
                listener.onPlay(playheadPosition);
            }
        }

        @Override
        public void onPause(long playheadPosition) {
            for (PlaybackListener listener : playbackListeners) {
                listener.onPause(playheadPosition);
            }
        }

        @Override
        public void onComplete(long duration) {
            for (PlaybackListener listener : playbackListeners) {
                listener.onComplete(duration);
            }
        }
    };
    // Stays null until setAnalytics is called; onAdPodEnded dereferences it without a check.
    private SSAIAnalytics analytics;

    private EventListener mPlaybackEventHandler = new EventListener() {
        @Override
        public void processEvent(Event event) {
            long playheadPosition;
            long duration;

            switch (event.getType()) {
                case "didPlay":
                    // The long key wins when present; otherwise the integer property is widened,
                    // so an event carrying only playheadPosition 5000 yields 5000L.
                    playheadPosition = event.properties.containsKey("playheadPositionLong") ? event.getLongProperty("playheadPositionLong") : event.getIntegerProperty("playheadPosition");
                    // Playback listeners are notified before any adResumed event is emitted for
                    // the same play.
                    mPlaybackListener.onPlay(playheadPosition);
                    emitAdResumeEvent(event);
                    break;

                case "didPause":
                    playheadPosition = event.properties.containsKey("playheadPositionLong") ? event.getLongProperty("playheadPositionLong") : event.getIntegerProperty("playheadPosition");
                    mPlaybackListener.onPause(playheadPosition);
                    emitAdPauseEvent(event);
                    break;

                case "completed":
                    // Uses the same long-first fallback as the playhead, reading durationLong,
                    // then duration.
                    duration = event.properties.containsKey("durationLong") ? event.getLongProperty("durationLong") : event.getIntegerProperty("duration");
                    mPlaybackListener.onComplete(duration);
                    break;
            }
        }
    };

    // One handler serves all three event types and branches on the event type.
    EventHandler(EventEmitter eventEmitter, TimelineManager timelineManager) {
        super(eventEmitter, EventHandler.class);
        mTimelineManager = timelineManager;
        addListener("didPlay", mPlaybackEventHandler);
        addListener("didPause", mPlaybackEventHandler);
        addListener("completed", mPlaybackEventHandler);
    }

    @Override
    public void onAdPodStarted(AdPod adPod) {
        // No event is emitted when an ad pod starts.
    }

    // Returns this so the call can be chained after construction.
    EventHandler setAnalytics(SSAIAnalytics analytics) {
        this.analytics = analytics;
        return this;
    }

    @Override
    public void removeListeners() {
        super.removeListeners();
        // Clears the playback listeners as well, so none of them is called after teardown.
        removeAllPlaybackListeners();
    }

    @Override
    public void onAdPodEnded(AdPod adPod) {
        Map<String, Object> properties = getAnalyticsProperties(adPod);
        // The insight map is stored under the adInsights key next to the pod's timing properties.
        Map<String, String> adInsight = analytics.getAdPodInsight("ad_mode_complete", adPod);
        properties.put("adInsights", adInsight);
        eventEmitter.emit("adBreakCompleted", properties);
    }

    public void addPlaybackListener(PlaybackListener listener) {
        this.playbackListeners.add(listener);
    }

    public void removePlaybackListener(PlaybackListener listener) {
        this.playbackListeners.remove(listener);
    }

    public void removeAllPlaybackListeners() {
        this.playbackListeners.clear();
    }

    private void emitAdPauseEvent(Event pause) {
        // A pause during content emits nothing here; only ad playback produces adPaused.
        if (mTimelineManager.isPlayingAd()) {
            eventEmitter.emit("adPaused", copyPropertiesAndAppendAdInfo(pause.properties));
        }
    }

    private void emitAdResumeEvent(Event play) {
        if (mTimelineManager.isPlayingAd()) {
            eventEmitter.emit("adResumed", copyPropertiesAndAppendAdInfo(play.properties));
        }
    }

    private Map<String, Object> copyPropertiesAndAppendAdInfo(Map<String, Object> sourceProperties) {
        // Copies the event's map so the added ad keys never change the original event's
        // properties; if no ad is found, the copy is returned without them.
        Map<String, Object> properties = new HashMap<>(sourceProperties);
        Ad ad = mTimelineManager.getPlayingAd();
        if (ad != null) {
            properties.put("adId", ad.getId());
            properties.put("adTitle", ad.getTitle());
        }
        return properties;
    }

    private Map<String, Object> getAnalyticsProperties(AdPod adPod) {
        Map<String, Object> properties = new HashMap<>();
        // Duration is stored in both int and long form, so a consumer reading either key gets a
        // value; the int cast keeps only the low 32 bits of the long.
        properties.put("duration", (int) adPod.getDuration());
        properties.put("durationLong", adPod.getDuration());
        // The playhead is always reported as 0 in both int and long forms.
        properties.put("playheadPosition", 0);
        properties.put("playheadPositionLong", 0L);
        // The pod's absolute start position goes in as an int only, with no long counterpart.
        properties.put("stitchedPosition", (int) adPod.getAbsoluteStartPosition());
        properties.put("adPod", adPod);

        return properties;
    }
}
