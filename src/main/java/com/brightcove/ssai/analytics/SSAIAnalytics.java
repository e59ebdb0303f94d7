/*
 * Builds ad insight records for SSAI playback and emits an "adViewableImpression" event. Listeners
 * for pause, resume, skip and linear-creative click set flags that the per-second timer and the
 * "ad_complete" insight read. getAdPodInsight and getAdInsight record the current pod and ad, and
 * classify the pod as pre, mid or post roll against totalTimelineLength, so setTotalTimelineLength
 * and setIsLive should be called first. startAdInsightTimerTasks starts volume monitoring and a
 * one-second timer that counts play and viewable seconds. finishAdInsightsTimerTasks stops both,
 * and resetAdInsightValues clears the per-ad counters before the next ad.
 */
package com.brightcove.ssai.analytics;

import android.util.Log;
import android.view.View;

import com.brightcove.player.analytics.insights.AdInsight;
import com.brightcove.player.analytics.insights.AdInsightsUtil;
import com.brightcove.player.broadcasts.VolumeChangeMonitor;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.util.Convert;
import com.brightcove.ssai.ad.Ad;
import com.brightcove.ssai.ad.AdBreak;
import com.brightcove.ssai.ad.AdPod;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@ListensFor(events = {
        "adPaused",
        "adResumed",
        "skipAd",
        "clickLinearCreative"
})
@Emits(events = "adViewableImpression")
public class SSAIAnalytics extends AbstractComponent {

    private static final String TAG = "SSAIAnalytics";
    private static final String SSAI_HOST = "ssai";
    private AdPod currentAdPod;
    private Ad<?> currentAd;
    private VolumeChangeMonitor volumeChangeMonitor;
    private int adViewableSeconds = 0;
    // Index reported for the current midroll pod; it starts at 1 and grows after each midroll pod
    // completes, so the first midroll reports 1 and the next reports 2.
    private int midrollPodsCount = 1;
    // Seconds of play counted by the timer, capped at the ad's duration in seconds.
    private double adsAdPlayDuration = 0;
    private long totalTimelineLength = 0;
    private boolean isAdInsightTimerTaskPaused = false;
    private Timer adInsightsTimer;
    private boolean adViewableImpressionTriggered = false;
    private boolean adsAdSkipped = false;
    private boolean adsAdInteraction = false;
    private boolean isLive = false;
    private View adView;

    public SSAIAnalytics(EventEmitter eventEmitter) {
        super(eventEmitter, SSAIAnalytics.class);

        addListener("adPaused", event -> isAdInsightTimerTaskPaused = true);

        addListener("adResumed", event -> isAdInsightTimerTaskPaused = false);

        addListener("skipAd", event -> adsAdSkipped = true);

        addListener("clickLinearCreative", event -> adsAdInteraction = true);
    }

    public synchronized AdInsight getAdPodInsight(String eventName, AdPod adPod) {
        currentAdPod = adPod;
        // Create adsPod insight
        AdInsight.Builder insightBuilder = new AdInsight.Builder()
                .setEventName(eventName)
                .setAdsPodIndex(getAdsPodIndex())
                .setAdsPodAdCount(getAdsPodAdsCount())
                .setAdsPodDuration(AdInsightsUtil.millisToSeconds(currentAdPod.getDuration()))
                .setAdsPodHost(SSAI_HOST)
                .setAdPodType(getCurrentAdPodType())
                .setAdsPodRequestMode(AdInsight.AdsPodRequestMode.ON_LOAD)
                .setAdsPodTimeOffset(getAdsPodTimeOffset());

        // The increment runs after the builder has read the pod index, so the completing pod still
        // reports its own index and only the next midroll sees the larger one.
        if (eventName.equals("ad_mode_complete") && isMidroll()) {
            midrollPodsCount++;
        }

        return insightBuilder.build();
    }

