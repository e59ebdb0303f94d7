/*
 * Turns playhead ticks into startAd and endAd events, plus startCompanion and endCompanion for ads
 * with companions, by asking the timeline which ad pod and ad cover the tick's previous and
 * current positions. The base class hands out a start observer and an end observer, and each one
 * decides from a single tick's position pair whether to fire. mIsInAd is the state they share: the
 * start side fires only while it is false and then sets it, and the end side fires only while it
 * is true and then clears it, so starts and ends alternate. currentlyPlayingAd keeps the ad picked
 * at start so the end side can fall back on it.
 */
package com.brightcove.ssai;

import com.brightcove.player.event.Emits;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.Ad;
import com.brightcove.ssai.ad.AdPod;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.tracking.timed.Triggers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@Emits(events = {"startAd", "endAd", "startCompanion", "endCompanion"})
@ListensFor(events = {})
class StartEndAdEmitter extends StartEndEmitter {
    private final StartAdObserver mStartAdObserver = new StartAdObserver();
    private final EndAdObserver mEndAdObserver = new EndAdObserver();
    // Set true after a start emits and false after an end emits; isActive reads it to gate both
    // observers.
    private final AtomicBoolean mIsInAd = new AtomicBoolean(false);
    // Written by the start side's getAd whenever it finds an ad, including during isStarted, and
    // cleared in onEnded, which uses it when no ending ad is found for the tick.
    private Ad<?> currentlyPlayingAd;
    private final Timeline mTimeline;

    // Rejects a null emitter or timeline up front, since every observer call reads the timeline
    // and every emit goes through the emitter.
    static StartEndAdEmitter create(final EventEmitter eventEmitter,
                                    final Timeline timeline) {
        Objects.requireNonNull(eventEmitter, "EventEmitter cannot be null");
        Objects.requireNonNull(timeline, "Timeline cannot be null");
        return new StartEndAdEmitter(eventEmitter, timeline);
    }

    private StartEndAdEmitter(EventEmitter eventEmitter, Timeline timeline) {
        super(eventEmitter, StartEndAdEmitter.class);
        mTimeline = timeline;
    }

    @Override
    protected StartObserver getStartObserver() {
        return mStartAdObserver;
    }

    @Override
    protected EndObserver getEndObserver() {
        return mEndAdObserver;
    }

    @Override
    protected boolean isActive() {
        return mIsInAd.get();
    }

    private class StartAdObserver implements StartObserver {
        @Override
        public boolean isStarted(long previousPosition, long playheadPosition) {
            // isActive is checked first, so while an ad is already running getAd is not called and
            // currentlyPlayingAd is left untouched.
            return !isActive() && getAd(previousPosition, playheadPosition) != null;
        }

        @Override
        public void onStarted(long previousPosition, long playheadPosition) {
            // getAd runs again rather than reusing the result from isStarted, so the emitted ad is
            // the one found for this same position pair.
            final Ad<?> ad = getAd(previousPosition, playheadPosition);
            if (ad != null) {
                // startAd carries only the raw VAST ad; startCompanion follows it and also carries
                // the Ad object itself.
                final Map<String, Object> properties = new HashMap<>();
                properties.put("vastAd", ad.getRawAd());
                getEventEmitter().emit("startAd", properties);
                if (ad.hasCompanions()){
                    final Map<String, Object> companionEventProperties = new HashMap<>();
                    companionEventProperties.put("vastCompanion", ad.getRawCompanion());
                    companionEventProperties.put("ssaiAd", ad);
                    getEventEmitter().emit("startCompanion", companionEventProperties);
                }
                // The flag is set only when an ad was found, and after the events, so a tick with
                // no ad leaves the emitter idle.
                mIsInAd.set(true);
            }
        }

        private Ad<?> getAd(long previousPosition, long playheadPosition) {
            // A start seen by crossing the ad's first position wins over simply being inside an
            // ad; the second case covers ticks that begin partway through an ad, such as after a
            // seek into one.
            final Ad<?> ad = Objects.firstNonNull(startingAdFromBeginning(previousPosition,
                                                         playheadPosition),
                                                  startingAdFromMiddle(playheadPosition));
            if (ad != null) {
                currentlyPlayingAd = ad;
            }
            return ad;
        }

        /**
         * Example: an ad begins at 10000 and a tick moves from 9500 to 10200; the ad found at
         * 10200 has its start between the two positions, so it is returned, while a tick from
         * 10200 to 10700 returns null here.
         */
        private Ad<?> startingAdFromBeginning(long previousPosition, long playheadPosition) {
            final AdPod adPod = mTimeline.getAdPodAt(playheadPosition);
            if (adPod != null) {
                final Ad<?> ad = adPod.getAdAt(playheadPosition);
                if (ad != null && Triggers.isValueInBetween(ad.getAbsoluteStartPosition(),
                                                   previousPosition,
                                                   playheadPosition)) {
                    return ad;
                }
            }
            return null;
        }

