/*
 * Watches playhead movement against a Timeline of ad pods and emits "startAdBreak" when playback
 * enters an ad break and "endAdBreak" when it leaves one. It also emits "adBreakStarted", with pod
 * details, when the entered break is the first break of its pod. Two observers are supplied to the
 * StartEndEmitter base through getStartObserver and getEndObserver, and each is asked about a pair
 * of previous and current positions. The shared mIsInAdBreak flag makes them alternate: the start
 * observer only reports while inactive and the end observer only while active. setAnalytics must
 * be called before the first break of a pod is entered, because emitModeBegin dereferences the
 * analytics field.
 */
package com.brightcove.ssai;

import com.brightcove.player.event.Emits;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.AdBreak;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.analytics.SSAIAnalytics;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.tracking.timed.Triggers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * StartEndEmitter implementation to emit when ad breaks start and end.
 */
@Emits(events = {"startAdBreak", "endAdBreak", "adBreakStarted"})
@ListensFor(events = {})
class StartEndAdBreakEmitter extends StartEndEmitter {

    // The single piece of state both observers share; it is flipped only after the matching event
    // has been emitted.
    private final AtomicBoolean mIsInAdBreak = new AtomicBoolean(false);
    private final StartAdBreakObserver mStartAdBreakObserver = new StartAdBreakObserver();
    private final EndAdBreakObserver mEndAdBreakObserver = new EndAdBreakObserver();
    private final Timeline mTimeline;
    // Null until setAnalytics is called; emitModeBegin needs it.
    private SSAIAnalytics analytics;

    private StartEndAdBreakEmitter(EventEmitter eventEmitter, Timeline timeline) {
        super(eventEmitter, StartEndAdBreakEmitter.class);
        mTimeline = timeline;
    }

    /**
     * Create an instance of this class.
     *
     * @param eventEmitter emitter
     * @param timeline     timeline
     * @return StartEndAdBreakEmitter
     */
    static StartEndAdBreakEmitter create(EventEmitter eventEmitter,
                                         Timeline timeline) {
        // Fails at creation instead of on the first time update.
        Objects.requireNonNull(eventEmitter, "EventEmitter cannot be null");
        Objects.requireNonNull(timeline, "Timeline cannot be null");
        return new StartEndAdBreakEmitter(eventEmitter, timeline);
    }

    /**
     * Whether this is currently in an ad break or not.
     *
     * @return boolean
     */
    @Override
    protected boolean isActive() {
        return mIsInAdBreak.get();
    }

    /**
     * {@link StartObserver} for ad break events.
     *
     * @return StartObserver
     */
    @Override
    protected StartObserver getStartObserver() {
        return mStartAdBreakObserver;
    }

    /**
     * {@link EndObserver} for ad break events.
     *
     * @return EndObserver
     */
    @Override
    protected EndObserver getEndObserver() {
        return mEndAdBreakObserver;
    }

    // Returns this so the call can be chained onto create.
    StartEndAdBreakEmitter setAnalytics(SSAIAnalytics analytics) {
        this.analytics = analytics;
        return this;
    }

    private class StartAdBreakObserver implements StartObserver {

        @Override
        public boolean isStarted(long previousTime, long currentTime) {
            // A break starts either when its start position falls between the two samples, or when
            // the current time simply lies inside an ad, such as after a seek into the middle of a
            // break; the !isActive guard stops repeated startAdBreak events while the break
            // continues.
            return (startingAdBreakFromBeginning(previousTime, currentTime)
                    || startingAdBreakFromMiddle(currentTime))
                    && !isActive();
        }

        @Override
        public void onStarted(long previousTime, long currentTime) {
            // adBreakStarted goes out before startAdBreak, and only when the entered break is the
            // first one of its pod.
            if (isAdModeBegin(currentTime)) {
                emitModeBegin(currentTime);
            }
            getEventEmitter().emit("startAdBreak");
            // Set after emitting, so startAdBreak listeners still see isActive() as false.
            mIsInAdBreak.set(true);
        }