    public synchronized AdInsight getAdInsight(String eventName, AdPod adPod, Ad<?> ad) {
        this.currentAdPod = adPod;
        this.currentAd = ad;

        AdInsight.Builder insightBuilder = new AdInsight.Builder()
                .setEventName(eventName)
                .setAdsAdSystem(currentAd.getAdSystem())
                .setAdsPodIndex(getAdsPodIndex())
                .setAdsAdIndex(getAdsAdIndex())
                .setAdsAdIsci(currentAd.getCreativeAdId())
                .setAdsAdCreativeId(currentAd.getCreativeId())
                .setAdsAdDuration(AdInsightsUtil.millisToSeconds(currentAd.getDuration()))
                .setAdsAdTitle(currentAd.getTitle());

        // NOTE: adsAdAudibleDuration, adsAdSkipped, and adsAdInteraction properties should not
        // be present in any AdInsights other than "ad_complete".
        if (eventName.equals("ad_complete")) {
            // Audible time is the ad duration minus the time the volume monitor saw volume at
            // zero; a negative result is left out of the insight.
            long audibleDuration = getAudibleDuration();
            if (audibleDuration >= 0) {
                insightBuilder.setAdsAdAudibleDuration(AdInsightsUtil.millisToSeconds(audibleDuration));
            }

            if (adsAdPlayDuration >= 0) {
                insightBuilder.setAdsAdPlayDuration(adsAdPlayDuration);
            }

            insightBuilder.setAdsAdSkipped(adsAdSkipped);
            insightBuilder.setAdsAdInteraction(adsAdInteraction);
        }

        // Only a positive whole number of seconds is reported, so a skip offset of -1 (not
        // skippable) is omitted. Example: a skip offset of 5000 becomes 5.0 seconds, then 5.
        Double adSkipOffsetInSeconds = AdInsightsUtil.millisToSeconds(currentAd.getSkipOffset());
        long skipTimeOffset = Convert.toLong(adSkipOffsetInSeconds, -1L);
        if (skipTimeOffset > 0) {
            insightBuilder.setAdsAdSkipTimeOffset(skipTimeOffset);
        }

        return insightBuilder.build();
    }

    // A midroll is a break that starts after position 0 and ends before the end of the timeline; a
    // missing break counts as not midroll.
    private boolean isMidroll() {
        AdBreak adBreak = getCurrentAdBreak();
        if (adBreak == null) {
            return false;
        } else if (adBreak.getAbsoluteStartPosition() <= 0) {
            return false;
        } else {
            return adBreak.getAbsoluteEndPosition() < totalTimelineLength;
        }
    }

    // Returns null for live streams or when no break sits at the pod start. Otherwise 0 means
    // preroll, -1 means postroll (ends at or after the timeline length, for example 600000 to
    // 630000 on a 600000 timeline), and any other value is the running midroll count.
    private Integer getAdsPodIndex() {
        AdBreak currentAdBreak = getCurrentAdBreak();
        if (currentAdBreak == null || isLive) {
            return null;
        } else if (currentAdBreak.getAbsoluteStartPosition() <= 0) {
            return 0;
        } else if (currentAdBreak.getAbsoluteEndPosition() >= totalTimelineLength) {
            return -1;
        } else {
            return midrollPodsCount;
        }
    }

    private int getAdsPodAdsCount() {
        return currentAdPod.getAdBreakList().size();
    }

    // Looks up the break at the pod's own start position; this can be null, and the callers check
    // for that.
    private AdBreak getCurrentAdBreak() {
        long adPodPosition = currentAdPod.getAbsoluteStartPosition();
        return currentAdPod.getAdBreakAt(adPodPosition);
    }

    private AdInsight.AdPodType getCurrentAdPodType() {
        // Live pods are always reported as MID, before any break lookup.
        if (isLive) {
            return AdInsight.AdPodType.MID;
        }

        AdBreak adBreak = getCurrentAdBreak();
        if (adBreak == null) {
            return null;
        } else if (adBreak.getAbsoluteStartPosition() <= 0) {
            return AdInsight.AdPodType.PRE;
        } else if (adBreak.getAbsoluteEndPosition() >= totalTimelineLength) {
            return AdInsight.AdPodType.POST;
        } else {
            return AdInsight.AdPodType.MID;
        }
    }