        private Ad<?> startingAdFromMiddle(long playheadPosition) {
            // Returns whatever ad the pod holds at the playhead, without looking at the previous
            // position, as long as the timeline reports an ad playing there.
            if (mTimeline.isPlayingAd(playheadPosition)) {
                final AdPod adPod = mTimeline.getAdPodAt(playheadPosition);
                if (adPod != null) {
                    return adPod.getAdAt(playheadPosition);
                }
            }
            return null;
        }
    }

    private class EndAdObserver implements EndObserver {
        @Override
        public boolean isEnded(long previousPosition, long playheadPosition) {
            // Both the flag and an ending ad are required here, so the fallback in onEnded matters
            // only when onEnded is reached without this check having found an ad.
            return isActive() && getEndingAd(previousPosition, playheadPosition) != null;
        }

        @Override
        public void onEnded(long previousPosition, long playheadPosition) {
            Ad<?> ad = getEndingAd(previousPosition, playheadPosition);
            // Falls back to the ad remembered at start when neither position maps the timeline to
            // an ending ad.
            ad = ad != null ? ad : currentlyPlayingAd;
            if (ad != null) {
                // End order mirrors start: endCompanion first, then endAd, and the state is
                // cleared only after both are emitted.
                if (ad.hasCompanions()){
                    final Map<String, Object> companionEventProperties = new HashMap<>();
                    companionEventProperties.put("vastCompanion", ad.getRawCompanion());
                    companionEventProperties.put("ssaiAd", ad);
                    getEventEmitter().emit("endCompanion", companionEventProperties);
                }
                final Map<String, Object> properties = new HashMap<>();
                properties.put("vastAd", ad.getRawAd());
                getEventEmitter().emit("endAd", properties);
                mIsInAd.set(false);
                currentlyPlayingAd = null;
            }
        }

        private Ad<?> getEndingAd(long previousPosition, long playheadPosition) {
            // Java evaluates all three candidates before the call, so each check runs on every end
            // test; an ad giving way to content is preferred, then one ad giving way to another,
            // then the post-roll end.
            return Objects.firstNonNull(isTransitionToContent(previousPosition, playheadPosition),
                                        isTransitionToAd(previousPosition, playheadPosition),
                                        isEndOfLastPostRoll(previousPosition, playheadPosition));
        }

        /**
         * Looks at the ad that covered the previous position; it ends if its end position lies
         * between the two positions, or if the timeline says an ad was playing at the previous
         * position but not at the playhead.
         */
        private Ad<?> isTransitionToContent(final long previousPosition,
                                            final long playheadPosition) {
            AdPod adPod = mTimeline.getAdPodAt(previousPosition);
            if (adPod != null) {
                Ad<?> ad = adPod.getAdAt(previousPosition);
                if (ad != null) {
                    boolean isTransitionToContent = Triggers.isValueInBetween(ad.getAbsoluteEndPosition(),
                                                                     previousPosition,
                                                                     playheadPosition)
                                                        || mTimeline.isPlayingAd(previousPosition)
                                                               && !mTimeline.isPlayingAd(
                                                                   playheadPosition);
                    if (isTransitionToContent) {
                        return ad;
                    }
                }
            }
            return null;
        }

        /**
         * Ads are told apart by absolute start position, not by identity: with one ad at 5000 and
         * the next at 20000, a tick from 19800 to 20100 finds different starts and returns the
         * earlier ad.
         */
        private Ad<?> isTransitionToAd(final long previousPosition, final long playheadPosition) {
            final AdPod previousAdPod = mTimeline.getAdPodAt(previousPosition);
            final AdPod currentAdPod = mTimeline.getAdPodAt(playheadPosition);
            if (previousAdPod != null && currentAdPod != null) {
                final Ad<?> previousAd = previousAdPod.getAdAt(previousPosition);
                final Ad<?> currentAd = currentAdPod.getAdAt(playheadPosition);
                if (previousAd != null && currentAd != null && previousAd.getAbsoluteStartPosition()
                                                                   != currentAd
                                                                          .getAbsoluteStartPosition()) {
                    return previousAd;
                }
            }
            return null;
        }

        /**
         * Both positions must still map to an ad; the previous ad is reported once the playhead
         * has reached or passed the end position of the ad the timeline returns for the playhead,
         * e.g. an ad ending at 30000 with the playhead at 30000.
         */
        private Ad<?> isEndOfLastPostRoll(final long previousPosition,
                                          final long playheadPosition) {
            final AdPod lastAdPod = mTimeline.getAdPodAt(previousPosition);
            final AdPod currentAdPod = mTimeline.getAdPodAt(playheadPosition);
            if (lastAdPod != null && currentAdPod != null) {
                final Ad<?> lastAd = lastAdPod.getAdAt(previousPosition);
                final Ad<?> currentAd = currentAdPod.getAdAt(playheadPosition);
                if (lastAd != null && currentAd != null
                        && playheadPosition >= currentAd.getAbsoluteEndPosition()) {
                    return lastAd;
                }
            }
            return null;
        }
    }
}
