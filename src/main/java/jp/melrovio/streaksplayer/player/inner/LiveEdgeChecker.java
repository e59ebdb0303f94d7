/*
 * Tracks how far a live stream's playback position lags the end of its duration. It tells
 * listeners when playback reaches the live edge, when a rate above 1.0 should be lowered, and when
 * a lowered rate can be restored. Player events start a check, which then reposts itself on the
 * handler at a rate-dependent interval while the stream is live, set to play, and buffering or
 * ready. The thresholds follow the target latency, the playback rate and the observed video
 * segment length, and are refreshed from parameter and load events. Release stops polling and
 * detaches every listener.
 */
package jp.melrovio.streaksplayer.player.inner;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

import jp.melrovio.streaksplayer.ext.analytics.AnalyticsListener;
import jp.melrovio.streaksplayer.ext.common.Timeline2;
import jp.melrovio.streaksplayer.ext.source.LoadEventInfo;
import jp.melrovio.streaksplayer.ext.source.MediaLoadData;
import jp.melrovio.streaksplayer.monitor.RateChangeListener;
import jp.melrovio.streaksplayer.player.PlayerWrapper;

public class LiveEdgeChecker implements AnalyticsListener, RateChangeListener {

    public static final String TAG = "LiveEdgeChecker";
    private final PlayerWrapper player;
    private final Runnable checkRunnable;
    private final Handler handler;
    private onReachLiveEdgeListener reachLiveEdgeListener;
    private NeedSpeedDownListener speedDownListener;
    private LiveEdgeChecker.CanResetRateListener canResetRateListener;
    /**
     * Latch so the reach-edge listener fires once each time playback enters the edge zone, not on
     * every poll.
     */
    private boolean isAtEdge = false;
    private long targetLatency;
    /**
     * Length of the last accepted video segment in ms; 0 until a qualifying load completes.
     */
    private long segmentDuration;
    /**
     * Cached on timeline changes; it stays C.TIME_UNSET until a non-empty timeline is seen, which
     * makes atLiveEdge return -1.
     */
    private long duration = C.TIME_UNSET;
    private long speedDownThreshold;
    private long liveEdgeThreshold;
    // 0 は保存された速度がないことを示す
    private float savedRate;
    private float currentRate = 1.0f;
    private boolean released = false;

    public LiveEdgeChecker(long targetLatencyMs, @NonNull PlayerWrapper player, @NonNull Handler handler) {
        this.targetLatency = targetLatencyMs;
        this.player = player;
        this.handler = handler;
        player.getVideoPlayer().addAnalyticsListener(this);
        // A single runnable instance is kept so that cancelCheck removes exactly the pending post.
        this.checkRunnable = this::checkLiveEdge;
        updateThresholds();
    }

    public void setOnReachLiveEdgeListener(onReachLiveEdgeListener listener) {
        this.reachLiveEdgeListener = listener;
    }

    public void setNeedSpeedDownListener(NeedSpeedDownListener listener) {
        this.speedDownListener = listener;
    }

    public void setCanResetRateListener(CanResetRateListener listener) {
        this.canResetRateListener = listener;
    }

    /**
     * Returns -1 when the duration or threshold is unknown, 2 when fewer than liveEdgeThreshold ms
     * remain, and 1 otherwise. Example: duration 60000, position 50000, threshold 15000 give
     * remaining 10000, so the result is 2.
     */
    public int atLiveEdge() {

        if (this.duration <= 0 || this.liveEdgeThreshold <= 0) {
            return -1;
        }

        long current = this.player.getCurrentPosition();
        long remaining = this.duration - current;
        return remaining < this.liveEdgeThreshold ? 2 : 1;
    }

    public long getSeekableEnd() {
        if (!this.player.isLive()) {
            return this.player.getDuration();
        } else {
            if (this.duration <= 0) {
                return 0;
            }

            long current = this.player.getCurrentPosition();
            //  liveedgethreshold 以降はシークできないので
            long limit = this.duration - this.liveEdgeThreshold;

            //  currentが、limitより遡っていてもリニアを触ること自体はできる
            return Math.max(current, limit);
        }
    }

    private void checkLiveEdge() {
        // Cancels first so an event-triggered check never leaves a second post queued beside this
        // one.
        this.cancelCheck();

        if (this.canCheck()) {
            long current = this.player.getCurrentPosition();
            long remaining = this.duration - current;

            // ライブエッジ到達チェック
            if (0 < duration) {
                if (atLiveEdge() == 2) {
                    if (!this.isAtEdge) {
                        this.isAtEdge = true;
                        if (null != this.reachLiveEdgeListener) {
                            this.reachLiveEdgeListener.onReachLiveEdge(remaining);
                        }
                    }
                } else {
                    this.isAtEdge = false;
                }

                // While fewer than speedDownThreshold ms remain and the rate is above 1.0, the
                // rate is saved and the listener is called on every poll until the condition ends.
                if (0 < speedDownThreshold && remaining < speedDownThreshold) {
                    if (1.0f < this.currentRate) {
                        this.savedRate = this.currentRate;
                        if (null != this.speedDownListener) {
                            this.speedDownListener.needSpeedDown();
                        }
                    }
                } else if (0.0f != savedRate && savedRate != this.currentRate) {
                    if (remaining > speedDownThreshold * 4) {
                        float rate = this.savedRate;
                        if (null != this.canResetRateListener) {
                            this.canResetRateListener.canResetSpeed(rate);
                        }

                        this.savedRate = 0.0f;
                    }
                }
            }

            // Checked again after the listeners run, since a callback may release the checker or
            // stop playback; in that case no next poll is posted.
            if (this.canCheck()) {
                this.handler.postDelayed(this.checkRunnable, this.computeCheckIntervalMs(this.currentRate));
            }
        }
    }

