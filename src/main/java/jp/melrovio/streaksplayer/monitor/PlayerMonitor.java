/*
 * Turns media3 analytics callbacks into monitoring values: buffering start and end, play, pause
 * and resume, seeks, rendition changes, durations, playhead and volume. handleLoaderEvent stores
 * the source and hands analyticsListener to its player, and clearPlatformState passes the same
 * listener to the player's a. Callbacks update the inherited state flags and timers, then
 * handlePlayback and refreshState write timestamps and values into paramBuilder. lastPlaybackState
 * carries the previous playback state between callbacks, so a READY that follows BUFFERING can be
 * marked as canplaythrough. While adBreakActive is set, playback callbacks that arrive while the
 * player is not playing an ad are dropped.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

import java.io.IOException;

import jp.melrovio.streaksplayer.ext.f;
import jp.melrovio.streaksplayer.ext.m;
import jp.melrovio.streaksplayer.ext.analytics.AnalyticsListener;
import jp.melrovio.streaksplayer.ext.common.Format;
import jp.melrovio.streaksplayer.ext.common.g;
import jp.melrovio.streaksplayer.ext.source.LoadEventInfo;
import jp.melrovio.streaksplayer.ext.source.MediaLoadData;
import jp.melrovio.streaksplayer.player.PlayerWrapper;

/**
 * Feeds player analytics callbacks into the Monitor's state, timers and paramBuilder. Every
 * handler returns early until handleLoaderEvent has supplied a source with a player.
 */
public class PlayerMonitor extends Monitor {
    private MonitorLoader.MonitorPlayer videoSource;
    /**
     * State passed to the last onPlaybackChanged call that got past its early returns, 0 until
     * then; onPlaybackStateChanged compares it with BUFFERING before it is overwritten.
     */
    private int lastPlaybackState;
    private final AnalyticsListener analyticsListener = new AnalyticsListener() {
        // Shared by the play-when-ready and playback-state callbacks. It records the ad flag,
        // opens or closes a buffering span, runs handlePlayback, and only then stores the new
        // state.
        private void onPlaybackChanged(boolean playWhenReady, int state) {
            if (videoSource == null
                    || videoSource.getVideoPlayer() == null
            ) {
                return;
            }
            Player videoPlayer = videoSource.getVideoPlayer();
            if (videoPlayer == null) {
                return;
            }
            boolean isAd = videoPlayer.isPlayingAd();
            // During an ad break, content events return here, so the ad flag, buffering,
            // handlePlayback and lastPlaybackState all stay as they were.
            if (adBreakActive && !isAd) {
                return;
            }
            PlayerMonitor.this.state.setAd(videoPlayer.isPlayingAd());
            if (state == Player.STATE_BUFFERING) {
                // The isBuffering guard makes repeated BUFFERING reports a no-op, so "waiting"
                // keeps the first timestamp and bufferTimer starts only once per span.
                if (!PlayerMonitor.this.state.isBuffering()) {
                    paramBuilder.setParam("waiting", System.currentTimeMillis());
                    PlayerMonitor.this.state.setBuffering(true);
                    bufferTimer.start();
                }
            } else {
                // Any state other than BUFFERING ends the span; ads go through stopBuffering and
                // content through notifyBufferEnd.
                if (isAd) {
                    stopBuffering();
                } else {
                    notifyBufferEnd();
                }
            }
            handlePlayback(playWhenReady, state);
            lastPlaybackState = state;
        }

        @Override
        public void onAudioInputFormatChanged(
                EventTime eventTime,
                Format format,
                f decoderCounters
        ) {
            // Audio passes 1 here, and video passes 2 in onVideoInputFormatChanged.
            onRenditionChange(1, format);
            refreshPing();
        }

        @Override
        public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
        }

