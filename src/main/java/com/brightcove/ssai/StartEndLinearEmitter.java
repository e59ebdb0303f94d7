/*
 * Emits adStarted and startLinear when the playhead enters a linear ad, and endLinear and
 * adCompleted when it leaves one, attaching ad details and ad-insight data from SSAIAnalytics.
 * Ticks from the base class reach a start observer and an end observer that share mIsInLinear:
 * starting is tested only while it is false, and ending only while it is true. The start side
 * records the pod it started in; the end side records the previous tick position and looks up the
 * finished ad there, falling back to the recorded pod. A skipAd event completes the current ad at
 * once, without waiting for a tick.
 */
package com.brightcove.ssai;

import com.brightcove.player.event.Emits;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.Ad;
import com.brightcove.ssai.ad.AdBreak;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.analytics.SSAIAnalytics;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.tracking.timed.Triggers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Emits(events = {"adStarted", "adCompleted", "startLinear", "endLinear"})
@ListensFor(events = {"skipAd", "seekTo"})
class StartEndLinearEmitter extends StartEndEmitter {
    // Set by onStarted and cleared by onAdComplete, or by the seekTo that follows a skip.
    private final AtomicBoolean mIsInLinear = new AtomicBoolean(false);
    private final Timeline mTimeline;
    private final StartLinearObserver mStartLinearObserver = new StartLinearObserver();
    private final EndLinearObserver mEndLinearObserver = new EndLinearObserver();
    // Must be set with setAnalytics before a linear ad starts or ends, since both handlers call it
    // without a null check.
    private SSAIAnalytics ssaiAnalytics;
    // Pod captured at start and used by onAdComplete when the timeline has no pod at
    // lastPlayheadPosition; cleared on completion.
    private AdPod currentAdPod;
    // The previous position of the latest end-side tick, which is a position still inside the
    // ending ad; both tick-driven and skip-driven completion look up the ad here.
    private long lastPlayheadPosition;

    static StartEndLinearEmitter create(final EventEmitter eventEmitter,
                                        final Timeline timeline) {
        Objects.requireNonNull(eventEmitter, "EventEmitter cannot be null");
        Objects.requireNonNull(timeline, "Timeline cannot be null");
        return new StartEndLinearEmitter(eventEmitter, timeline);
    }

    private StartEndLinearEmitter(EventEmitter eventEmitter, Timeline timeline) {
        super(eventEmitter, StartEndLinearEmitter.class);
        mTimeline = timeline;
        // Listeners are registered in the constructor, so a skipAd can complete an ad from the
        // moment the emitter exists.
        setupListener();
    }

    private void setupListener() {
        // A skip completes the ad right away, then the next seekTo clears the flag once more, so a
        // start detected by a tick between the skip and the seek does not leave the emitter marked
        // as inside a linear ad.
        addListener("skipAd", event -> {
            mEndLinearObserver.onAdComplete();
            addOnceListener("seekTo", callbackEvent -> mIsInLinear.set(false));
        });
    }

    // Returns this so it can be chained after create.
    StartEndLinearEmitter setAnalytics(final SSAIAnalytics ssaiAnalytics) {
        this.ssaiAnalytics = ssaiAnalytics;
        return this;
    }

    @Override
    protected StartObserver getStartObserver() {
        return mStartLinearObserver;
    }

    @Override
    protected EndObserver getEndObserver() {
        return mEndLinearObserver;
    }

    @Override
    protected boolean isActive() {
        return mIsInLinear.get();
    }

    private class StartLinearObserver implements StartObserver {

        @Override
        public boolean isStarted(final long previousPosition, final long playheadPosition) {
            // Either the tick crosses a linear ad's first position, or the playhead is already
            // inside a linear ad, e.g. after seeking into one.
            return !isActive() && (startingLinearFromBeginning(previousPosition,
                                                               playheadPosition)
                                       || startingLinearFromMiddle(playheadPosition));
        }

