/*
 * Turns callbacks from two players, a content player and an ad player, into timestamped values on
 * paramBuilder and into notifications on the Monitor base. handleLoaderEvent attaches one listener
 * to each player, and clearPlatformState detaches them. Both listeners send state changes into
 * updatePlayerState. That method reads the current state of both players, compares the content
 * player's state with what it saw last time, and then drives the view, pause, resume and timer
 * calls. Rate and rendition callbacks are split by isPlayingAd, so only the listener that matches
 * the current ad mode reports them. Most paths use monitorPlayer without a null check, so
 * handleLoaderEvent must run before any player callback or refresh.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;

import jp.melrovio.streaksplayer.ext.PlayerWrapper2;
import jp.melrovio.streaksplayer.ext.analytics.AnalyticsListener;
import jp.melrovio.streaksplayer.ext.common.AdsSdkFactory;
import jp.melrovio.streaksplayer.ext.common.Format;
import jp.melrovio.streaksplayer.ext.DecoderCounters;
import jp.melrovio.streaksplayer.player.PlayerWrapper;

public class CompositeVideoMonitor extends Monitor {
    public static final String TAG2 = "CompositeVideoPlayer2";
    /**
     * Listener for the content player. Its rate and rendition reports are dropped while
     * isPlayingAd is true, so they cannot overwrite the ad player's values.
     */
    private final AnalyticsListener videoListener = new AnalyticsListener() {
        @Override
        public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException playbackException) {
            CompositeVideoMonitor.this.onStalled(playbackException);
        }

        @Override
        public void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, AdsSdkFactory.PositionInfo oldPosition, AdsSdkFactory.PositionInfo newPosition, int reason) {
            // reason 1: discontinuity caused by a seek
            if (reason == 1) {
                CompositeVideoMonitor.this.onSeeking();
            }
        }

        @Override
        public void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
            // statsTracker is refreshed on each timeline change because getPositionSeconds reads
            // it to compute the content playhead.
            CompositeVideoMonitor compositeVideoMonitor = CompositeVideoMonitor.this;
            MonitorLoader.MonitorPlayer monitorPlayer = compositeVideoMonitor.monitorPlayer;
            if (monitorPlayer != null) {
                compositeVideoMonitor.statsTracker = monitorPlayer.getVideoPlayer().getStatsTracker();
            }
            // updateDuration uses monitorPlayer without a check, unlike the statsTracker refresh
            // above it.
            CompositeVideoMonitor.this.updateDuration();
        }

        @Override
        public void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int playbackState) {
            // "waiting" is stamped and bufferTimer started only on entry into buffering. Repeated
            // buffering reports keep the first stamp and leave the timer running.
            if (playbackState == PlayerWrapper2.STATE_BUFFERING) {
                if (!CompositeVideoMonitor.this.state.isBuffering()) {
                    CompositeVideoMonitor.this.paramBuilder.setParam("waiting", Long.valueOf(System.currentTimeMillis()));
                    CompositeVideoMonitor.this.state.setBuffering(true);
                    CompositeVideoMonitor.this.bufferTimer.start();
                }
            } else {
                // Every state other than buffering goes through here, including idle and ended,
                // not only ready.
                CompositeVideoMonitor.this.notifyBufferEnd();
            }
            // onSeeked runs on every ready report, whether or not a seek came before it.
            if (playbackState == PlayerWrapper2.STATE_READY) {
                CompositeVideoMonitor.this.onSeeked();
            }
            // Runs after the buffering and seek bookkeeping, so updatePlayerState sees the updated
            // buffering flag.
            CompositeVideoMonitor.this.updatePlayerState();
        }

        @Override
        public void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
            CompositeVideoMonitor.this.updatePlayerState();
        }

        @Override
        public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
            MonitorLoader.MonitorPlayer monitorPlayer = CompositeVideoMonitor.this.monitorPlayer;
            if (monitorPlayer != null && !monitorPlayer.isPlayingAd()) {
                CompositeVideoMonitor.this.onPlaybackRateChanged(playbackParameters);
            }
        }

        @Override
        public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderCounters decoderCounters) {
            if (CompositeVideoMonitor.this.monitorPlayer != null && !CompositeVideoMonitor.this.monitorPlayer.isPlayingAd()) {
                // Throughout this class, 2 is paired with video formats and 1 with audio formats
                // in onRenditionChange.
                CompositeVideoMonitor.this.onRenditionChange(2, format);
                CompositeVideoMonitor.this.refreshPing();
            }
        }

        @Override
        public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderCounters decoderCounters) {
            if (CompositeVideoMonitor.this.monitorPlayer != null && !CompositeVideoMonitor.this.monitorPlayer.isPlayingAd()) {
                CompositeVideoMonitor.this.onRenditionChange(1, format);
                CompositeVideoMonitor.this.refreshPing();
            }
        }
    };
    /**
     * lastPlayWhenReady and lastPlaybackState hold the content player's values from the end of the
     * previous updatePlayerState. They start as false and 0, so the first ready report always
     * counts as a change.
     */
    private boolean lastPlayWhenReady;
    private int lastPlaybackState;
    /**
     * Assigned in handleLoaderEvent. Most methods below assume it is non-null.
     */
    public MonitorLoader.MonitorPlayer monitorPlayer;
    /**
     * Listener for the ad player. It uses the combined onPlayerStateChanged callback, and it
     * forwards rate and rendition only while isPlayingAd is true, the mirror of videoListener.
     */
    private final AnalyticsListener adListener = new AnalyticsListener() {
        @Override
        public void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException playbackException) {
            CompositeVideoMonitor.this.onStalled(playbackException);
        }

        @Override
        public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
            CompositeVideoMonitor.this.updatePlayerState();
        }

        @Override
        public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
            MonitorLoader.MonitorPlayer monitorPlayer = CompositeVideoMonitor.this.monitorPlayer;
            if (monitorPlayer != null && monitorPlayer.isPlayingAd()) {
                CompositeVideoMonitor.this.onPlaybackRateChanged(playbackParameters);
            }
        }

        @Override
        public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderCounters decoderCounters) {
            if (CompositeVideoMonitor.this.monitorPlayer != null && CompositeVideoMonitor.this.monitorPlayer.isPlayingAd()) {
                CompositeVideoMonitor.this.onRenditionChange(2, format);
                CompositeVideoMonitor.this.refreshPing();
            }
        }

        @Override
        public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderCounters decoderCounters) {
            if (CompositeVideoMonitor.this.monitorPlayer != null && CompositeVideoMonitor.this.monitorPlayer.isPlayingAd()) {
                CompositeVideoMonitor.this.onRenditionChange(1, format);
                CompositeVideoMonitor.this.refreshPing();
            }
        }
    };

    @Override
    void clearAdState() {
    }

    /**
     * Integer division to seconds: 30999 ms gives 30. Any value that is not positive stores null
     * in place of a duration.
     */
    private void updateAdDuration() {
        long adDuration = this.monitorPlayer.getAdDuration();
        if (0 < adDuration) {
            this.paramBuilder.putParamIfChanged("adDuration", Long.valueOf(adDuration / 1000));
        } else {
            this.paramBuilder.setParam("adDuration", null);
        }
    }

    /**
     * A non-live duration of 90500 ms is stored as 90. "durationchange" is stamped only when the
     * stored seconds change, so a later 90400 ms stamps nothing. Live streams and non-positive
     * durations store null.
     */
    private void updateDuration() {
        long duration = this.monitorPlayer.getDuration();
        if (!this.monitorPlayer.isLive() && 0 < duration) {
            if (this.paramBuilder.putParamIfChanged("duration", Long.valueOf(duration / 1000))) {
                this.paramBuilder.setParam("durationchange", Long.valueOf(System.currentTimeMillis()));
                return;
            }
            return;
        }
        this.paramBuilder.setParam("duration", null);
    }

    /**
     * The division is done in long arithmetic before widening to float, so 12345 ms gives 12.0,
     * not 12.345. A null player or a negative position gives 0.
     */
    private float getPositionSeconds(PlayerWrapper2 playerWrapper) {
        long contentPeriodPositionMs;
        if (playerWrapper == null) {
            return 0.0f;
        }
        contentPeriodPositionMs = PlayerWrapper.getContentPeriodPositionMs(playerWrapper, this.statsTracker, this.bufferStats);
        if (0 <= contentPeriodPositionMs) {
            return contentPeriodPositionMs / 1000;
        }
        return 0.0f;
    }

    /**
     * PlayerWrapper2 is a media3 Player, and in its numbering 2 and 3 are buffering and ready. So
     * a player that is paused, idle or ended counts as inactive.
     */
    private boolean isPlaybackActive(PlayerWrapper2 playerWrapper) {
        if (playerWrapper == null) {
            return false;
        }
        int playbackState = playerWrapper.getPlaybackState();
        if (playerWrapper.getPlayWhenReady() && (playbackState == 2 || playbackState == 3)) {
            return true;
        }
        return false;
    }

    @Override
    boolean isLive() {
        MonitorLoader.MonitorPlayer monitorPlayer = this.monitorPlayer;
        if (monitorPlayer == null) {
            return false;
        }
        return monitorPlayer.isLive();
    }

    /**
     * Returns true when either player is active, so active content playback alone also yields
     * true.
     */
    @Override
    boolean isAdPlaying() {
        MonitorLoader.MonitorPlayer monitorPlayer = this.monitorPlayer;
        if (monitorPlayer == null) {
            return false;
        }
        if (!isPlaybackActive(monitorPlayer.getVideoPlayer()) && !isPlaybackActive(this.monitorPlayer.getAdPlayer())) {
            return false;
        }
        return true;
    }

    /**
     * Returns monitorPlayer.isPlayingAd() directly, and false before any player is loaded.
     */
    @Override
    boolean isVideoAvailable() {
        MonitorLoader.MonitorPlayer monitorPlayer = this.monitorPlayer;
        if (monitorPlayer == null) {
            return false;
        }
        return monitorPlayer.isPlayingAd();
    }

    /**
     * Either player may be null, and only the ones present get a listener.
     */
    @Override
    void handleLoaderEvent(MonitorLoader.MonitorPlayer player) {
        this.monitorPlayer = player;
        PlayerWrapper2 videoPlayer = player.getVideoPlayer();
        PlayerWrapper2 adPlayer = player.getAdPlayer();
        if (videoPlayer != null) {
            videoPlayer.addAnalyticsListener(this.videoListener);
        }
        if (adPlayer != null) {
            adPlayer.addAnalyticsListener(this.adListener);
        }
    }

    /**
     * Detaches from whatever players monitorPlayer returns now. monitorPlayer itself is left set.
     */
    @Override
    void clearPlatformState() {
        MonitorLoader.MonitorPlayer monitorPlayer = this.monitorPlayer;
        if (monitorPlayer != null) {
            PlayerWrapper2 videoPlayer = monitorPlayer.getVideoPlayer();
            PlayerWrapper2 adPlayer = this.monitorPlayer.getAdPlayer();
            if (videoPlayer != null) {
                videoPlayer.removeAnalyticsListener(this.videoListener);
            }
            if (adPlayer != null) {
                adPlayer.removeAnalyticsListener(this.adListener);
            }
        }
    }

    @Override
    void addExtraInfo() {
        updateDuration();
        updateAdDuration();
    }

    /**
     * Called for periodic metrics. The content playhead comes from getPositionSeconds, and the ad
     * playhead is converted as a float, so 1500 ms gives 1.5; a negative ad position gives 0.
     * playheadAsUTC is written only when positive, so otherwise the previous value stays in the
     * params.
     */
    @Override
    void updateMetrics() {
        MonitorLoader.MonitorPlayer monitorPlayer = this.monitorPlayer;
        float adPlayheadSeconds = 0.0f;
        if (monitorPlayer != null) {
            PlayerWrapper2 videoPlayer = monitorPlayer.getVideoPlayer();
            this.paramBuilder.setParam("playhead", Float.valueOf(getPositionSeconds(videoPlayer)));
            long adCurrentPosition = this.monitorPlayer.getAdCurrentPosition();
            if (0 <= adCurrentPosition) {
                adPlayheadSeconds = ((float) adCurrentPosition) / 1000.0f;
            }
            this.paramBuilder.setParam("adPlayhead", Float.valueOf(adPlayheadSeconds));
            updateAdDuration();
            long currentPositionAsUTC = this.monitorPlayer.getCurrentPositionAsUTC();
            if (0 < currentPositionAsUTC) {
                this.paramBuilder.setParam("playheadAsUTC", Long.valueOf(currentPositionAsUTC));
            }
        }
    }

    /**
     * Requires monitorPlayer to be set. A negative getVolume result skips the volume update.
     * "volumechange" is stamped only when the stored volume actually differs, for example 50
     * followed by 60.
     */
    @Override
    void refreshState() {
        addExtraInfo();
        this.paramBuilder.setParam("live", Boolean.valueOf(this.monitorPlayer.isLive()));
        Player videoPlayer = this.monitorPlayer.getVideoPlayer();
        if (videoPlayer != null) {
            PlaybackParameters playbackParameters = videoPlayer.getPlaybackParameters();
            this.paramBuilder.setParam("playrate", Float.valueOf(playbackParameters.speed));
        }
        int volume = getVolume();
        if (volume >= 0 && this.paramBuilder.putParamIfChanged("volume", Integer.valueOf(volume))) {
            this.paramBuilder.setParam("volumechange", Long.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void onAdModeChanged(boolean isAdMode, int adGroupIndex, int adIndexInGroup) {
        updatePlayerState();
    }

    public CompositeVideoMonitor(Context context, MonitorLoader.MonitorInfoAdapter monitorInfoAdapter, String name) {
        super(context, monitorInfoAdapter, name);
    }

    /**
     * Both listeners and onAdModeChanged call this. It assumes monitorPlayer is non-null, and it
     * does nothing unless a content player exists.
     */
    private void updatePlayerState() {
        int adPlaybackState;
        PlayerWrapper2 videoPlayer = this.monitorPlayer.getVideoPlayer();
        PlayerWrapper2 adPlayer = this.monitorPlayer.getAdPlayer();
        if (videoPlayer != null) {
            int playbackState = videoPlayer.getPlaybackState();
            boolean playWhenReady = videoPlayer.getPlayWhenReady();
            boolean adPlayWhenReady = true;
            // With no ad player, the ad state is -1 and the ad is treated as not playing, so the
            // ad block at the end never runs.
            if (adPlayer == null) {
                adPlaybackState = -1;
            } else {
                adPlaybackState = adPlayer.getPlaybackState();
            }
            if (adPlayer == null || !adPlayer.getPlayWhenReady()) {
                adPlayWhenReady = false;
            }
            boolean isPlayingAd = this.monitorPlayer.isPlayingAd();
            this.state.setAd(isPlayingAd);
            // ended is stamped only while state.isEnd() is false, so repeated ended reports add
            // no stamp.
            if (playbackState == PlayerWrapper2.STATE_ENDED) {
                if (!this.state.isEnd()) {
                    this.paramBuilder.setParam("ended", Long.valueOf(System.currentTimeMillis()));
                    this.state.setEnd(true);
                }
                // viewTimer is touched on every ended report, even after the stamp has already
                // been set.
                getTimerValue(this.viewTimer);
            }
            // "canplay" is stamped when the content player enters ready from any other state.
            // "canplaythrough" is added only when it comes straight from buffering: 2 to 3 stamps
            // both, 1 to 3 stamps only "canplay".
            if (playbackState == PlayerWrapper2.STATE_READY) {
                int previousState = this.lastPlaybackState;
                if (previousState != playbackState) {
                    this.paramBuilder.setParam("canplay", Long.valueOf(System.currentTimeMillis()));
                    if (previousState == PlayerWrapper2.STATE_BUFFERING) {
                        this.paramBuilder.setParam("canplaythrough", Long.valueOf(System.currentTimeMillis()));
                    }
                }
                if (playWhenReady) {
                    onPlaybackRateChanged(videoPlayer.getPlaybackParameters());
                    onRenditionChange(2, videoPlayer.getVideoFormat());
                    onRenditionChange(1, videoPlayer.getAudioFormat());
                    suspendTimer(this.playTimer);
                    // "playing" is stamped on entry into ready, or when playWhenReady flips while
                    // ready. For example, ready and paused, then ready and playing, stamps it
                    // again.
                    if (this.lastPlaybackState != PlayerWrapper2.STATE_READY || playWhenReady != this.lastPlayWhenReady) {
                        this.paramBuilder.setParam("playing", Long.valueOf(System.currentTimeMillis()));
                    }
                    // A first view is reported for an ad when adStatus is not yet ad, and for
                    // content when it has not started. Otherwise resume is reported only if the
                    // state is paused.
                    if ((isPlayingAd && !this.state.adStatus.isAd()) || (!isPlayingAd && !this.state.isStart())) {
                        notifyView();
                    } else if (this.state.isPause()) {
                        notifyResume();
                    }
                    MonitorTimer timer = this.viewTimer;
                    // viewTimer is suspended for content but read through getTimerValue during
                    // ads.
                    if (!isPlayingAd) {
                        suspendTimer(timer);
                    } else {
                        getTimerValue(timer);
                    }
                } else {
                    // A paused ready state reports a view if none was reported yet. Otherwise it
                    // sends the pause event once, and only for a session that has started and is
                    // not already paused.
                    if ((isPlayingAd && !this.state.adStatus.isAd()) || (!isPlayingAd && !this.state.isStart())) {
                        notifyView();
                    } else if (this.state.isStart() && !this.state.isPause()) {
                        notifyPauseEvent();
                    }
                    getTimerValue(this.viewTimer);
                    getTimerValue(this.playTimer);
                }
                refreshState();
            }
            // Saved only after every comparison above. Storing these earlier would hide the
            // changes that the "canplay" and "playing" stamps depend on.
            this.lastPlaybackState = playbackState;
            this.lastPlayWhenReady = playWhenReady;
            // Runs regardless of the content state, so notifyView is called on every update while
            // the ad player is ready and set to play.
            if (adPlaybackState != PlayerWrapper2.STATE_READY || !adPlayWhenReady) {
                return;
            }
            notifyView();
            onPlaybackRateChanged(adPlayer.getPlaybackParameters());
            onRenditionChange(2, adPlayer.getVideoFormat());
            onRenditionChange(1, adPlayer.getAudioFormat());
            suspendTimer(this.playTimer);
        }
    }
}