        @Override
        public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        }

        @Override
        public void onPlayWhenReadyChanged(
            EventTime eventTime,
            boolean playWhenReady,
            int reason
        ) {
            // Pairs the new playWhenReady with the player's current playback state.
            onPlaybackChanged(playWhenReady, videoSource.getVideoPlayer().getPlaybackState());
        }

        @Override
        public void onPlaybackParametersChanged(
                EventTime eventTime,
                PlaybackParameters playbackParameters
        ) {
            onPlaybackRateChanged(playbackParameters);
        }

        @Override
        public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {
            if (videoSource == null) {
                return;
            }
            // For content, each READY stamps canplay, and canplaythrough is added only when the
            // previous recorded state was BUFFERING, e.g. BUFFERING then READY sets both. onSeeked
            // runs on every READY, ads included.
            if (state == Player.STATE_READY) {
                if (!videoSource.isPlayingAd()) {
                    paramBuilder.setParam("canplay", System.currentTimeMillis());
                    if (lastPlaybackState == Player.STATE_BUFFERING) {
                        paramBuilder.setParam("canplaythrough", System.currentTimeMillis());
                    }
                }

                onSeeked();
            }

            // Runs after the canplay checks, so lastPlaybackState still held the previous state
            // when it was compared above.
            onPlaybackChanged(videoSource.getVideoPlayer().getPlayWhenReady(), state);
        }

        @Override
        public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
            onStalled(error);
        }

        @Override
        public void onPositionDiscontinuity(
            EventTime eventTime,
            g.b oldPosition,
            g.b newPosition,
            int reason) {
            if (videoSource == null
                    || videoSource.getVideoPlayer() == null
            ) {
                return;
            }
            Player videoPlayer = videoSource.getVideoPlayer();
            if (videoPlayer == null) {
                return;
            }
            // Seeks reach onSeeking before the ad-break check, so they are reported even during an
            // ad break; the following READY calls onSeeked.
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                onSeeking();
            }
            if (adBreakActive && !videoPlayer.isPlayingAd()) {
                return;
            }
            state.setAd(videoPlayer.isPlayingAd());
            handlePlayback(videoPlayer.getPlayWhenReady(), videoPlayer.getPlaybackState());
        }

        @Override
        public void onTimelineChanged(EventTime eventTime, int reason) {
            if (videoSource == null || videoSource.getVideoPlayer() == null) {
                return;
            }
            m videoPlayer = videoSource.getVideoPlayer();
            if (videoPlayer == null) {
                return;
            }
            // statsTracker is refreshed on every timeline change; updateMetrics passes it to
            // getContentPeriodPositionMs.
            statsTracker = videoPlayer.a();
            state.setAd(videoPlayer.isPlayingAd());
        }

        @Override
        public void onVideoInputFormatChanged(
                EventTime eventTime,
                Format format,
                f decoderCounters
        ) {
            onRenditionChange(2, format);
            refreshPing();
        }
    };

    /**
     * Acts only in STATE_READY. When playing, ads raise a pause event and content resumes if it
     * was paused; both stamp "playing". When not playing, a pause event fires only on the first
     * transition, guarded by isPause. refreshState then follows in either case.
     */
    void handlePlayback(boolean playWhenReady, int state) {
        if (videoSource == null
                || videoSource.getVideoPlayer() == null
        ) {
            return;
        }
        boolean isAd = videoSource.getVideoPlayer().isPlayingAd();
        if (state == Player.STATE_READY) {
            notifyView();
            if (playWhenReady) {
                if (isAd) {
                    notifyPauseEvent();
                    getTimerValue(viewTimer);
                } else {
                    if (PlayerMonitor.this.state.isPause()) {
                        notifyResume();
                    }
                    suspendTimer(viewTimer);
                }
                suspendTimer(playTimer);
                paramBuilder.setParam("playing", System.currentTimeMillis());
            } else {
                if (!PlayerMonitor.this.state.isPause()) {
                    notifyPauseEvent();
                    getTimerValue(viewTimer);
                }
                getTimerValue(playTimer);
            }
            refreshState();
        }
    }

    @Override
    public void handleLoaderEvent(MonitorLoader.MonitorPlayer videoSource) {
        // A null source or player is ignored, and any earlier source stays in place.
        if (videoSource == null || videoSource.getVideoPlayer() == null) {
            return;
        }
        this.videoSource = videoSource;
        videoSource.getVideoPlayer().b(analyticsListener);
    }

    public PlayerMonitor(
            Context context,
            MonitorLoader.MonitorInfoAdapter adapter,
            String playerVersion
    ) {
        super(context, adapter, playerVersion);
    }

    @Override
    boolean isLive() {
        if (videoSource == null) {
            return false;
        }
        return videoSource.isLive();
    }

    /**
     * True when the player wants to play and is BUFFERING or READY, e.g. a player paused at READY
     * gives false.
     */
    @Override
    boolean isAdPlaying() {
        if (videoSource == null) {
            return false;
        }
        Player videoPlayer = videoSource.getVideoPlayer();
        int state = videoPlayer.getPlaybackState();
        return videoPlayer.getPlayWhenReady() &&
                (state == Player.STATE_BUFFERING || state == Player.STATE_READY);
    }

    /**
     * Returns the source's isPlayingAd result; false before any source is set.
     */
    @Override
    boolean isVideoAvailable() {
        if (videoSource == null) {
            return false;
        }
        return videoSource.isPlayingAd();
    }

    @Override
    void clearPlatformState() {
        if (videoSource == null || videoSource.getVideoPlayer() == null) {
            return;
        }
        videoSource.getVideoPlayer().a(analyticsListener);
    }

    /**
     * Durations come in milliseconds and are stored in whole seconds, e.g. 125400 ms becomes 125.
     * A duration of zero or below is skipped. durationchange is stamped only when
     * putParamIfChanged reports a new value.
     */
    @Override
    void addExtraInfo() {
        if (videoSource == null || videoSource.getVideoPlayer() == null) {
            return;
        }
        Player videoPlayer = videoSource.getVideoPlayer();
        if (videoPlayer == null) {
            paramBuilder.setParam("duration", null);
            paramBuilder.setParam("live", false);
        } else {
            long duration;
            boolean needsDurationChangeEvent;
            duration = videoPlayer.getDuration();
            needsDurationChangeEvent = false;
            if (videoPlayer.isPlayingAd()) {
                if (0 < duration) {
                    needsDurationChangeEvent = needsDurationChangeEvent | paramBuilder.putParamIfChanged("adDuration", duration / 1000);
                }
            } else {
                if (0 < duration) {
                    needsDurationChangeEvent = needsDurationChangeEvent | paramBuilder.putParamIfChanged("duration", duration / 1000);
                }
            }
            if (needsDurationChangeEvent) {
                paramBuilder.setParam("durationchange", System.currentTimeMillis());
            }
            boolean live = isLive();
            paramBuilder.setParam("live", live);
            // A live stream clears duration after it may have been set above, so only the live
            // flag remains.
            if (live) {
                paramBuilder.setParam("duration", null);
            }
        }
    }

    @Override
    void updateMetrics() {
        if (videoSource == null || videoSource.getVideoPlayer() == null) {
            return;
        }
        Player videoPlayer = videoSource.getVideoPlayer();
        if (videoPlayer == null) {
            return;
        }

        // Position comes from PlayerWrapper using statsTracker and bufferStats.
        long contentPositionMs = PlayerWrapper.getContentPeriodPositionMs(videoPlayer, statsTracker, bufferStats);
        // Playhead is reported in seconds; negative positions count as 0
        long playhead = 0 <= contentPositionMs ? contentPositionMs / 1000 : 0;
        if (videoPlayer.isPlayingAd()) {
            paramBuilder.setParam("adPlayhead", playhead);
        } else {
            paramBuilder.setParam("playhead", playhead);
        }
        long playheadAsUTC = videoSource.getCurrentPositionAsUTC();

        // A UTC position of zero or below is not written, so the previous value is kept.
        if (0 < playheadAsUTC) {
            paramBuilder.setParam("playheadAsUTC", playheadAsUTC);
        }
    }

    @Override
    void refreshState() {
        // Runs before the source guard; addExtraInfo has its own guard.
        addExtraInfo();

        if (videoSource == null || videoSource.getVideoPlayer() == null) {
            return;
        }
        PlaybackParameters playbackParameters = videoSource.getVideoPlayer().getPlaybackParameters();
        // speed is the rate factor, 1.0 at normal speed.
        paramBuilder.setParam("playrate", playbackParameters.speed);

        int volume = getVolume();
        // A negative value from getVolume is skipped, and volumechange is stamped only when the
        // volume differs from the stored one.
        if (0 <= volume && paramBuilder.putParamIfChanged("volume", volume)) {
            paramBuilder.setParam("volumechange", System.currentTimeMillis());
        }
    }

    @Override
    void clearAdState() {
        if (videoSource == null || videoSource.getVideoPlayer() == null) {
            return;
        }
        Player videoPlayer = videoSource.getVideoPlayer();
        // Acts only once the player has left the ad. The ad flag is then set to false, and
        // handlePlayback replays the current content state.
        if (videoPlayer == null || videoPlayer.isPlayingAd()) {
            return;
        }
        state.setAd(videoPlayer.isPlayingAd());
        handlePlayback(videoPlayer.getPlayWhenReady(), videoPlayer.getPlaybackState());
    }
}