        @Override
        public void onStarted(final long previousPosition, final long playheadPosition) {
            // Re-reads the pod and ad at the playhead rather than relying on the result of
            // isStarted.
            final AdPod adPod = mTimeline.getAdPodAt(playheadPosition);
            if (adPod != null) {
                currentAdPod = adPod;
                final Ad<?> ad = adPod.getAdAt(playheadPosition);
                if (ad != null) {
                    if (ad.isLinear()) {
                        // The analytics timer tasks for the ad start before the events, and the
                        // ad_begin insight goes along in the properties.
                        ssaiAnalytics.startAdInsightTimerTasks(adPod, ad);

                        final Map<String, Object> properties = getAdEventProperties(ad);
                        properties.put("adInsights", ssaiAnalytics
                                .getAdInsight("ad_begin", adPod, ad));

                        // The same properties map object is passed to both events.
                        getEventEmitter().emit("adStarted", properties);
                        getEventEmitter().emit("startLinear", properties);
                    }
                }
            }
            // Set regardless of what the lookup above found.
            mIsInLinear.set(true);
        }

        private boolean startingLinearFromBeginning(long previousPosition,
                                                    long playheadPosition) {
            AdPod adPod = mTimeline.getAdPodAt(playheadPosition);
            if (adPod != null) {
                Ad<?> ad = adPod.getAdAt(playheadPosition);
                if (ad != null && ad.isLinear()) {
                    // Example: a linear ad starting at 10000 and a tick from 9500 to 10200 give
                    // true; non-linear ads never count.
                    return Triggers.isValueInBetween(ad.getAbsoluteStartPosition(), previousPosition,
                                            playheadPosition);
                }
            }
            return false;
        }

        private boolean startingLinearFromMiddle(long playheadPosition) {
            AdPod adPod = mTimeline.getAdPodAt(playheadPosition);
            if (adPod != null) {
                Ad<?> ad = adPod.getAdAt(playheadPosition);
                return mTimeline.isPlayingAd(playheadPosition) && ad != null && ad.isLinear();
            }
            return false;
        }
    }

    private class EndLinearObserver implements EndObserver {

        @Override
        public void onTick(final long previousPosition, final long playheadPosition) {
            // Recorded before the check because onAdComplete takes no positions; it then looks up
            // the ad at the previous position, still inside the ending ad, rather than at the
            // playhead, which may already be past it.
            lastPlayheadPosition = previousPosition;
            if (isEnded(previousPosition, playheadPosition)) {
                onEnded(previousPosition, playheadPosition);
            }
        }

        @Override
        public boolean isEnded(long previousPosition, long playheadPosition) {
            // isActive is tested after the three detectors, so they run on each tick even when no
            // linear ad is active.
            return (isTransitionToContent(previousPosition, playheadPosition)
                        || isTransitionToLinear(previousPosition,
                                                playheadPosition)
                        || isEndOfLastPostRoll(playheadPosition))
                       && isActive();
        }

        @Override
        public void onEnded(final long previousPosition, final long playheadPosition) {
            onAdComplete();
        }

        private void onAdComplete() {
            // Falls back to the pod recorded at start when the timeline has no pod at the last
            // position; the ad is still looked up at that position, so it can be null, and then no
            // events go out.
            AdPod adPod = mTimeline.getAdPodAt(lastPlayheadPosition);
            adPod = adPod != null ? adPod : currentAdPod;
            if (adPod != null) {
                final Ad<?> ad = adPod.getAdAt(lastPlayheadPosition);
                if (ad != null) {
                    if (ad.isLinear()) {
                        // Cancel all the tracking timer tasks
                        ssaiAnalytics.finishAdInsightsTimerTasks();

                        final Map<String, Object> properties = getAdEventProperties(ad);
                        // sendVideoResumed is added only for a pod whose break starts strictly
                        // inside the content.
                        if(isMidRollAd(lastPlayheadPosition)) {
                            properties.put("sendVideoResumed", true);
                        }
                        properties.put("adInsights", ssaiAnalytics
                                .getAdInsight("ad_complete", adPod, ad));

                        // endLinear goes out before adCompleted, both carrying the ad_complete
                        // insight, and the insight values are reset afterwards.
                        getEventEmitter().emit("endLinear", properties);
                        getEventEmitter().emit("adCompleted", properties);
                        ssaiAnalytics.resetAdInsightValues();
                    }
                }
            }
            // State is cleared even when no linear ad was found, so the next start can fire.
            currentAdPod = null;
            mIsInLinear.set(false);
        }