    /**
     * Polls once per second of media time, clamped to [500, 2000] ms: rate 2.0 gives 500, rate 1.5
     * gives 666, and rate 0.25 gives 4000, clamped to 2000.
     */
    private long computeCheckIntervalMs(float rate) {
        // 配信速度に適用するため、ratio をこの時点で計算
        long targetMsRatio = (long) ((float) 1000 * (1 / rate));

        long lowerLimit = 500;
        long upperLimit = 2000;

        return Math.min(upperLimit, Math.max(lowerLimit, targetMsRatio));
    }

    private boolean canCheck() {
        if (this.released) return false;
        if (this.player.getVideoPlayer() == null) return false;

        int playbackState = this.player.getVideoPlayer().getPlaybackState();

        return this.player.isLive() && this.player.getVideoPlayer().getPlayWhenReady() &&
                (playbackState == Player.STATE_BUFFERING || playbackState == Player.STATE_READY);
    }

    /**
     * Non-live streams zero both thresholds, which turns off edge and speed-down detection.
     * Example with no target latency, 6000 ms segments and rate 1.5: latency 18000,
     * liveEdgeThreshold 27000, speedDownThreshold 7500. With no segment seen yet, the fallback
     * latency is 15000.
     */
    private void updateThresholds() {
        if (!this.player.isLive()) {
            this.liveEdgeThreshold = 0;
            this.speedDownThreshold = 0;
            return;
        }

        this.currentRate = this.player.getRate();

        long effectiveTargetLatency = this.targetLatency;
        if (0 >= effectiveTargetLatency) {
            // latencyの指定がない場合は、segmentDurationが3回はっけんするほどの余裕を持たせる
            if (0 < segmentDuration) {
                effectiveTargetLatency = segmentDuration * (long) 3;
            } else {
                effectiveTargetLatency = 15000;
            }
        }

        this.liveEdgeThreshold = (long) ((float) effectiveTargetLatency * this.currentRate);
        this.speedDownThreshold = (long) ((5f * this.currentRate) * 1000f);
    }

    @Override
    public void onPlaybackStateChanged(@NonNull EventTime eventTime, int state) {
        this.checkLiveEdge();
    }

    @Override
    public void onPlayWhenReadyChanged(@NonNull EventTime eventTime, boolean playWhenReady, int playbackState) {
        this.checkLiveEdge();
    }

    @Override
    public void onPlaybackParametersChanged(@NonNull EventTime eventTime, @NonNull PlaybackParameters playbackParameters) {
        // updateThresholds replaces currentRate with the player's rate again when the stream is
        // live.
        this.currentRate = playbackParameters.speed;
        this.updateThresholds();
    }

    @Override
    public void onLoadCompleted(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo, @NonNull MediaLoadData mediaLoadData) {
        // Only video or default-track media loads with 0 <= start < end update the segment length,
        // and only when it differs from the stored one by more than 1000 ms. Going from 6000 to
        // 6400 is ignored; going from 6000 to 2000 recomputes the thresholds.
        if (mediaLoadData.dataType == C.DATA_TYPE_MEDIA) {
            if (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO || mediaLoadData.trackType == C.TRACK_TYPE_DEFAULT) {
                long start = mediaLoadData.mediaStartTimeMs;
                long end = mediaLoadData.mediaEndTimeMs;
                if (0 <= start && 0 < end && start < end) {
                    long currentSegmentDuration = end - start;
                    if (1000L < Math.abs(currentSegmentDuration - this.segmentDuration)) {
                        this.segmentDuration = currentSegmentDuration;
                        this.updateThresholds();
                    }
                }
            }
        }
    }

    @Override
    public void onTimelineChanged(@NonNull EventTime eventTime, int reason) {
        Timeline2 timeline = eventTime.timeline;
        // Refreshes the duration only for timelines with windows, so an empty timeline keeps the
        // last value.
        if (null != timeline && 0 < timeline.getWindowCount()) {
            this.duration = this.player.getDuration();
        }
    }

    @Override
    public void callSetRate(float rate, long duration) {
        // An explicit rate change drops any saved rate, so no restore is offered afterwards.
        this.savedRate = 0.0f;
    }

    public void release() {
        // Set before cancelling, so a check already running fails canCheck and cannot repost
        // itself.
        this.released = true;
        this.cancelCheck();
        if (null != this.player.getVideoPlayer()) {
            this.player.getVideoPlayer().removeAnalyticsListener(this);
        }

        this.reachLiveEdgeListener = null;
        this.speedDownListener = null;
        this.canResetRateListener = null;
    }

    private void cancelCheck() {
        this.handler.removeCallbacks(this.checkRunnable);
    }

    public interface NeedSpeedDownListener {
        void needSpeedDown();
    }

    public interface CanResetRateListener {
        void canResetSpeed(float rate);
    }

    public interface onReachLiveEdgeListener {
        void onReachLiveEdge(long remainingMs);
    }
}