        private void emitModeBegin(long currentTime) {
            // Not null here, because isAdModeBegin just found a pod at the same time.
            AdPod adPod = mTimeline.getAdPodAt(currentTime);
            Map<String, Object> properties = new HashMap<>();
            // Both int and long variants are provided; the int casts truncate. The playhead is
            // reported as 0 because the pod has just begun.
            properties.put("duration", (int) adPod.getDuration());
            properties.put("durationLong", adPod.getDuration());
            properties.put("playheadPosition", 0);
            properties.put("playheadPositionLong", 0L);
            properties.put("stitchedPosition", (int) adPod.getAbsoluteStartPosition());
            properties.put("adPod", adPod);
            properties.put("adInsights", analytics.getAdPodInsight("ad_mode_begin", adPod));
            getEventEmitter().emit("adBreakStarted", properties);
        }

        // True when the ad break at the given time is the first one of its ad pod.
        private boolean isAdModeBegin(long currentTime) {
            AdPod adPod = mTimeline.getAdPodAt(currentTime);
            if (adPod != null) {
                AdBreak[] adBreaks = adPod.getAdBreakList().toArray(new AdBreak[]{});
                AdBreak adBreak = adPod.getAdBreakAt(currentTime);
                // This is a reference comparison, so it holds only if getAdBreakAt returns the
                // same instance stored in the pod's list; a pod with no breaks gives false.
                if (adBreaks.length > 0 && adBreaks[0] == adBreak) {
                    return true;
                }
            }
            return false;
        }

        private boolean startingAdBreakFromBeginning(long previousTime, long currentTime) {
            AdPod adPod = mTimeline.getAdPodAt(currentTime);
            if (adPod != null) {
                AdBreak adBreak = adPod.getAdBreakAt(currentTime);
                if (adBreak != null) {
                    return Triggers.isValueInBetween(adBreak.getAbsoluteStartPosition(), previousTime, currentTime);
                }
            }
            return false;
        }

        private boolean startingAdBreakFromMiddle(long currentTime) {
            return mTimeline.isPlayingAd(currentTime);
        }
    }

    private class EndAdBreakObserver implements EndObserver {

        @Override
        public boolean isEnded(long previousTime, long currentTime) {
            // A break ends when playback moves into content, when it moves into a different break
            // with no content in between, or when the current time has reached the end of the
            // break found there; the isActive guard ties each end to a prior start.
            return (isTransitionToContent(previousTime, currentTime) || isTransitionToAdBreak(previousTime, currentTime)
                    || isEndOfLastPostRoll(currentTime))
                    && isActive();
        }

        @Override
        public void onEnded(long previousTime, long currentTime) {
            getEventEmitter().emit("endAdBreak");
            // Cleared after emitting, so endAdBreak listeners still see isActive() as true.
            mIsInAdBreak.set(false);
        }

        private boolean isTransitionToContent(long previousTime, long currentTime) {
            AdPod adPod = mTimeline.getAdPodAt(previousTime);
            if (adPod != null) {
                AdBreak adBreak = adPod.getAdBreakAt(previousTime);
                if (adBreak != null) {
                    // Either the previous break's end lies between the samples, or isPlayingAd
                    // flips from true at the previous time to false at the current one.
                    return (Triggers.isValueInBetween(adBreak.getAbsoluteEndPosition(), previousTime, currentTime))
                            || (mTimeline.isPlayingAd(previousTime) && !mTimeline.isPlayingAd(currentTime));
                }
            }
            return false;
        }

        private boolean isTransitionToAdBreak(long previousTime, long currentTime) {
            AdPod previousAdPod = mTimeline.getAdPodAt(previousTime);
            AdPod currentAdPod = mTimeline.getAdPodAt(currentTime);
            if (previousAdPod != null && currentAdPod != null) {
                AdBreak previousAdBreak = previousAdPod.getAdBreakAt(previousTime);
                AdBreak currentAdBreak = currentAdPod.getAdBreakAt(currentTime);
                if (previousAdBreak != null && currentAdBreak != null) {
                    // Breaks are told apart by their absolute start positions, so two breaks with
                    // the same start count as one.
                    return previousAdBreak.getAbsoluteStartPosition() != currentAdBreak
                            .getAbsoluteStartPosition();
                }
            }
            return false;
        }

        private boolean isEndOfLastPostRoll(long currentTime) {
            AdPod adPod = mTimeline.getAdPodAt(currentTime);
            if (adPod != null) {
                AdBreak adBreak = adPod.getAdBreakAt(currentTime);
                if (adBreak != null) {
                    // True only when the break returned for currentTime already has its end at or
                    // before currentTime, such as the last break when playback stops right at its
                    // end.
                    return currentTime >= adBreak.getAbsoluteEndPosition();
                }
            }
            return false;
        }
    }
}