    private Long getAdsPodTimeOffset() {
        AdBreak currentAdBreak = getCurrentAdBreak();
        if (currentAdBreak != null) {
            return currentAdBreak.getAbsoluteStartPosition();
        }
        return null;
    }

    private int getAdsAdIndex() {
        return getAdsAdIndex(currentAdPod, currentAd);
    }

    // Returns the index of the first break whose ads contain the given ad, or -1 if none does; the
    // match depends on the ad's equals.
    private int getAdsAdIndex(AdPod adPod, Ad<?> ad) {
        AdBreak[] adBreaks = adPod.getAdBreakList().toArray(new AdBreak[0]);

        for (int i = 0; i < adBreaks.length; i++) {
            if (adBreaks[i].getAds().contains(ad)) {
                return i;
            }
        }
        return -1;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setTotalTimelineLength(long totalTimelineLength) {
        this.totalTimelineLength = totalTimelineLength;
    }

    // Created lazily from adView's context, so setAdView must be called before the monitor is
    // first needed.
    private VolumeChangeMonitor getVolumeChangeMonitor() {
        if (volumeChangeMonitor == null) {
            volumeChangeMonitor = new VolumeChangeMonitor(adView.getContext());
        }
        return volumeChangeMonitor;
    }

    private long getAudibleDuration() {
        return currentAd.getDuration() - getVolumeChangeMonitor().getVolumeZeroDuration();
    }

    public void startAdInsightTimerTasks(final AdPod adPod, final Ad<?> ad) {
        getVolumeChangeMonitor().startMonitoring();

        adInsightsTimer = new Timer();
        // A delay of 0 and a period of 1000 make the first tick run immediately and the following
        // ticks run once per second until the timer is cancelled.
        adInsightsTimer.schedule(new TimerTask() {
            AdPod myPod = adPod;
            Ad<?> myAd = ad;

            @Override
            public void run() {
                // Locks the outer instance so the counters do not change while getAdInsight or
                // resetAdInsightValues is running.
                synchronized (SSAIAnalytics.this) {
                    if (!isAdInsightTimerTaskPaused) {
                        emitAdViewableImpressionIfNeeded(myPod, myAd);

                        // Example: for a 15000 ad the limit is 15.0, so the counter stops at 15
                        // even if ticks continue.
                        if (adsAdPlayDuration < AdInsightsUtil.millisToSeconds(myAd.getDuration())) {
                            adsAdPlayDuration += 1;
                        }
                    }
                }
            }
        }, 0, 1000);
    }

    private void emitAdViewableImpressionIfNeeded(AdPod adPod, Ad<?> ad) {
        if (!adViewableImpressionTriggered) {

            if (adView != null) {
                if (AdInsightsUtil.isAdDisplayContainerShown(adView)) {
                    adViewableSeconds++;
                }

                // Viewable seconds are counted only on ticks where the container is shown and are
                // not reset between ticks, so any two such ticks, consecutive or not, fire the
                // event. The flag then keeps it to one event per ad until the values are reset.
                if (adViewableSeconds >= 2) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("adInsights", getAdInsight("ad_viewable_impression", adPod, ad));
                    getEventEmitter().emit("adViewableImpression", properties);

                    adViewableImpressionTriggered = true;
                }
            } else {
                Log.e(TAG, "emitAdViewableImpressionIfNeeded: AdOverlayView is null");
            }
        }
    }

    // Cancels and purges the timer but leaves the counters untouched; resetAdInsightValues clears
    // them separately.
    public void finishAdInsightsTimerTasks() {
        getVolumeChangeMonitor().stopMonitoring();
        if (adInsightsTimer != null) {
            adInsightsTimer.cancel();
            adInsightsTimer.purge();
        }
    }

    // Clears only the per-ad state; midrollPodsCount, the live flag and the timeline length carry
    // over to later pods.
    public synchronized void resetAdInsightValues() {
        adViewableImpressionTriggered = false;
        isAdInsightTimerTaskPaused = false;
        adsAdInteraction = false;
        adsAdSkipped = false;
        adsAdPlayDuration = 0;
        adViewableSeconds = 0;
    }
}