        /**
         * The break checked is the one found at the pod's own start. Example: a break at 0 gives
         * false, a break at 30000 with a content length of 600000 gives true, and a break at or
         * after the content length gives false.
         */
        private boolean isMidRollAd(long playheadPosition) {
            AdPod adPod = mTimeline.getAdPodAt(playheadPosition);
            if(adPod != null) {
                AdBreak adBreak = adPod.getAdBreakAt(adPod.getAbsoluteStartPosition());
                return adBreak != null && adBreak.getAbsoluteStartPosition() > 0 && adBreak.getAbsoluteStartPosition() < mTimeline.getContentLength();
            }
            return false;
        }

        private boolean isTransitionToContent(final long previousPosition,
                                              final long playheadPosition) {
            AdPod adPod = mTimeline.getAdPodAt(previousPosition);
            if (adPod != null) {
                Ad<?> ad = adPod.getAdAt(previousPosition);
                if (ad != null && ad.isLinear()) {
                    // True when the ad's end lies between the two positions, or when the timeline
                    // reports an ad at the previous position but none at the playhead.
                    return Triggers.isValueInBetween(ad.getAbsoluteEndPosition(),
                                            previousPosition,
                                            playheadPosition)
                               || mTimeline.isPlayingAd(previousPosition)
                                      && !mTimeline.isPlayingAd(
                               playheadPosition);
                }
            }
            return false;
        }

        private boolean isTransitionToLinear(final long previousPosition,
                                             final long playheadPosition) {
            final AdPod previousAdPod = mTimeline.getAdPodAt(previousPosition);
            final AdPod currentAdPod = mTimeline.getAdPodAt(playheadPosition);
            if (previousAdPod != null && currentAdPod != null) {
                final Ad<?> previousAd = previousAdPod.getAdAt(previousPosition);
                final Ad<?> currentAd = currentAdPod.getAdAt(playheadPosition);
                // Both ads must be linear, and they count as different when their absolute start
                // positions differ: a tick from 19800 in an ad starting at 5000 to 20100 in an ad
                // starting at 20000 ends the first.
                if (previousAd != null && currentAd != null && previousAd.isLinear()
                        && currentAd.isLinear() && previousAd.getAbsoluteStartPosition()
                                                           != currentAd.getAbsoluteStartPosition()) {
                    return true;
                }
            }
            return false;
        }

        private boolean isEndOfLastPostRoll(final long playheadPosition) {
            AdPod adPod = mTimeline.getAdPodAt(playheadPosition);
            if (adPod != null) {
                Ad<?> ad = adPod.getAdAt(playheadPosition);
                // Fires once the playhead reaches or passes the end of the linear ad the timeline
                // still returns for it.
                return ad != null && ad.isLinear()
                           && playheadPosition >= ad.getAbsoluteEndPosition();
            }
            return false;
        }
    }

    private Map<String, Object> getAdEventProperties(final Ad<?> ad) {
        final Map<String, Object> adEventProperties = new HashMap<>();
        adEventProperties.put("adId", ad.getId());
        adEventProperties.put("adTitle", ad.getTitle());
        adEventProperties.put("vastLinear", ad.getRawCreative());
        // stitchedPosition carries the ad's absolute end position narrowed to an int.
        adEventProperties.put("stitchedPosition", (int) ad.getAbsoluteEndPosition());
        return adEventProperties;
    }
}
