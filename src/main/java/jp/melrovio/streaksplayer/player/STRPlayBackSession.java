/*
 * Runs one playback session. It builds a player wrapper: a SinglePlayer when
 * PlayerParams.libraryType is 1, otherwise a CompositeVideoPlayer2 with its own ad player. It
 * turns the current STRSource of an STRMedia into a media source, with optional DRM and ad
 * wrapping, and prepares it. Callbacks from the player, ad, DRM, analytics and EPG sides become
 * STRPlayerListener calls and LifecycleEvent notifications. Failures go through delayed retries on
 * the session Handler, live-window re-preparation, text-track disabling and fallback to the next
 * source, and each of these re-enters prepareSource. startState carries the play flag and position
 * across player rebuilds.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.source.BehindLiveWindowException;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.STRC;
import jp.melrovio.streaksplayer.dash.STRDefaultDashChunkSource;
import jp.melrovio.streaksplayer.download.db.STRKeyData;
import jp.melrovio.streaksplayer.download.db.STRMediaData;
import jp.melrovio.streaksplayer.drm.OfflineDrmCallback;
import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.ext.DecoderCounters;
import jp.melrovio.streaksplayer.ext.MediaCodecRenderersFactory;
import jp.melrovio.streaksplayer.ext.PlayerWrapper2;
import jp.melrovio.streaksplayer.ext.StreaksExoPlaybackException;
import jp.melrovio.streaksplayer.ext.StreaksLoadControl;
import jp.melrovio.streaksplayer.ext.ads.AdsManager;
import jp.melrovio.streaksplayer.ext.ads.StreaksAdsMediaSource;
import jp.melrovio.streaksplayer.ext.analytics.AnalyticsListener;
import jp.melrovio.streaksplayer.ext.analytics.EventLogger;
import jp.melrovio.streaksplayer.ext.common.AdsSdkFactory;
import jp.melrovio.streaksplayer.ext.common.Format;
import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.common.Timeline2;
import jp.melrovio.streaksplayer.ext.common.TracksInfo;
import jp.melrovio.streaksplayer.ext.common.text.CueGroup;
import jp.melrovio.streaksplayer.ext.dash.DashSource;
import jp.melrovio.streaksplayer.ext.datasource.DataSpec;
import jp.melrovio.streaksplayer.ext.drm.DrmCallback;
import jp.melrovio.streaksplayer.ext.drm.LicenseCallback;
import jp.melrovio.streaksplayer.ext.drm.StreaksDefaultDrmSessionManager;
import jp.melrovio.streaksplayer.ext.hls.HlsMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.hls.HlsPlaylistOptions;
import jp.melrovio.streaksplayer.ext.ima.ImaAdsManager;
import jp.melrovio.streaksplayer.ext.smoothstreaming.SmoothMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.source.LoadEventInfo;
import jp.melrovio.streaksplayer.ext.source.MediaLoadData;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider;
import jp.melrovio.streaksplayer.ext.source.ProgressiveSourceFactory;
import jp.melrovio.streaksplayer.ext.source.StreaksTextNextTrackIndexException;
import jp.melrovio.streaksplayer.ext.trackselection.TrackSelectionParams;
import jp.melrovio.streaksplayer.ext.upstream.DefaultUpstreamManager;
import jp.melrovio.streaksplayer.ext.upstream.UpstreamManager;
import jp.melrovio.streaksplayer.ext.util.EventHelper;
import jp.melrovio.streaksplayer.hls.DateRangeDetector;
import jp.melrovio.streaksplayer.imaad.AdListener2;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.model.DashSkipOption;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STREPG;
import jp.melrovio.streaksplayer.model.STREPGEvent;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRMeta;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.DefaultInfoAdapter;
import jp.melrovio.streaksplayer.monitor.MonitorDelegate;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.monitor.RateChangeListener;
import jp.melrovio.streaksplayer.player.inner.LiveEdgeChecker;
import jp.melrovio.streaksplayer.ssai.SsaiUtil;
import jp.melrovio.streaksplayer.streaks_api.EpgPoller;
import jp.melrovio.streaksplayer.streaks_api.TracksChecker;
import jp.melrovio.streaksplayer.streaks_api.TracksCheckerImpl;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.EPGSettings;
import jp.melrovio.streaksplayer.subtitle.STRSubtitleView;
import jp.melrovio.streaksplayer.trackselection.StreaksTrackSelection;
import jp.melrovio.streaksplayer.trackselection.TrackSelectionController;
import jp.melrovio.streaksplayer.util.PlayerParamsUtil;
import jp.melrovio.streaksplayer.util.STRAdUtil;
import jp.melrovio.streaksplayer.util.STRPlayerUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * 個々の動画再生のセッションを管理して、PlayerWrapperとの仲介を行う
 */
public class STRPlayBackSession implements Handler.Callback, PlayerDataSourceProvider.PlaybackParamAdapter {
    public static final String TAG = "STRPlayBackSession";
    private final Context context;
    private final String userAgent;
    /**
     * Appended as the piid query parameter to the DRM license URL that setupDrm builds.
     */
    private final String playerInstanceId;
    /**
     * Outward listeners. A copy-on-write list lets a listener add or remove itself while a
     * notification loop is iterating. addListener uses addIfAbsent, so a listener is never
     * registered twice. A full release clears the list.
     */
    private final CopyOnWriteArrayList<STRPlayerListener> listeners;
    /**
     * Receives pause, play, seek and rate calls stamped with wall-clock time. It holds the monitor
     * delegate when monitoring is on, plus the current LiveEdgeChecker, which is removed and
     * re-added each time the checker is rebuilt.
     */
    private final List<RateChangeListener> sessionMonitors;
    /**
     * Supplies HTTP, offline and ad data source factories. This session is passed in as its
     * PlaybackParamAdapter, so the provider can read getPlaybackParams.
     */
    private final PlayerDataSourceProvider dataSourceProvider;
    /**
     * One logger for the whole session. setupPlayer attaches it to each new content player, and
     * its playback stats supply the play time that getTotalPlayTimeMs adds to positionBaseMs.
     */
    private final EventLogger eventLogger;
    /**
     * Attached to each media source in prepareSource. It turns DRM key results into onLoadFailed
     * or onLoadSucceed for the license URL.
     */
    private final DrmCallback drmListener;
    private final AdListener2 adListener;
    /**
     * Listener for the ad player of a CompositeVideoPlayer2 only. Its events reach listeners
     * through the onAd* methods and never change playbackState.
     */
    private final Player.Listener adPlayerListener;
    /**
     * Content-player listener. It drives playbackState, the lifecycle events, buffering timeouts,
     * completion flags and the whole error-recovery chain.
     */
    private final Player.Listener playerListener;
    /**
     * Given only to CompositeVideoPlayer2. When the composite finishes its own setup, it hands
     * back the resolved media, and prepareSource runs again with it.
     */
    private final CompositeVideoPlayer2.CompositePlayerListener compositeListener;
    private final AnalyticsListener analyticsListener;
    /**
     * Built once and passed to every new DateRangeDetector, so each HLS rebuild reports metadata
     * to the same listeners.
     */
    private final DateRangeDetector.DateRangeListener dateRangeListener;
    // 非同期のメッセージハンドラ
    private final Handler handler;
    /**
     * Scratch Period and Window objects. They are reused by the completion checks and the
     * SinglePlayer ad-status query instead of being allocated on each event.
     */
    private final Timeline2.Period timelinePeriod;
    private final Timeline2.TimelineWindow timelineWindow;
    /**
     * Outward EPG callbacks. The EPG poller is created only while this list is non-empty.
     */
    private final CopyOnWriteArrayList<StreaksApiCallback.EPGCallback> epgCallbacks;
    /**
     * The only callback registered with EpgPoller. It fans each EPG event out to every entry in
     * epgCallbacks.
     */
    private final StreaksApiCallback.EPGCallback epgCallback;
    /**
     * Null unless the constructor got useMonitor. releaseMonitor nulls it on a full release and
     * nothing recreates it, so a later createPlayer runs without monitoring.
     */
    private MonitorDelegate monitorController;
    /**
     * 再生の内部的な状態
     */
    private int playbackState;
    /**
     * 再生が始まったかどうかのフラグ。falseのときはPlaybackParamsの内容を利用し、trueのときは直前のPlayerWrapperの状態を継承する
     */
    private boolean hasStarted;
    /**
     * Set once the composite ad player is seen playing. Together with hasStarted it decides three
     * things: whether pause and play rewrite PlaybackParams.autoPlay, whether shouldPlayWhenReady
     * reads params or the live player, and whether a fallback skips the pre-roll.
     */
    private boolean adHasStarted;
    /**
     * CONTENT_COMPLETEを通知済みかどうか
     */
    boolean contentComplete;
    /**
     * ALL_COMPLETEを通知済みかどうか
     */
    boolean allComplete;
    /**
     * Counts re-preparations after falling behind the live window. It is reset to zero when the
     * content player reaches state 3.
     */
    private int seekRetryCount;
    /**
     * Delayed retries scheduled since playback last became ready. It is bounded by maxRetryCount
     * and reset by resetRetryCount.
     */
    private int retryAttempts;
    /**
     * The ad tag URL that the current adPlayback was built for. A different adUri in
     * wrapWithAdsSource releases the manager, so a new one is built.
     */
    private String adSourceUrl;
    /**
     * Play time accumulated before the player was rebuilt by a retry or fallback.
     * getTotalPlayTimeMs adds it to the logger's total.
     */
    private long positionBaseMs;
    /**
     * Set by release and cleared by createPlayer. While set, prepareSource does nothing and
     * notifyLifecycleEvent drops every event except TERMINATE.
     */
    private boolean released;
    /**
     * Makes READY fire once per session, whichever of the content or ad player renders first. Only
     * a full release clears it.
     */
    private boolean firstFrameRendered;
    /**
     * Play flag and start position for the next prepareSource after a retry or fallback. It
     * becomes null when the content player reaches state 3. A negative position keeps the
     * PlaybackParams start position.
     */
    private Pair<Boolean, Long> startState;
    /**
     * Last volume reported by analytics. setupPlayer sets it back to 1.0 each time a player is
     * built; setVolume itself does not write it.
     */
    private float volume;
    /**
     * 動画広告制御用
     */
    private AdsManager adPlayback;
    /**
     * Rebuilt on every prepareSource. Null before the first preparation and after any player
     * release, which makes atLiveEdge return -1 and getSeekableEnd return 0.
     */
    private LiveEdgeChecker liveEdgeChecker;
    /**
     * Date-range detector for the current HLS source. A new one is created on each HLS build, and
     * the old one is released first.
     */
    private DateRangeDetector hlsSessionManager;
    private STRMedia media;
    private EpgPoller epgManager;
    /**
     * Source being prepared. setMedia sets it from media.getCurrentSource, and
     * fallbackToNextSource advances it.
     */
    private STRSource currentSource;
    /**
     * Built by setupDrm for DRM sources and offered to each media source factory through a
     * provider. Every player release nulls it.
     */
    private StreaksDefaultDrmSessionManager drmSessionManager;
    private PlayerWrapper playerWrapper;
    private STRSubtitleView subtitleView;
    private PlayerParams playerParams;
    private PlaybackParams playbackParams;
    private AdParams adParams;
    /**
     * Retry budget and delay. createMainPlayer loads them from PlayerParams, and setLoadRetry can
     * override them.
     */
    private int maxRetryCount;
    private long retryDelayMs;
    /**
     * Set when a content error arrives while an ad plays and the media can fall back. The fallback
     * then waits until handlePlayState sees state 1 with playWhenReady.
     */
    private boolean resumeAfterError;
    private TracksCheckerImpl tracksChecker;
    private TrackSelectionController trackSelection;
    /**
     * Lets the text-track error path disable text rendering and re-prepare only once. prepare,
     * selectTracks and player releases clear it.
     */
    private boolean trackRetryPending;
    /**
     * Delay before BUFFERING_TIMEOUT, taken from PlayerParams.bufferingTimeoutMillis in
     * createMainPlayer.
     */
    private long bufferingTimeoutMs;
    private boolean illegalStateReported;
    /**
     * Created on the first buildPlayer and reused by every later player, including the ad player.
     * The monitor is attached to it as an event listener on each content-player setup.
     */
    private UpstreamManager upstreamManager;
    private boolean playWhenReadyFlag;
    /**
     * Last timeline delivered with change reason 1. The completion checks and complete-flag resets
     * pass it to the wrapper.
     */
    private Timeline2 currentTimeline;

    /**
     * Creates every listener object up front, so the same instances can be attached to and
     * detached from each player the session builds. With useMonitor, a MonitorDelegate is created;
     * a DefaultInfoAdapter with background disabled is used if no adapter is given. The delegate
     * joins both the listeners and the session monitors. No player exists until createPlayer or
     * prepare runs.
     */
    STRPlayBackSession(Context context, Looper looper, String userAgent, String playerInstanceId, boolean useMonitor, MonitorLoader.MonitorInfoAdapter monitorInfoAdapter) {
        this.hasStarted = false;
        this.adHasStarted = false;
        this.contentComplete = false;
        this.allComplete = false;
        this.seekRetryCount = 0;
        this.retryAttempts = 0;
        this.adSourceUrl = null;
        this.eventLogger = new EventLogger(false, null);
        this.positionBaseMs = 0;
        this.released = false;
        this.illegalStateReported = false;
        this.resumeAfterError = false;
        this.trackRetryPending = false;
        this.epgCallbacks = new CopyOnWriteArrayList<>();
        this.context = context;
        this.userAgent = userAgent;
        this.firstFrameRendered = false;
        this.listeners = new CopyOnWriteArrayList<>();
        this.sessionMonitors = new CopyOnWriteArrayList<>();
        this.playerInstanceId = playerInstanceId;
        this.handler = new Handler(looper, this);
        this.timelinePeriod = new Timeline2.Period();
        this.timelineWindow = new Timeline2.TimelineWindow();
        this.drmListener = new DrmCallback() {
            @Override
            public void onDrmKeyLoadFailed(int windowIndex, MediaSourceProvider.MediaPeriodId mediaPeriodId, String url, Exception e) {
                // Reported only when both the URL and the exception are present; otherwise the
                // failure produces no callback.
                if (url != null && e != null) {
                    for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                        listener.onLoadFailed(url, e);
                    }
                }
            }

            @Override
            public void onDrmKeysLoaded(int windowIndex, MediaSourceProvider.MediaPeriodId mediaPeriodId, String url) {
                if (url != null) {
                    for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                        listener.onLoadSucceed(url);
                    }
                }
            }
        };
        this.analyticsListener = new AnalyticsListener() {
            @Override
            public void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderCounters decoderCounters) {
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onVideoInputFormatChanged(new STRFormat(format));
                }
            }

            @Override
            public void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderCounters decoderCounters) {
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onAudioInputFormatChanged(new STRFormat(format));
                }
            }

            @Override
            public void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                if (loadEventInfo.uri != null && error != null) {
                    // Ad load failures are rewrapped as STRAdLoadException, so listeners see this
                    // player's own ad error type.
                    if (error instanceof StreaksAdsMediaSource.AdLoadException) {
                        error = new STRAdLoadException((StreaksAdsMediaSource.AdLoadException) error);
                    }

                    for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                        listener.onLoadFailed(loadEventInfo.uri.toString(), error);
                    }
                }
            }

            @Override
            public void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                if (loadEventInfo.uri != null) {
                    for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                        listener.onLoadSucceed(loadEventInfo.uri.toString());
                    }
                }
            }

            @Override
            public void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
                STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.PLAYBACK_PARAMETER_CHANGE);
            }

            @Override
            public void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {
                // Cached so that getVolume can answer without a player.
                STRPlayBackSession.this.volume = volume;
                STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.VOLUME_CHANGE);
            }
        };
        this.playerListener = new AdsSdkFactory.PlayerAdapter() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // The previous state is captured before it is overwritten. The ready branch uses
                // it to tell a recovery from buffering (state 2) and emit LIKELY_TO_KEEP_UP.
                int prevState = STRPlayBackSession.this.playbackState;
                STRPlayBackSession.this.playbackState = playbackState;
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onPlaybackStateChanged(playbackState);
                }

                switch (playbackState) {
                    case 1:
                        STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.IDLE);
                        STRPlayBackSession.this.clearBufferingTimeout();
                        break;
                    // State 2 emits BUFFER_EMPTY and then BUFFERING, and arms the timeout.
                    // startBufferingTimeout leaves a pending timeout alone, so the count runs from
                    // the first buffering entry.
                    case 2:
                        STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.BUFFER_EMPTY);
                        STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.BUFFERING);
                        STRPlayBackSession.this.startBufferingTimeout();
                        break;
                    // State 3 ends a recovery cycle. The timeout is cleared, the seek and load
                    // retry counters return to zero and startState is dropped. The configured
                    // start position is zeroed, so a later rebuild after playback has started
                    // resumes from the player's position, not the original start.
                    case 3:
                        STRPlayBackSession.this.clearBufferingTimeout();
                        STRPlayBackSession.this.updatePlayingFlags();
                        STRPlayBackSession.this.seekRetryCount = 0;
                        STRPlayBackSession.this.startState = null;
                        STRPlayBackSession.this.getPlaybackParams().startPositionMs(0L);
                        STRPlayBackSession.this.resetRetryCount();
                        if (prevState == 2) {
                            STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.LIKELY_TO_KEEP_UP);
                        }
                        break;
                    // State 4 runs both completion checks first, so CONTENT_COMPLETE and
                    // ALL_COMPLETE reach listeners before END.
                    case 4:
                        STRPlayBackSession.this.clearBufferingTimeout();
                        STRPlayBackSession.this.checkContentComplete();
                        STRPlayBackSession.this.checkAllComplete();
                        STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.END);
                }

                if (STRPlayBackSession.this.playerWrapper != null) {
                    // Re-evaluates the play or pause event and any deferred fallback using the
                    // wrapper's current playWhenReady.
                    this.handlePlayState(STRPlayBackSession.this.playerWrapper.getVideoPlayer().getPlayWhenReady(), playbackState);
                }
            }

            // Track changes reach listeners through onStreaksTracksChanged instead.
            @Override
            public void onTracksChanged(Tracks tracks) {
            }

            @Override
            public void onRenderedFirstFrame() {
                // READY fires on the first rendered frame of either player, but
                // onRenderedFirstFrame is forwarded every time.
                if (!STRPlayBackSession.this.firstFrameRendered) {
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.READY);
                    STRPlayBackSession.this.firstFrameRendered = true;
                }

                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onRenderedFirstFrame();
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onLoadingChanged(isLoading);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Errors are handled in order. A live-window error re-prepares near the live edge.
                // A text-track index error disables text and re-prepares. Any other error is
                // checked for an empty buffer and, if retryable, gets a delayed retry. Only when
                // no retry is possible does the session defer to a fallback during ads, try the
                // next source, and finally classify and report the error.
                if (error.getCause() instanceof BehindLiveWindowException) {
                    STRPlayBackSession.this.handleLiveBehind();
                } else if (!STRPlayBackSession.this.handleTextTrackError(error.getCause())) {
                    STRPlayBackSession.this.checkBufferEmpty();
                    if (!STRUtil.isRetryableError(error) || !STRPlayBackSession.this.scheduleRetry()) {
                        error.getErrorCodeName();
                        // While an ad plays, the fallback is only flagged. handlePlayState
                        // performs it once the player reaches state 1 with playWhenReady.
                        if (STRPlayBackSession.this.isAdPlaying() && STRPlayBackSession.this.canFallback()) {
                            STRPlayBackSession.this.resumeAfterError = true;
                        } else if (!STRPlayBackSession.this.fallbackToNextSource()) {
                            // Codes 6000 to 6007 map to DRM_ERROR, and 1000001 or 6008 to
                            // LICENSE_ERROR. Anything else goes to handleStreaksError, with the
                            // generic ERROR when that declines.
                            if (this.isDrmErrorCode(error.errorCode)) {
                                STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.DRM_ERROR);
                            } else if (this.isLicenseErrorCode(error.errorCode)) {
                                STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.LICENSE_ERROR);
                            } else if (!this.handleStreaksError(error)) {
                                STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.ERROR);
                            }

                            for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                                listener.onPlayerError(error);
                            }
                            STRPlayBackSession.this.clearBufferingTimeout();
                        }
                    }
                }
            }

            // Shared by state changes and playWhenReady changes. In state 3 it emits PLAY or
            // PAUSE. In state 2 with playWhenReady it checks for content completion. Any state
            // other than 1 cancels a deferred fallback, while state 1 with playWhenReady and a
            // deferred fallback performs it.
            private void handlePlayState(boolean playWhenReady, int playbackState) {
                if (playbackState == 3) {
                    STRPlayBackSession.this.notifyLifecycleEvent(playWhenReady ? LifecycleEvent.PLAY : LifecycleEvent.PAUSE);
                }

                if (playbackState == 2 && playWhenReady) {
                    STRPlayBackSession.this.checkContentComplete();
                }

                if (playbackState != 1) {
                    STRPlayBackSession.this.resumeAfterError = false;
                } else if (playWhenReady && STRPlayBackSession.this.resumeAfterError) {
                    STRPlayBackSession.this.fallbackToNextSource();
                }

            }

            private boolean isDrmErrorCode(int errorCode) {
                return errorCode == 6000 || errorCode == 6001 || errorCode == 6002 || errorCode == 6003 || errorCode == 6004 || errorCode == 6005 || errorCode == 6006 || errorCode == 6007;
            }

            private boolean isLicenseErrorCode(int errorCode) {
                return errorCode == 1000001 || errorCode == 6008;
            }

            // Returns true only for a StreaksExoPlaybackException with errorType 0 or 1, after
            // emitting SOURCE_ERROR or RENDERER_ERROR. Other types leave the generic ERROR to the
            // caller.
            private boolean handleStreaksError(PlaybackException error) {
                if (!(error instanceof StreaksExoPlaybackException)) {
                    return false;
                } else {
                    StreaksExoPlaybackException streaksError = (StreaksExoPlaybackException) error;
                    switch (streaksError.errorType) {
                        case 0:
                            STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.SOURCE_ERROR);
                            return true;
                        case 1:
                            STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.RENDERER_ERROR);
                            return true;
                        default:
                            return false;
                    }
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // Ignored when no player exists, because handlePlayState needs the wrapper's video
                // player for the current state.
                if (STRPlayBackSession.this.playerWrapper == null) {
                    return;
                } else {
                    STRPlayBackSession.this.playWhenReadyFlag = playWhenReady;
                    STRPlayBackSession.this.updatePlayingFlags();
                    for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                        listener.onPlayWhenReadyChanged(playWhenReady, reason);
                    }
                    this.handlePlayState(playWhenReady, STRPlayBackSession.this.playerWrapper.getVideoPlayer().getPlaybackState());
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                STRPlayBackSession.this.isPlayingAd();
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
                }
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onSurfaceSizeChanged(width, height);
                }
            }

            @Override
            public void onStreaksPositionDiscontinuity(AdsSdkFactory.PositionInfo oldPosition, AdsSdkFactory.PositionInfo newPosition, int reason) {
                if (STRPlayBackSession.this.playerWrapper == null) {
                    return;
                } else {
                    // Every discontinuity reaches listeners; reason 1 also gets onSeekProcessed.
                    for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                        listener.onPositionDiscontinuity(reason);
                    }

                    if (reason == 1) {
                        for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                            listener.onSeekProcessed();
                        }
                    }

                    // The timeout is cleared and re-armed only if the player is still buffering,
                    // so after a jump the timeout counts from the jump.
                    STRPlayBackSession.this.clearBufferingTimeout();
                    if (STRPlayBackSession.this.playerWrapper.getVideoPlayer().getPlaybackState() == 2) {
                        STRPlayBackSession.this.startBufferingTimeout();
                    }

                    // Completion is checked before the flags are reset. A jump that lands on the
                    // end reports completion, and the reset then lets the wrapper clear the flags
                    // so a seek back can report completion again.
                    STRPlayBackSession.this.checkContentComplete();
                    STRPlayBackSession.this.checkAllComplete();
                    STRPlayBackSession.this.resetContentCompleteFlag();
                    STRPlayBackSession.this.resetAllCompleteFlag();
                    STRPlayBackSession.this.notifyAdStatus();
                }
            }

            @Override
            public void onStreaksTimelineChanged(Timeline2 newTimeline, int reason) {
                // Only reason 1 updates currentTimeline and emits TIMELINE_UPDATE. An empty
                // timeline stops before the completion and ad-status checks.
                if (reason == 1) {
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.TIMELINE_UPDATE);
                    STRPlayBackSession.this.currentTimeline = newTimeline;
                    if (newTimeline.getWindowCount() <= 0) {
                        return;
                    }

                    STRPlayBackSession.this.checkContentComplete();
                    STRPlayBackSession.this.notifyAdStatus();
                }

            }

            @Override
            public void onStreaksTracksChanged(TracksInfo tracksInfo) {
                if (tracksInfo != null) {
                    // Converted once and shared by every listener.
                    STRTrackGroupArray trackGroups = STRUtil.convertTracks(tracksInfo);
                    for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                        listener.onTracksChanged(trackGroups);
                    }
                }
            }

            @Override
            public void onStreaksCues(CueGroup cueGroup) {
                // Cues are dropped when no subtitle view has been set through setSubtitleView or
                // PlayerParams.
                if (STRPlayBackSession.this.subtitleView != null) {
                    STRPlayBackSession.this.subtitleView.setCues(cueGroup.cues);
                }
            }
        };
        this.adPlayerListener = new AdsSdkFactory.PlayerAdapter() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Ad state changes can be the first sign that the ad started, so the started flags
                // and the ad markers are refreshed before listeners are told.
                STRPlayBackSession.this.updatePlayingFlags();
                STRPlayBackSession.this.notifyAdStatus();
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onAdPlaybackStateChanged(playbackState);
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                if (!STRPlayBackSession.this.firstFrameRendered) {
                    STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.READY);
                    STRPlayBackSession.this.firstFrameRendered = true;
                }

                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onRenderedFirstFrame();
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Completion is re-evaluated before the ad error is passed on, so a failing ad
                // does not hold ALL_COMPLETE back once the content has ended.
                STRPlayBackSession.this.checkAllComplete();
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onAdPlayerError(error);
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                STRPlayBackSession.this.updatePlayingFlags();
                STRPlayBackSession.this.notifyAdStatus();
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onAdPlayWhenReadyChanged(playWhenReady, reason);
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onAdPlayerStateChanged(playWhenReady, playbackState);
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
                }
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onSurfaceSizeChanged(width, height);
                }
            }

            @Override
            public void onStreaksPositionDiscontinuity(AdsSdkFactory.PositionInfo oldPosition, AdsSdkFactory.PositionInfo newPosition, int reason) {
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onAdPositionDiscontinuity(reason);
                }
            }
        };
        this.compositeListener = new CompositeVideoPlayer2.CompositePlayerListener() {
            @Override
            public void onSetupFinish(STRMedia setupMedia) {
                // If this setup follows a retry (startState set) on an SSAI-tracked source,
                // another delayed retry is scheduled instead of preparing, while the retry budget
                // lasts. Otherwise the resolved media becomes current and prepareSource continues
                // with it.
                if (STRPlayBackSession.this.startState != null && setupMedia != null) {
                    STRSource source = setupMedia.getCurrentSource();
                    if (source != null && source.isSsaiTrackingEnabled() && SsaiUtil.isSsaiSource(source)) {
                        if (STRPlayBackSession.this.scheduleRetry()) {
                            return;
                        }
                    }
                }
                new StringBuilder("\u30bb\u30c3\u30c8\u30a2\u30c3\u30d7\u7d42\u4e86\u3001\u518d\u5ea6\u518d\u751f\u3078\u9032\u3080 ")
                        .append(setupMedia);
                STRPlayBackSession.this.setMedia(setupMedia);
                STRPlayBackSession.this.prepareSource();
            }

            @Override
            public void onAllCompleted() {
                STRPlayBackSession.this.checkAllComplete();
            }

            @Override
            public void onSsaiExpired() {
                STRPlayBackSession.this.notifyLifecycleEvent(LifecycleEvent.SSAI_SESSION_INVALID);
            }
        };
        this.dateRangeListener = new DateRangeDetector.DateRangeListener() {
            @Override
            public void onDateRangeDetect(STRMeta metadata) {
                // Posted to the handler, so listeners get metadata on the session looper whatever
                // thread the detector calls from.
                STRPlayBackSession.this.handler.post(() -> {
                    for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                        listener.onDetectMetadata(metadata);
                    }
                });
            }
        };
        this.adListener = new AdListener2() {
            @Override
            public void onAdChanged(boolean isPlayingAd, int adGroupIndex, int adIndex) {
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onAdModeChanged(isPlayingAd, adGroupIndex, adIndex);
                }
            }

            @Override
            public void onAdLoadingChanged(boolean isLoading, int reason) {
                // notifyCsaiLoading always posts to the handler, even when already on the session
                // looper.
                STRPlayBackSession.this.notifyCsaiLoading(isLoading, reason);
            }

            @Override
            public void onAdEvent(STRAd ad) {
                // A STARTED event refreshes the ad markers before listeners see the event.
                if (ad != null && ad.getEventType() == STRAd.STRAdEventType.STARTED) {
                    STRPlayBackSession.this.notifyAdStatus();
                }
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    listener.onAdEvent(ad);
                }
            }

            @Override
            public void onAdError(StreaksAdsMediaSource.AdLoadException error) {
                for (STRPlayerListener listener : STRPlayBackSession.this.listeners) {
                    // A new STRAdLoadException is built for each listener.
                    STRAdLoadException adLoadException = new STRAdLoadException(error);
                    listener.onAdError(adLoadException);
                }
                // Completion is re-evaluated after an ad error, as with ad player errors.
                STRPlayBackSession.this.checkAllComplete();
            }
        };
        this.epgCallback = new StreaksApiCallback.EPGCallback() {
            @Override
            public void onModelUpdated(STREPG epg) {
                for (StreaksApiCallback.EPGCallback callback : STRPlayBackSession.this.epgCallbacks) {
                    callback.onModelUpdated(epg);
                }
            }

            @Override
            public <T extends STREPGEvent> void onProgramChanged(T program) {
                for (StreaksApiCallback.EPGCallback callback : STRPlayBackSession.this.epgCallbacks) {
                    callback.onProgramChanged(program);
                }
            }

            @Override
            public <T extends STREPGEvent> void onProgramUpdated(T program) {
                for (StreaksApiCallback.EPGCallback callback : STRPlayBackSession.this.epgCallbacks) {
                    callback.onProgramUpdated(program);
                }
            }

            @Override
            public void onGetModelFailed(Exception e) {
                for (StreaksApiCallback.EPGCallback callback : STRPlayBackSession.this.epgCallbacks) {
                    callback.onGetModelFailed(e);
                }
            }
        };
        // The monitor is registered both as a listener, for player events, and as a session
        // monitor, for pause, play, seek and rate calls.
        if (useMonitor) {
            if (monitorInfoAdapter == null) {
                monitorInfoAdapter = new DefaultInfoAdapter(context) {
                    @Override
                    public boolean isBackgroundEnabled() {
                        return false;
                    }
                };
            }
            this.monitorController = new MonitorDelegate(context, monitorInfoAdapter, userAgent);
            this.listeners.addIfAbsent(this.monitorController);
            this.sessionMonitors.add(this.monitorController);
        }
        // Created last, because it takes this session as its adapter.
        this.dataSourceProvider = new PlayerDataSourceProvider(userAgent, context, this);
    }

    /**
     * Full teardown. released is set first, so notifyLifecycleEvent drops everything except the
     * TERMINATE sent while the player is released. Then listeners, params and the monitor are
     * dropped, and finally the ads manager. Only createPlayer clears released again.
     */
    void release() {
        verifyApplicationThread();
        this.released = true;
        this.releasePlayer(true);
        this.releaseAdsManager();
    }

    /**
     * Rebuilds the current media with refreshBuild and makes its current source active. It does
     * not prepare, and it requires media to be set.
     */
    void refreshMedia() {
        Assertions.checkNotNull(this.media, "動画データがセットされていません。setMediaを使用してセットしてください。");
        this.setMedia(this.media.refreshBuild());
    }

    /**
     * Public start point. It clears the started flags, so pause, play and start-position logic
     * follow PlaybackParams again, and re-arms the single text-track retry before preparing.
     */
    void prepare() {
        this.hasStarted = false;
        this.adHasStarted = false;
        this.trackRetryPending = false;
        this.prepareSource();
    }

    /**
     * Common entry for prepare, retries, fallbacks and the composite setup callback. It creates a
     * player if none exists and takes the play flag and position from startState when present.
     * Then it either starts the composite player's own setup, which later calls onSetupFinish, or
     * builds the media source for currentSource and hands it to the wrapper. Nothing happens after
     * release.
     */
    private void prepareSource() {
        if (!this.released) {
            this.verifyApplicationThread();
            PlaybackParams playbackParams = this.getPlaybackParams();
            String mediaPath = "";
            new StringBuilder("").append(playbackParams);
            new StringBuilder("").append(this.startState);
            Assertions.checkNotNull(this.media, "動画データがセットされていません。setMediaを使用してセットしてください。");
            if (this.playerWrapper == null) {
                this.setupPlayer(this.playerParams);
            }

            boolean playWhenReady = this.getPlaybackParams().playWhenReady;
            Long startPositionMillis = this.getPlaybackParams().startPosition;
            // startState overrides PlaybackParams for the play flag. Its position is used only
            // when it is zero or more, so a startState of (true, -1) plays with the configured
            // start position.
            if (this.startState != null && this.startState.first != null && this.startState.second != null) {
                playWhenReady = this.startState.first;
                Long second = this.startState.second;
                if (0L <= second) {
                    startPositionMillis = second;
                }
            }

            if (this.playerWrapper instanceof CompositeVideoPlayer2
                    && ((CompositeVideoPlayer2) this.playerWrapper).needSetUp()) {
                CompositeVideoPlayer2 composite = (CompositeVideoPlayer2) this.playerWrapper;
                composite.setup(this.media, this.userAgent, this.adParams, playWhenReady);
            } else {
                if (this.currentSource != null) {
                    this.notifyCurrentMediaSet(this.currentSource);
                    String sourceUrl;
                    // Offline media plays from files under the asset's download folder, with the
                    // manifest name chosen by delivery method. Methods other than HLS and DASH get
                    // an empty file name, so the folder itself is used.
                    if (this.media.isOfflinePlay()) {
                        DeliveryMethod deliveryMethod = this.currentSource.getDeliveryMethod();
                        switch (deliveryMethod) {
                            case HLS:
                                mediaPath = "index.m3u8";
                                break;
                            case MPEG_DASH:
                                mediaPath = "index.mpd";
                                break;
                            default:
                                break;
                        }

                        String downloadPath = STRMediaData.getInstance().getDownloadPath(this.context, this.media.getAssetId());
                        // With no stored download path and asset id "a1", an HLS source resolves
                        // to the app files dir plus /STRMovieFileDir/a1/index.m3u8.
                        String rootDir = TextUtils.isEmpty(downloadPath) ? this.context.getFilesDir() + "/STRMovieFileDir/" + this.media.getAssetId() : downloadPath + "/STRMovieFileDir/" + this.media.getAssetId();
                        File playbackFile = new File(rootDir, mediaPath);
                        sourceUrl = playbackFile.getPath();
                    } else {
                        sourceUrl = this.media.getCurrentSource().getVideoUrl();
                    }

                    STRSource preparingSource = this.currentSource;
                    // buildMediaSource runs setupDrm first, which can fall back and re-enter
                    // prepareSource with a new currentSource before control returns here.
                    MediaSourceProvider mediaSourceProvider = this.buildMediaSource(Uri.parse(sourceUrl), this.currentSource.getDeliveryMethod());
                    // A fallback during DRM setup has already prepared the next source.
                    if (preparingSource != this.currentSource) {
                        return;
                    }
                    // DRM key events are delivered on the session handler to drmListener.
                    mediaSourceProvider.setEventListeners(this.handler, this.drmListener);
                    // The EPG poller needs the wrapper, so it can only start here or when a
                    // callback is added after the player exists.
                    this.startEpgIfNeeded();
                    // Only SinglePlayer wraps content in the IMA ads source and sets playWhenReady
                    // here. The composite path skips both and only sets the source and prepares.
                    if (this.playerWrapper instanceof SinglePlayer) {
                        MediaSourceProvider single = this.wrapWithAdsSource(mediaSourceProvider);
                        // wrapWithAdsSource returns null when no ad is configured, and the plain
                        // content source is then used.
                        mediaSourceProvider = single == null ? mediaSourceProvider : single;
                        if (this.adPlayback != null) {
                            this.adPlayback.attachPlayer(this.playerWrapper.getVideoPlayer());
                        }

                        this.playerWrapper.setPlayWhenReady(playWhenReady);
                        this.playerWrapper.setMediaSource(mediaSourceProvider, startPositionMillis);
                        this.playerWrapper.prepare();
                    } else if (this.playerWrapper instanceof CompositeVideoPlayer2) {
                        this.playerWrapper.setMediaSource(mediaSourceProvider, startPositionMillis);
                        this.playerWrapper.prepare();
                    }

                    // A new live-edge checker is built on every preparation with the current
                    // target latency.
                    this.startLiveEdgeChecker(playbackParams);
                }

            }
        }
    }

    /**
     * Clearing adSourceUrl as well makes the next wrapWithAdsSource build a fresh manager even for
     * the same ad tag.
     */
    private void releaseAdsManager() {
        if (this.adPlayback != null) {
            this.adPlayback.release();
            this.adPlayback = null;
        }

        this.adSourceUrl = null;
    }

    private void releaseMonitor() {
        if (this.monitorController != null) {
            // The monitor's view is detached before the monitor is released.
            this.setMonitorPlayerView((View) null);
            this.monitorController.release();
            this.monitorController = null;
        }
    }

    /**
     * Monitors are told with a wall-clock time before the player pauses. A pending startState
     * keeps its position but switches to not playing, so a retry in flight resumes paused. Before
     * anything has played, or with no player, autoPlay is also cleared in PlaybackParams, so the
     * first preparation starts paused.
     */
    void pause() {
        verifyApplicationThread();
        if (this.playerWrapper != null) {
            for (RateChangeListener monitor : this.sessionMonitors) {
                monitor.callPause(System.currentTimeMillis());
            }

            this.playerWrapper.setPlayWhenReady(false);
        }

        if (this.startState != null) {
            this.startState = Pair.create(Boolean.FALSE, this.startState.second);
        }

        if (!this.hasStarted && !this.adHasStarted || this.playerWrapper == null) {
            this.obtainPlaybackParams().autoPlay(false);
        }

    }

    /**
     * Mirrors pause: monitors first, then the player. A pending startState is switched to play,
     * and before playback has started autoPlay is set in PlaybackParams.
     */
    void play() {
        verifyApplicationThread();
        if (this.playerWrapper != null) {
            for (RateChangeListener monitor : this.sessionMonitors) {
                monitor.callPlay(System.currentTimeMillis());
            }

            this.playerWrapper.setPlayWhenReady(true);
        }

        if (this.startState != null) {
            this.startState = Pair.create(Boolean.TRUE, this.startState.second);
        }

        if (!this.hasStarted && !this.adHasStarted || this.playerWrapper == null) {
            this.obtainPlaybackParams().autoPlay(true);
        }

    }

    /**
     * keepDatumSource true means a full release: the monitor, listeners, params, startState and
     * session flags are all dropped. With false, used when a retry, fallback or SSAI restart
     * rebuilds the player, these survive so the next prepareSource can resume. Both modes discard
     * the wrapper, live checker, EPG poller, tracks checker, HLS detector, pending handler
     * messages and the DRM manager.
     */
    private void releasePlayer(boolean keepDatumSource) {
        // The monitor is unhooked from the shared upstream manager here. setupPlayer hooks it
        // again for the next player.
        if (this.monitorController != null && this.upstreamManager != null) {
            this.upstreamManager.removeEventListener(this.monitorController);
        }

        if (keepDatumSource) {
            this.releaseMonitor();
        }

        if (this.liveEdgeChecker != null) {
            this.sessionMonitors.remove(this.liveEdgeChecker);
            this.liveEdgeChecker.release();
            this.liveEdgeChecker = null;
        }

        if (this.playerWrapper != null) {
            PlayerWrapper2 currentPlayer = this.playerWrapper.getVideoPlayer();
            if (currentPlayer != null) {
                currentPlayer.removeListener(this.playerListener);
                currentPlayer.removeAnalyticsListener(this.analyticsListener);
                currentPlayer.removeAnalyticsListener(this.eventLogger);
            }

            if (this.playerWrapper instanceof CompositeVideoPlayer2) {
                Player adPlayer = ((CompositeVideoPlayer2) this.playerWrapper).getAdPlayer();
                if (adPlayer != null) {
                    adPlayer.removeListener(this.adPlayerListener);
                }
            }

            this.playerWrapper.release();
            this.playerWrapper = null;
            // Sent after the wrapper is gone. notifyLifecycleEvent lets TERMINATE through even
            // when the session is already released.
            this.notifyLifecycleEvent(LifecycleEvent.TERMINATE);
        }

        if (this.subtitleView != null) {
            this.subtitleView.setCues(null);
        }

        // The ads manager is only detached, not released, so prepareSource can attach it to the
        // next SinglePlayer.
        if (this.adPlayback != null) {
            this.adPlayback.attachPlayer((AdsSdkFactory) null);
        }

        if (this.epgManager != null) {
            this.epgManager.destroy();
            this.epgManager = null;
        }

        if (this.tracksChecker != null) {
            this.tracksChecker.destroy();
            this.tracksChecker = null;
        }

        if (this.hlsSessionManager != null) {
            this.hlsSessionManager.release();
            this.hlsSessionManager = null;
        }

        // Drops pending retry and buffering-timeout messages, so neither fires against the next
        // player.
        this.handler.removeMessages(452467001);
        this.handler.removeMessages(452467002);
        if (this.drmSessionManager != null) {
            this.drmSessionManager = null;
        }

        if (keepDatumSource) {
            this.listeners.clear();
            this.playerParams = null;
            this.playbackParams = null;
            this.adParams = null;
            this.firstFrameRendered = false;
            this.epgCallbacks.clear();
            this.sessionMonitors.clear();
            this.positionBaseMs = 0L;
            this.startState = null;
            this.hasStarted = false;
            this.adHasStarted = false;
            this.resumeAfterError = false;
        }

        // createMainPlayer rebuilds the track selection controller for the next player, so
        // getSwitchableTrackGroups returns null until then.
        this.trackSelection = null;
        this.trackRetryPending = false;
    }

    /**
     * For the composite player, the ad player counts as playing when it wants to play and is in
     * state 2 or 3, whatever the wrapper's own flag says. SinglePlayer relies on isPlayingAd
     * alone.
     */
    private boolean isAdPlaying() {
        if (this.playerWrapper == null) {
            return false;
        } else {
            if (this.playerWrapper instanceof CompositeVideoPlayer2) {
                Player adPlayer = ((CompositeVideoPlayer2) this.playerWrapper).getAdPlayer();
                if (adPlayer != null) {
                    int state = adPlayer.getPlaybackState();
                    return adPlayer.getPlayWhenReady() && (state == 2 || state == 3);
                }
            }
            return this.playerWrapper.isPlayingAd();
        }
    }

    /**
     * A non-null view clears the TextureView and Surface slots, so only one output is active.
     * Passing null only clears the SurfaceView slot. Nothing happens while playerParams is null,
     * which is the case before a player is built and after a full release.
     */
    public void updateSurfaceView(SurfaceView mSurfaceView) {
        this.verifyApplicationThread();
        if (this.playerParams == null) {
            return;
        }
        this.playerParams.surfaceView(mSurfaceView);
        if (mSurfaceView != null) {
            this.playerParams.textureView(null);
            this.playerParams.surface(null);
        }
        this.updatePlayerView(this.playerParams);
    }

    void addListener(STRPlayerListener listener) {
        // From another thread the add is posted to the session looper, so it takes effect after
        // callbacks already queued there.
        if (Looper.myLooper() == this.handler.getLooper()) {
            this.listeners.addIfAbsent(listener);
        } else {
            this.handler.post(() -> this.listeners.addIfAbsent(listener));
        }
    }

    void removeListener(STRPlayerListener listener) {
        if (Looper.myLooper() == this.handler.getLooper()) {
            this.listeners.remove(listener);
            return;
        }
        this.handler.post(() -> this.listeners.remove(listener));
    }

    void setAdParams(AdParams mAdParams) {
        verifyApplicationThread();
        this.adParams = mAdParams;
    }

    /**
     * Never returns null. A default PlaybackParams is created and stored on first use, so changes
     * made through the returned object persist.
     */
    @Override
    public PlaybackParams getPlaybackParams() {
        PlaybackParams params = this.playbackParams == null ? new PlaybackParams() : this.playbackParams;
        this.playbackParams = params;
        return this.playbackParams;
    }

    PlaybackParams obtainPlaybackParams() {
        return getPlaybackParams();
    }

    void setPlaybackParams(PlaybackParams mPlaybackParams) {
        verifyApplicationThread();
        this.playbackParams = mPlaybackParams;
    }

    /**
     * Always releases the previous player first while keeping session state. It uses the given
     * params, else the stored ones, else defaults. It builds the content player and wraps it
     * according to libraryType. The composite also gets a second, ad-only player. Then content and
     * analytics listeners are attached and the monitor is reconnected.
     */
    private void setupPlayer(PlayerParams playerParams) {
        this.releasePlayer(false);
        if (playerParams == null) {
            playerParams = this.playerParams;
            if (playerParams == null) {
                playerParams = new PlayerParams();
            }
        }

        Pair<PlayerWrapper2, TrackSelectionParams> params = this.createMainPlayer(playerParams);
        PlayerWrapper2 player = params.first;
        this.playerParams = playerParams;
        // A SurfaceView takes precedence over a TextureView when both are set.
        View playerView = this.playerParams.surfaceView;
        if (playerView == null) {
            playerView = this.playerParams.textureView;
        }
        if (this.playerParams.libraryType == 1) {
            PlayerParams single = this.playerParams;
            this.playerWrapper = new SinglePlayer(player, params.second, playerView, single.surface);
        } else {
            Pair<PlayerWrapper2, TrackSelectionParams> csaii = this.createAdPlayer(playerParams);
            this.playerWrapper = new CompositeVideoPlayer2(context, player, params.second, csaii.first, csaii.second, this.dataSourceProvider, playerView, playerParams.surface, adListener, compositeListener, monitorController);
        }

        player.addListener(this.playerListener);
        player.addAnalyticsListener(this.analyticsListener);
        player.addAnalyticsListener(this.eventLogger);
        if (this.monitorController != null && this.playerWrapper.getMonitorPlayer() != null) {
            // The monitor is told which wrapper kind is in use, as 0 for SinglePlayer and 1 for
            // the composite, along with the wrapper's monitor player and the view.
            this.monitorController.setPlayer(this.playerWrapper instanceof SinglePlayer ? 0 : 1, this.playerWrapper.getMonitorPlayer());
            this.monitorController.attachPlayerView(playerView);
            if (this.upstreamManager != null) {
                this.upstreamManager.addEventListener(this.handler, this.monitorController);
            }
        }

        this.volume = 1.0F;
    }

    /**
     * Calls setupDrm first so drmSessionManager matches currentSource, then builds a source for
     * the delivery method using the PlaybackParams flags. Offline media reads through the default
     * factory bound to the asset. Online HLS and Smooth Streaming, and online DASH manifests, use
     * the HTTP factory. Any other method gets a progressive source from the default factory.
     */
    private MediaSourceProvider buildMediaSource(Uri sourceUrl, DeliveryMethod deliveryMethod) {
        this.setupDrm();
        PlaybackParams playbackParams = this.getPlaybackParams();
        boolean allowChunkless = playbackParams.allowChunklessPreparation;
        boolean dashSkipEnabled = playbackParams.dashSkipEnabled;
        boolean allowBlockingPlaylist = playbackParams.allowBlockingPlaylist;
        DashSkipOption dashSkipOption = playbackParams.dashSkipOption;
        switch (deliveryMethod) {
            case HLS: {
                List searchers = new ArrayList<>();
                HlsMediaSourceFactory.Builder builder;
                if (this.media.isOfflinePlay()) {
                    builder = new HlsMediaSourceFactory.Builder(this.dataSourceProvider.buildDefaultDataSourceFactory(this.media.isOfflinePlay(), this.media.getAssetId()));
                } else {
                    builder = new HlsMediaSourceFactory.Builder(this.dataSourceProvider.buildHttpDataSourceFactory());
                    // The composite player's date-range searcher is added only for online HLS; the
                    // session's own detector searcher is added in both cases.
                    if (this.playerWrapper instanceof CompositeVideoPlayer2) {
                        searchers.add(((CompositeVideoPlayer2) this.playerWrapper).getDateRangeTagSearcher());
                    }
                }

                if (this.hlsSessionManager != null) {
                    this.hlsSessionManager.release();
                }

                this.hlsSessionManager = new DateRangeDetector(this.dateRangeListener);
                if (this.playerWrapper != null) {
                    this.hlsSessionManager.setPlayer(this.playerWrapper.getVideoPlayer());
                    if (this.playerWrapper.getTrackSelector() != null) {
                        // The HLS factory gets the wrapper's track selector, so playlist handling
                        // can use the current selection.
                        builder.setTrackSelector(this.playerWrapper.getTrackSelector().getSelector());
                    }
                }

                searchers.add(this.hlsSessionManager.getTagSearcher());
                builder.setTagSearchers(searchers);
                PlayerParams playerParams = this.playerParams;
                // Subtitle colour settings come from PlayerParams, and stay null when no player
                // params exist.
                builder.setPlaylistOptions(
                        new HlsPlaylistOptions(0, allowBlockingPlaylist,
                                playerParams != null ? playerParams.subtitleForegroundColorsConfig : null,
                                playerParams != null ? playerParams.subtitleBackgroundColorsConfig : null)
                );
                builder.setAllowChunkless(allowChunkless);
                if (this.drmSessionManager != null) {
                    // The provider reads the field when it is invoked, not when it is built, so it
                    // sees whatever manager is current then.
                    builder.setDrmSessionManagerProvider((mediaItem) -> this.drmSessionManager);
                }

                return builder.createMediaSource(MediaItemFactory.fromUri(sourceUrl));
            }
            case MPEG_DASH: {
                DashSource.DashMediaSourceFactory dashMediaSourceFactory;
                if (this.media.isOfflinePlay()) {
                    dashMediaSourceFactory = new DashSource.DashMediaSourceFactory(
                            (new STRDefaultDashChunkSource.Factory(this.dataSourceProvider
                                    .buildDefaultDataSourceFactory(this.media.isOfflinePlay(), this.media.getAssetId())))
                            .setDashSkipOption(dashSkipOption),
                            this.dataSourceProvider.buildDefaultDataSourceFactory(this.media.isOfflinePlay(), this.media.getAssetId())
                    );
                } else {
                    // Online, DASH chunks still go through the default factory built for the
                    // asset, while the manifest loader uses the HTTP factory.
                    dashMediaSourceFactory = new DashSource.DashMediaSourceFactory(
                            (new STRDefaultDashChunkSource.Factory(this.dataSourceProvider
                                    .buildDefaultDataSourceFactory(this.media.isOfflinePlay(), this.media.getAssetId()))).setDashSkipOption(dashSkipOption),
                            this.dataSourceProvider.buildHttpDataSourceFactory());
                }

                dashMediaSourceFactory.setAllowChunkless(allowChunkless);
                dashMediaSourceFactory.setDashSkipEnabled(dashSkipEnabled);
                if (this.drmSessionManager != null) {
                    dashMediaSourceFactory.setDrmSessionManagerProvider((mediaItem) -> this.drmSessionManager);
                }

                return dashMediaSourceFactory.createMediaSource(MediaItemFactory.fromUri(sourceUrl));
            }
            // Smooth Streaming always uses the HTTP factory, even for offline media.
            case SMOOTH_STREAMING: {
                SmoothMediaSourceFactory.Builder smoothMediaSourceFactoryBuilder = new SmoothMediaSourceFactory.Builder(this.dataSourceProvider.buildHttpDataSourceFactory());
                if (this.drmSessionManager != null) {
                    smoothMediaSourceFactoryBuilder.setDrmSessionManagerProvider((mediaItem) -> this.drmSessionManager);
                }

                return smoothMediaSourceFactoryBuilder.createMediaSource(MediaItemFactory.fromUri(sourceUrl));
            }
            default: {
                ProgressiveSourceFactory.Builder progressiveBuilder = new ProgressiveSourceFactory.Builder(this.dataSourceProvider
                        .buildDefaultDataSourceFactory(this.media.isOfflinePlay(), this.media.getAssetId()));
                if (this.drmSessionManager != null) {
                    progressiveBuilder.setDrmSessionManagerProvider((mediaItem) -> this.drmSessionManager);
                }

                return progressiveBuilder.createMediaSource(MediaItemFactory.fromUri(sourceUrl));
            }
        }
    }

    /**
     * Resolves the output the same way setupPlayer does, SurfaceView before TextureView, and also
     * passes the view to the monitor's info adapter.
     */
    private void updatePlayerView(PlayerParams mPlayerParams) {
        if (this.playerWrapper != null && mPlayerParams != null) {
            View videoView = mPlayerParams.surfaceView;
            if (videoView == null) {
                videoView = mPlayerParams.textureView;
            }

            this.playerWrapper.updatePlayerView(videoView, mPlayerParams.surface);
            this.setMonitorPlayerView(videoView);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 452467001: リトライ, 452467002: バッファリングのタイムアウト
        switch (msg.what) {
            case 452467001:
                if (this.playerWrapper != null) {
                    this.getCurrentPosition();
                    this.resumePlayback(this.startState);
                }
                return true;
            case 452467002:
                this.notifyLifecycleEvent(LifecycleEvent.BUFFERING_TIMEOUT);
                return true;
            default:
                return false;
        }
    }

    void addMonitorEventListener(MonitorLoader.MonitorEventListener playerEventListener) {
        if (monitorController != null && playerEventListener != null) {
            monitorController.addEventListener(playerEventListener);
        }
    }

    /**
     * Folds played time into positionBaseMs, derives a start state when none is given, stores it
     * and re-prepares. For SSAI-tracked sources, every source URL is first reset to its original
     * URL, and the player is torn down and rebuilt with the pre-roll skipped.
     */
    private void resumePlayback(Pair<Boolean, Long> startState) {
        if (this.playerWrapper == null) {
            return;
        } else if (this.media == null) {
            return;
        } else {
            // getTotalPlayTimeMs returns positionBaseMs unchanged while startState is set, so a
            // second retry before recovery does not add the same play time again.
            this.positionBaseMs = this.getTotalPlayTimeMs();
            if (startState == null) {
                startState = Pair.create(this.shouldPlayWhenReady(), this.resolveStartPosition());
            }

            STRSource currentSource = this.media.getCurrentSource();
            if (currentSource != null && currentSource.isSsaiTrackingEnabled()) {
                ArrayList<STRSource> original = this.media.getSources();
                ArrayList<STRSource> updated = new ArrayList<>();
                if (original != null && !original.isEmpty()) {
                    for (STRSource source : original) {
                        // Each source is rebuilt with its videoUrl replaced by getOriginalUrl, so
                        // the rebuilt player starts from the original URL instead of the session
                        // URL in use.
                        updated.add(source.buildUpon().videoUrl(source.getOriginalUrl()).build());
                    }
                }

                this.setMedia(this.media.buildUpon().sources(updated).build());
                this.releasePlayer(false);
                if (this.adParams != null) {
                    this.adParams.skipPreRoll(true);
                }

                this.setupPlayer(this.playerParams);
            }
            this.startState = startState;
            new StringBuilder("\u30ea\u30c8\u30e9\u30a4\u5b9f\u65bd playWhenReady:").append(startState.first)
                    .append(", currentMillis:").append(startState.second);
            this.prepareSource();
        }
    }

    /**
     * With no player it answers true. Before anything has played it uses
     * PlaybackParams.playWhenReady; afterwards it uses the live wrapper's flag.
     */
    private boolean shouldPlayWhenReady() {
        if (this.playerWrapper == null) {
            return true;
        } else {
            return !this.hasStarted && !this.adHasStarted ? this.getPlaybackParams().playWhenReady : this.playerWrapper.getPlayWhenReady();
        }
    }

    /**
     * Before playback starts this is the configured start position; afterwards it is the wrapper's
     * current position. A null configured position becomes -1, which prepareSource treats as keep
     * the params value.
     */
    private long resolveStartPosition() {
        Long position = this.getPlaybackParams().startPosition;
        if (this.hasStarted && this.playerWrapper != null) {
            position = this.playerWrapper.getCurrentPosition();
        }
        if (position == null) {
            return -1L;
        } else {
            return position;
        }
    }

    void removeMonitorEventListener(MonitorLoader.MonitorEventListener playerEventListener) {
        if (monitorController != null && playerEventListener != null) {
            monitorController.removeEventListener(playerEventListener);
        }
    }

    STRTrackGroupArray getCurrentTrackGroupArray() {
        verifyApplicationThread();
        return this.playerWrapper == null ? null : this.playerWrapper.getCurrentTrackGroupArray();
    }

    /**
     * Returns -1 when no checker exists, meaning no player has been prepared since the last
     * release.
     */
    int atLiveEdge() {
        LiveEdgeChecker checker = this.liveEdgeChecker;
        if (checker == null) {
            return -1;
        }
        return checker.atLiveEdge();
    }

    boolean isLive() {
        verifyApplicationThread();
        return this.playerWrapper != null && this.playerWrapper.isLive();
    }

    long getContentPosition() {
        verifyApplicationThread();
        return this.playerWrapper != null ? this.playerWrapper.getContentPosition() : 0L;
    }

    /**
     * Clears released, so a session can be prepared again after release.
     */
    void createPlayer(PlayerParams playerParams) {
        verifyApplicationThread();
        this.released = false;
        this.setupPlayer(playerParams);
    }

    /**
     * Switches the active source to the media's current one but does not prepare. A null media
     * throws.
     */
    void setMedia(STRMedia mediaItem) {
        verifyApplicationThread();
        this.media = mediaItem;
        this.currentSource = mediaItem.getCurrentSource();
    }

    /**
     * Wraps a single source in a new STRMedia, dropping any asset id, type or project id of the
     * previous media.
     */
    void setSource(STRSource source) {
        ArrayList<STRSource> list = new ArrayList<>();
        list.add(source);
        STRMedia media = (new STRMedia.Builder()).sources(list).build();
        this.setMedia(media);
    }

    void setSources(ArrayList<STRSource> sources) {
        this.setMedia(new STRMedia.Builder().sources(sources).build());
    }

    STRMedia getMedia() {
        verifyApplicationThread();
        return this.media;
    }

    /**
     * Requires media to have been set.
     */
    List getFailedSources() {
        return this.media.getFailedSources();
    }

    long getCurrentPosition() {
        verifyApplicationThread();
        return this.playerWrapper != null ? this.playerWrapper.getCurrentPosition() : 0L;
    }

    /**
     * Refused with false while an ad plays; otherwise the result comes from the wrapper.
     */
    boolean seekToUtc(long positionMillis) {
        this.verifyApplicationThread();
        if (this.isPlayingAd()) {
            return false;
        } else {
            return this.seekUtcIfAllowed(positionMillis);
        }
    }

    long getCurrentPositionAsUTC() {
        verifyApplicationThread();
        return this.playerWrapper != null ? this.playerWrapper.getCurrentPositionAsUTC() : 0L;
    }

    void setSubtitleView(STRSubtitleView subtitleViewLayout) {
        verifyApplicationThread();
        this.subtitleView = subtitleViewLayout;
    }

    /**
     * Seeks are ignored while an ad plays.
     */
    void seekTo(long positionMillis) {
        this.verifyApplicationThread();
        if (this.isPlayingAd()) {
            return;
        }

        this.seekToInternal(positionMillis);
    }

    long getDuration() {
        verifyApplicationThread();
        return this.playerWrapper != null ? this.playerWrapper.getDuration() : 0L;
    }

    /**
     * SinglePlayer plays ads inside the content player, so its position is returned. The composite
     * asks its separate ad player.
     */
    long getAdCurrentPosition() {
        verifyApplicationThread();
        if (this.playerWrapper == null) {
            return 0L;
        } else {
            return this.playerWrapper instanceof CompositeVideoPlayer2 ? ((CompositeVideoPlayer2) this.playerWrapper).getAdCurrentPosition() : this.playerWrapper.getCurrentPosition();
        }
    }

    long getAdDuration() {
        verifyApplicationThread();
        if (this.playerWrapper == null) {
            return 0L;
        } else {
            return this.playerWrapper instanceof CompositeVideoPlayer2 ? ((CompositeVideoPlayer2) this.playerWrapper).getAdDuration() : this.playerWrapper.getDuration();
        }
    }

    boolean isPlaying() {
        verifyApplicationThread();
        return this.playerWrapper != null && this.playerWrapper.isPlaying();
    }

    boolean isPlayingAd() {
        return this.playerWrapper == null ? false : this.playerWrapper.isPlayingAd();
    }

    boolean isReleased() {
        return this.released;
    }

    void removeEPGCallback(StreaksApiCallback.EPGCallback callback) {
        this.epgCallbacks.remove(callback);
    }

    /**
     * Starts the poller at once if the player and media allow it; otherwise the next prepareSource
     * tries again.
     */
    void addEPGCallback(StreaksApiCallback.EPGCallback callback) {
        this.epgCallbacks.addIfAbsent(callback);
        this.startEpgIfNeeded();
    }

    STRSource getCurrentSource() {
        return this.currentSource;
    }

    /**
     * The ads manager in this class is only built by ImaAdsManager.Builder, which makes the cast
     * hold. Returns null when no container applies.
     */
    STRAdDisplayContainer getAdDisplayContainer() {
        if (this.playerWrapper instanceof SinglePlayer && adPlayback != null) {
            return new STRAdDisplayContainer(((ImaAdsManager) adPlayback).getAdDisplayContainer());
        } else if (this.playerWrapper instanceof CompositeVideoPlayer2) {
            return new STRAdDisplayContainer(((CompositeVideoPlayer2) playerWrapper).getAdDisplayContainer());
        }
        return null;
    }

    /**
     * Same exclusivity as updateSurfaceView: a non-null Surface clears both view slots.
     */
    public void updateSurface(Surface surface) {
        verifyApplicationThread();
        if (playerParams == null) return;
        playerParams.surface(surface);
        if (surface != null) {
            playerParams.surfaceView(null);
            playerParams.textureView(null);
        }
        updatePlayerView(playerParams);
    }

    STRSwitchableTrackGroup[] getSwitchableTrackGroups() {
        return this.trackSelection == null ? null : this.trackSelection.getSwitchableTrackGroups();
    }

    /**
     * An explicit selection re-arms the single text-track retry.
     */
    void selectTracks(STRSwitchableTrackGroup[] tracks) {
        this.trackRetryPending = false;
        if (this.trackSelection != null) {
            this.trackSelection.selectTracks(tracks);
        }
    }

    /**
     * While a retry or fallback is pending (startState set), only positionBaseMs is returned. For
     * example, base 15000 ms and logged 40000 ms give 55000 ms once playback resumes. With no
     * stats, 0 is returned.
     */
    long getTotalPlayTimeMs() {
        verifyApplicationThread();
        if (startState != null) {
            return this.positionBaseMs;
        }
        if (this.eventLogger.getPlaybackStats() != null) {
            return this.eventLogger.getPlaybackStats().getTotalPlayTimeMs() + this.positionBaseMs;
        }
        return 0L;
    }

    long getSeekableEnd() {
        verifyApplicationThread();
        return liveEdgeChecker == null ? 0 : liveEdgeChecker.getSeekableEnd();
    }

    /**
     * Monitors hear the rate change before it is applied.
     */
    void setRate(float rate) {
        verifyApplicationThread();
        for (RateChangeListener monitor : this.sessionMonitors) {
            monitor.callSetRate(rate, System.currentTimeMillis());
        }

        applyRate(rate);
    }

    /**
     * Stored in playerParams, so createMainPlayer applies it to a rebuilt player. Unlike setRate,
     * this path does not notify monitors, which lets the live-edge checker adjust speed silently.
     */
    private void applyRate(float rate) {
        if (this.playerParams != null) this.playerParams.rate = rate;
        if (this.playerWrapper != null) this.playerWrapper.setRate(rate);
    }

    public void updateTextureView(TextureView textureView) {
        verifyApplicationThread();
        if (this.playerParams == null) return;
        this.playerParams.textureView(textureView);
        if (textureView != null) {
            this.playerParams.surfaceView(null);
            this.playerParams.surface(null);
        }
        this.updatePlayerView(this.playerParams);
    }

    void clearSurfaceView() {
        verifyApplicationThread();
        if (this.playerWrapper == null) return;
        playerWrapper.setSurfaceViewClear();
    }

    void seekToDefaultPosition() {
        verifyApplicationThread();
        if (this.isPlayingAd()) return;
        this.seekToDefaultPositionInternal();
    }

    /**
     * Like each track-selector setter below, it stores the value in playerParams so the next
     * buildPlayer applies it. It also pushes the value into the live selector when a player
     * exists.
     */
    void setPreferredTextLanguage(String preferredLanguage) {
        verifyApplicationThread();
        if (this.playerParams != null) this.playerParams.preferredTextLanguage = preferredLanguage;
        if (this.playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setPreferredTextLanguage(preferredLanguage));
        }
    }

    void setPreferredAudioLanguage(String preferredLanguage) {
        verifyApplicationThread();
        if (playerParams != null) playerParams.preferredAudioLanguage = preferredLanguage;
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setPreferredAudioLanguage(preferredLanguage));
        }
    }

    /**
     * The flag is inverted for the selector: allowing no track sets requireTrack to false.
     */
    void setAllowNoTrack(boolean require) {
        verifyApplicationThread();
        if (this.playerParams != null) this.playerParams.allowNoTrack = require;
        if (this.playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setRequireTrack(!require));
        }
    }

    /**
     * Not cached. The volume field updates when analytics reports the change.
     */
    void setVolume(float mVolume) {
        verifyApplicationThread();
        if (this.playerWrapper == null) return;
        this.playerWrapper.setVolume(mVolume);
    }

    void setPitch(float pitch) {
        verifyApplicationThread();
        if (this.playerParams != null) this.playerParams.pitch = pitch;
        if (this.playerWrapper != null) this.playerWrapper.setPitch(pitch);
    }

    /**
     * Passing true disables the text renderer on the current selector only; the value is not
     * stored in playerParams.
     */
    void setTextRendererDisabled(boolean enabled) {
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setRendererDisabled(C.TRACK_TYPE_TEXT, enabled));
        }
    }

    void setAllowedAudioCodecs(List codecs) {
        verifyApplicationThread();
        if (playerParams != null) playerParams.allowedAudioCodecs = codecs;
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setAllowedAudioCodecs(codecs));
        }
    }

    /**
     * A retry already waiting is sent at once instead of after the old delay.
     */
    void setLoadRetry(int mRetryCount, long retryMillis) {
        maxRetryCount = mRetryCount;
        retryDelayMs = retryMillis;
        retryIfPending();
    }

    void setForceLowestBitrate(boolean forced) {
        verifyApplicationThread();
        if (playerParams != null) playerParams.forceLowestBitrate = forced;
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setForceLowest(forced));
        }
    }

    void setForceHighestBitrate(boolean forced) {
        verifyApplicationThread();
        if (playerParams != null) playerParams.forceHighestBitrate = forced;
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setForceHighest(forced));
        }
    }

    void setMaxVideoBitrate(int bitrate) {
        verifyApplicationThread();
        if (playerParams != null) playerParams.maxVideoBitrate = bitrate;
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setMaxVideoBitrate(bitrate));
        }
    }

    void setMinVideoBitrate(int minVideoBitrate) {
        verifyApplicationThread();
        if (playerParams != null) playerParams.minVideoBitrate = minVideoBitrate;
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setMinVideoBitrate(minVideoBitrate));
        }
    }

    void setMinVideoSize(int minWidth, int minHeight) {
        verifyApplicationThread();
        if (playerParams != null) {
            playerParams.minVideoWidth = minWidth;
            playerParams.minVideoHeight = minHeight;
        }
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setMinVideoSize(minWidth, minHeight));
        }
    }

    void setMaxAudioChannelCount(int maxAudioChannelCount) {
        verifyApplicationThread();
        if (playerParams != null) playerParams.maxAudioChannelCount = maxAudioChannelCount;
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setMaxAudioChannelCount(maxAudioChannelCount));
        }
    }

    void setMaxAudioBitrate(int audioBitrate) {
        verifyApplicationThread();
        if (playerParams != null) playerParams.maxAudioBitrate = audioBitrate;
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setMaxAudioBitrate(audioBitrate));
        }
    }

    void setViewportSize(int width, int height, boolean includeOrientation) {
        verifyApplicationThread();
        if (playerParams != null) {
            playerParams.viewportWidth = width;
            playerParams.viewportHeight = height;
            playerParams.viewportOrientationMayChange = includeOrientation;
        }
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setViewportSize(width, height, includeOrientation));
        }
    }

    void setMaxVideoSize(int width, int height) {
        verifyApplicationThread();
        if (playerParams != null) {
            playerParams.maxVideoWidth = width;
            playerParams.maxVideoHeight = height;
        }
        if (playerWrapper != null && playerWrapper.getTrackSelector() != null) {
            playerWrapper.getTrackSelector().setParameters(playerWrapper.getTrackSelector().editParameters().setMaxVideoSize(width, height));
        }
    }

    String getUserAgent() {
        verifyApplicationThread();
        return this.userAgent;
    }

    /**
     * Created lazily and kept until the next player release destroys it.
     */
    TracksChecker getTracksChecker() {
        verifyApplicationThread();
        if (tracksChecker == null) {
            tracksChecker = new TracksCheckerImpl();
        }

        return tracksChecker;
    }

    Looper getLooper() {
        return handler.getLooper();
    }

    long getContentBufferedPosition() {
        if (this.playerWrapper != null && this.playerWrapper.getVideoPlayer() != null) {
            return this.playerWrapper.getVideoPlayer().getContentBufferedPosition();
        }
        return 0L;
    }

    float getRate() {
        verifyApplicationThread();
        return this.playerWrapper == null ? 0.0F : this.playerWrapper.getRate();
    }

    float getVolume() {
        this.verifyApplicationThread();
        return this.volume;
    }

    float getPitch() {
        verifyApplicationThread();
        return this.playerWrapper == null ? 0.0F : this.playerWrapper.getPitch();
    }

    void setSurfaceView() {
        verifyApplicationThread();
        if (this.playerWrapper == null) return;
        this.playerWrapper.setSurfaceView();
    }

    /**
     * The SinglePlayer ads manager takes precedence; otherwise the composite handles it.
     */
    void skipAd() {
        if (this.adPlayback != null) {
            this.adPlayback.skipAd();
        } else if (this.playerWrapper instanceof CompositeVideoPlayer2) {
            ((CompositeVideoPlayer2) this.playerWrapper).skipAd();
        }
    }

    void finishAd() {
        if (this.adPlayback != null) {
            this.adPlayback.finishAd();
        } else if (this.playerWrapper instanceof CompositeVideoPlayer2) {
            ((CompositeVideoPlayer2) this.playerWrapper).finishAd();
        }
    }

    void resumeMonitor() {
        if (this.monitorController == null) {
            return;
        }
        this.monitorController.resume();
    }

    void pauseMonitor() {
        if (this.monitorController == null) {
            return;
        }
        this.monitorController.pause();
    }

    /**
     * Public entry to the same fallback used after errors. It returns false when no further source
     * exists or no player is present.
     */
    boolean executeFallback() {
        this.verifyApplicationThread();
        return this.fallbackToNextSource();
    }

    /**
     * Called on reaching state 3 and on fallback, so the budget applies per recovery cycle.
     */
    private void resetRetryCount() {
        this.retryAttempts = 0;
        if (this.handler.hasMessages(452467001)) {
            this.handler.removeMessages(452467001);
        }

    }

    /**
     * Replaces any pending retry with one delayed by retryDelayMs. For example, with maxRetryCount
     * 3 the fourth consecutive failure returns false. With maxRetryCount 0, retries are never
     * scheduled.
     */
    private boolean scheduleRetry() {
        if (this.maxRetryCount <= this.retryAttempts) {
            return false;
        } else {
            if (this.handler.hasMessages(452467001)) {
                this.handler.removeMessages(452467001);
            }

            ++this.retryAttempts;
            this.handler.sendMessageDelayed(this.handler.obtainMessage(452467001), this.retryDelayMs);
            return true;
        }
    }

    /**
     * Handles only StreaksTextNextTrackIndexException, and only once per cycle. It disables text
     * rendering and re-prepares the same source, so playback continues without subtitles.
     */
    private boolean handleTextTrackError(Throwable error) {
        if (!this.trackRetryPending && !this.released && error instanceof StreaksTextNextTrackIndexException) {
            this.trackRetryPending = true;
            this.setTextRendererDisabled(true);
            if (this.playerWrapper != null) {
                this.playerWrapper.prepare();
            }

            return true;
        } else {
            return false;
        }
    }

    private void handleLiveBehind() {
        if (this.playerWrapper == null) {
            return;
        }

        // seekRetryCount values 0 to 3 pass, so up to four re-preparations at the default position
        // (-1) happen before LIVE_BEHIND_ERROR. Reaching state 3 resets the count.
        if (this.getPlaybackParams().liveBehindRetry && 3 >= this.seekRetryCount) {
            boolean playWhenReady = this.playerWrapper.getPlayWhenReady();
            Pair<Boolean, Long> pair = Pair.create(playWhenReady, -1L);
            this.resumePlayback(pair);
            ++this.seekRetryCount;
        } else {
            this.notifyLifecycleEvent(LifecycleEvent.LIVE_BEHIND_ERROR);
        }

    }

    // 待機中のリトライがあれば即時実行する
    private void retryIfPending() {
        if (this.handler.hasMessages(452467001)) {
            this.handler.removeMessages(452467001);
            // Re-sent without delay, so the retry runs on the next looper pass.
            this.handler.sendEmptyMessage(452467001);
        }

    }

    private void startBufferingTimeout() {
        // An armed timeout is not restarted, so repeated buffering signals keep the original
        // deadline.
        if (!this.handler.hasMessages(452467002)) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(452467002), this.bufferingTimeoutMs);
        }

    }

    /**
     * Only in state 3 with fewer than 1000 ms buffered ahead. For example, position 10500 ms with
     * buffered 11200 ms gives a 700 ms gap and BUFFER_EMPTY.
     */
    private void checkBufferEmpty() {
        if (this.playbackState == 3 && Math.abs(this.getCurrentPosition() - this.getContentBufferedPosition()) < 1000L) {
            this.notifyLifecycleEvent(LifecycleEvent.BUFFER_EMPTY);
        }

    }

    private void clearBufferingTimeout() {
        if (this.handler.hasMessages(452467002)) {
            this.handler.removeMessages(452467002);
        }

    }

    /**
     * The composite player reports ad positions and per-group played flags directly. For
     * SinglePlayer the status is derived from the timeline with the scratch window and period.
     * Listeners are called only when at least one ad group exists.
     */
    private void notifyAdStatus() {
        if (this.playerWrapper instanceof CompositeVideoPlayer2) {
            long[][] adPositions = ((CompositeVideoPlayer2) playerWrapper).getAdPositions();
            if (adPositions != null && adPositions.length != 0) {
                for (STRPlayerListener listener : this.listeners) {
                    listener.notifyLiveAdStatus(adPositions);
                }
            }
            Pair adPlayingStatus = ((CompositeVideoPlayer2) playerWrapper).getAdPlayingStatus();
            if (adPlayingStatus != null && ((long[]) adPlayingStatus.first).length > 0) {
                for (STRPlayerListener listener : this.listeners) {
                    long[] adGroupTimesMs = (long[]) adPlayingStatus.first;
                    listener.notifyAdStatus(adGroupTimesMs, (boolean[]) adPlayingStatus.second, adGroupTimesMs.length);
                }
            }
        } else {
            STRPlayerUtil.AdStatus adStatus = STRPlayerUtil.updateAdStatus(playerWrapper, this.timelineWindow, this.timelinePeriod);
            if (adStatus != null && adStatus.adGroupCount > 0) {
                for (STRPlayerListener listener : this.listeners) {
                    listener.notifyAdStatus(adStatus.adGroupTimesMs, adStatus.playedAdGroups, adStatus.adGroupCount);
                }
            }
        }
    }

    // 再生スレッド以外からの呼び出しを検知する
    private void verifyApplicationThread() {
        if (Looper.myLooper() != this.getLooper()) {
            Thread.currentThread().getName();
            if (!this.illegalStateReported) {
                new IllegalStateException();
            }
            this.illegalStateReported = true;
        }

    }

    /**
     * Only DRM sources with WIDE_VINE or PLAY_READY on SDK above 18 get a manager. Online, license
     * requests go through LicenseCallback with the source's headers. Offline, OfflineDrmCallback
     * is used, and stored keys are applied when present and unexpired; expired keys give
     * LICENSE_ERROR. A build failure first tries the next source, and DRM_UNSUPPORTED_ERROR is
     * emitted only when no fallback happened.
     */
    private void setupDrm() {
        if (this.currentSource != null && this.currentSource.isDrm()) {
            DrmType drmType = this.currentSource.getDrmType();
            String licenseUrl = this.currentSource.getLicenseUrl();
            int securityLevel = this.currentSource.getSecurityLevel();
            Map<String, String> licenseRequestProperties = this.currentSource.getLicenseRequestProperties();
            if (drmType != null) {
                UUID uuidType;
                switch (drmType) {
                    case WIDE_VINE:
                        uuidType = C.WIDEVINE_UUID;
                        break;
                    case PLAY_READY:
                        uuidType = C.PLAYREADY_UUID;
                        break;
                    default:
                        uuidType = null;
                        break;
                }

                if (uuidType != null && Util.SDK_INT > 18) {
                    // The license URL gets piid set to this player instance id; any query already
                    // present is kept.
                    licenseUrl = Uri.parse(licenseUrl).buildUpon().appendQueryParameter("piid", this.playerInstanceId).build().toString();
                    if (!this.media.isOfflinePlay()) {
                        LicenseCallback licenseCallback = new LicenseCallback(licenseUrl, this.getPlaybackParams().licenseMode, this.dataSourceProvider.buildHttpDataSourceFactory());
                        if (licenseRequestProperties != null) {
                            for (String key : licenseRequestProperties.keySet()) {
                                // Headers with empty names are skipped.
                                if (!TextUtils.isEmpty(key)) {
                                    licenseCallback.setKeyRequestProperty(key, licenseRequestProperties.get(key));
                                }
                            }
                        }

                        try {
                            this.drmSessionManager = (new StreaksDefaultDrmSessionManager.Builder()).setUuidAndExoMediaDrmProvider(uuidType, FrameworkMediaDrm.DEFAULT_PROVIDER).setMultiSession(this.getPlaybackParams().multiSession).build(licenseCallback);
                            this.drmSessionManager.setSecurityLevel(securityLevel);
                            return;
                        } catch (Exception e) {
                            if (this.fallbackToNextSource()) {
                                return;
                            }
                        }
                    } else {
                        OfflineDrmCallback offlineDrmCallback = new OfflineDrmCallback(this.dataSourceProvider.buildDefaultHttpDataSourceFactory(), licenseUrl);
                        try {
                            this.drmSessionManager = (new StreaksDefaultDrmSessionManager.Builder()).setUuidAndExoMediaDrmProvider(uuidType, FrameworkMediaDrm.DEFAULT_PROVIDER).setMultiSession(this.getPlaybackParams().multiSession).build(offlineDrmCallback);
                            this.drmSessionManager.setSecurityLevel(securityLevel);
                            String assetId = this.media.getAssetId();
                            Map offlineLicenseKeys = STRKeyData.getInstance().getOfflineLicenseKeys(this.context, assetId);
                            // With no stored keys for the asset, the manager stays in its default
                            // mode.
                            if (offlineLicenseKeys.size() == 0) {
                                return;
                            }

                            boolean isValid = STRMediaData.getInstance().checkExpirationOfflineLicenseKey(this.context, assetId);
                            if (!isValid) {
                                this.notifyLifecycleEvent(LifecycleEvent.LICENSE_ERROR);
                            } else {
                                this.drmSessionManager.setMode(1, offlineLicenseKeys);
                            }
                            return;
                        } catch (Exception e) {
                            if (this.fallbackToNextSource()) {
                                return;
                            }
                        }
                    }
                    this.notifyLifecycleEvent(LifecycleEvent.DRM_UNSUPPORTED_ERROR);
                }
            }
        }
    }

    /**
     * Created at most once per player, and only when there is at least one EPG callback, a player,
     * media of type "linear" with a project id, and a source with an EPG id or channel. It then
     * polls every 30000 ms.
     */
    private void startEpgIfNeeded() {
        if (!this.epgCallbacks.isEmpty()) {
            if (this.epgManager == null) {
                STRMedia media = this.getMedia();
                if (this.playerWrapper != null && media != null && TextUtils.equals(media.getType(), "linear") && !TextUtils.isEmpty(media.getProjectId())) {
                    STRSource source = this.getCurrentSource();
                    if (source != null && (!TextUtils.isEmpty(source.getEpg()) || !TextUtils.isEmpty(source.getChannel()))) {
                        this.epgManager = new EpgPoller();
                        this.epgManager.setVideoPlayer(this.playerWrapper);
                        this.epgManager.addCallback(this.epgCallback);
                        EPGSettings epgSettings = (new EPGSettings.Builder(this.context)).userAgent(this.userAgent).projectId(media.getProjectId()).epgId(source.getEpg()).channelId(source.getChannel()).build();
                        this.epgManager.getRepeatedly(epgSettings, 30000L);
                    }
                }
            }
        }
    }

    /**
     * Fires CONTENT_COMPLETE once until the flag is reset, deciding completion through the wrapper
     * with the last timeline.
     */
    private void checkContentComplete() {
        if (this.playerWrapper != null && !this.contentComplete && this.playerWrapper.isContentComplete(this.currentTimeline, this.timelinePeriod)) {
            this.contentComplete = true;
            this.notifyLifecycleEvent(LifecycleEvent.CONTENT_COMPLETE);
        }
    }

    /**
     * Needs the content player in state 4. For the composite, post-roll status must be -1 or 3, so
     * completion waits for the post-roll. Fires ALL_COMPLETE once until reset.
     */
    private void checkAllComplete() {
        if (this.playerWrapper != null && !this.allComplete && this.playerWrapper.getVideoPlayer().getPlaybackState() == 4) {
            if (this.playerWrapper instanceof CompositeVideoPlayer2) {
                int result = ((CompositeVideoPlayer2) this.playerWrapper).isPostRollFinished();
                if (result != -1 && result != 3) {
                    return;
                }
            }

            this.allComplete = true;
            this.notifyLifecycleEvent(LifecycleEvent.ALL_COMPLETE);
        }
    }

    /**
     * Monitors are told before the seek. A waiting retry is then fired at once, and it still runs
     * when no player exists.
     */
    private void seekToInternal(long positionMillis) {
        if (playerWrapper != null) {
            for (RateChangeListener monitor : this.sessionMonitors) {
                monitor.callSeekTo(positionMillis, System.currentTimeMillis());
            }

            playerWrapper.seekTo(positionMillis);
        }
        retryIfPending();
    }

    private void seekToDefaultPositionInternal() {
        if (playerWrapper == null) return;
        playerWrapper.seekToDefaultPosition();
    }

    private boolean seekUtcIfAllowed(long positionMs) {
        if (playerWrapper == null) return false;
        return playerWrapper.seekToUtc(positionMs);
    }

    private boolean canFallback() {
        if (this.media == null) {
            return false;
        }
        return this.media.canFallback();

    }

    /**
     * setError on the media marks currentSource as failed and advances media.getCurrentSource. If
     * nothing is left, or no player exists, listeners get onFallBackExecuted with a null new URL
     * and false is returned. Otherwise the play flag and position are captured unless a retry
     * already set startState, and the pre-roll is skipped if anything has played. The player is
     * rebuilt and preparation runs again.
     */
    private boolean fallbackToNextSource() {
        resumeAfterError = false;
        String previousUrl = currentSource.getVideoUrl();
        media.setError(currentSource);
        STRSource next = this.media.getCurrentSource();
        if (released) {
            return false;
        }
        if (next == null || playerWrapper == null) {
            notifyFallBackExecuted(previousUrl, null);
            return false;
        }
        this.currentSource = next;
        this.positionBaseMs = this.getTotalPlayTimeMs();
        // Captured before releasePlayer, because shouldPlayWhenReady and resolveStartPosition read
        // the live wrapper.
        boolean playWhenReady = this.startState != null ? this.startState.first : this.shouldPlayWhenReady();
        long localOffsetMs = startState != null ? startState.second : resolveStartPosition();
        if (hasStarted || adHasStarted) {
            if (this.adParams != null) {
                adParams.skipPreRoll(true);
            }
        }
        releasePlayer(false);
        this.resetRetryCount();
        if (this.startState == null) {
            this.startState = Pair.create(playWhenReady, localOffsetMs);
        }
        notifyFallBackExecuted(previousUrl, currentSource.getVideoUrl());
        this.prepareSource();
        return true;
    }

    /**
     * Dropped after release except for TERMINATE. Off-looper calls are posted, so listeners always
     * run on the session looper.
     */
    private void notifyLifecycleEvent(LifecycleEvent event) {
        if (!this.released || event == LifecycleEvent.TERMINATE) {
            if (Looper.myLooper() != this.handler.getLooper()) {
                this.handler.post(() -> {
                    for (STRPlayerListener listener : this.listeners) {
                        listener.onReceiveLifecycleEvent(event);
                    }
                });
                return;
            }
            for (STRPlayerListener listener : this.listeners) {
                listener.onReceiveLifecycleEvent(event);
            }
        }
    }

    private void notifyFallBackExecuted(String failedUrl, String newUrl) {
        for (STRPlayerListener listener : this.listeners) {
            listener.onFallBackExecuted(failedUrl, newUrl);
        }
    }

    private void notifyCurrentMediaSet(STRSource mediaItem) {
        for (STRPlayerListener listener : this.listeners) {
            listener.onCurrentMediaSet(mediaItem);
        }
    }

    private void notifyReachToLiveEdge(long behindLiveWindowMs) {
        for (STRPlayerListener listener : this.listeners) {
            listener.onReachToLiveEdge(behindLiveWindowMs);
        }
    }

    /**
     * Always posted, even on the session looper, so the loading change arrives after the current
     * callback finishes.
     */
    private void notifyCsaiLoading(boolean isLoading, int reason) {
        handler.post(() -> {
            for (STRPlayerListener listener : listeners) {
                listener.onCSAILoadingChanged(isLoading, reason);
            }
        });
    }

    /**
     * Clears ALL_COMPLETE only when the wrapper says the last timeline allows a reset, so
     * completion can fire again later.
     */
    private void resetAllCompleteFlag() {
        if (this.allComplete) {
            if (this.playerWrapper == null) return;
            if (this.playerWrapper.canResetCompleteFlag(this.currentTimeline, this.timelinePeriod)) {
                this.allComplete = false;
            }
        }
    }

    private void resetContentCompleteFlag() {
        if (this.contentComplete) {
            if (this.playerWrapper == null) return;
            if (this.playerWrapper.canResetCompleteFlag(this.currentTimeline, this.timelinePeriod)) {
                this.contentComplete = false;
            }
        }
    }

    /**
     * Both flags only go from false to true; a full release or prepare clears them.
     */
    private void updatePlayingFlags() {
        if (this.playerWrapper != null) {
            Player currentPlayer = this.playerWrapper.getVideoPlayer();
            if (currentPlayer == null) return;
            if (!this.hasStarted && currentPlayer.isPlaying()) this.hasStarted = true;
            if (playerWrapper instanceof CompositeVideoPlayer2) {
                Player adPlayer = ((CompositeVideoPlayer2) playerWrapper).getAdPlayer();
                if (adPlayer == null) return;
                if (!this.adHasStarted && adPlayer.isPlaying()) this.adHasStarted = true;
            }
        }
    }

    /**
     * Shared builder for the content and ad players; each gets its own track selector configured
     * from PlayerParams. All players share the upstream manager and the session looper.
     */
    private Pair<PlayerWrapper2, TrackSelectionParams> buildPlayer(PlayerParams playerParams) {
        verifyApplicationThread();
        TrackSelectionParams mTrackSelectionParams = new TrackSelectionParams(this.context, new StreaksTrackSelection.AdaptiveTrackSelectionFactory());
        TrackSelectionParams.DefaultTrackSelector2.ParametersBuilder builder = mTrackSelectionParams.getSelector().buildUponParameters();
        PlayerParamsUtil.setParamsToTrackSelector(builder, playerParams);
        mTrackSelectionParams.setParameters(builder);

        MediaCodecRenderersFactory renderersFactory = new MediaCodecRenderersFactory(this.context);
        PlayerParamsUtil.setParamsToRenderersFactory(renderersFactory, playerParams);
        PlayerWrapper2.Builder playerBuilder = new PlayerWrapper2.Builder(this.context, renderersFactory)
                .setTrackSelector(mTrackSelectionParams)
                .setUpstreamManager(this.createUpstreamManager(playerParams));
        // バッファ周りのPlayerParams設定
        if (playerParams.minBufferMs > 0 || playerParams.maxBufferMs > 0) {
            StreaksLoadControl.LoadControlBuilder loadControlBuilder = new StreaksLoadControl.LoadControlBuilder();
            // Unset values take defaults. For example, minBufferMs 20000 with the other values
            // unset gives durations of 20000, 50000, 1000 and 2000 ms.
            int minBufferMs = playerParams.minBufferMs > 0 ? playerParams.minBufferMs : 50000;
            int maxBufferMs = playerParams.maxBufferMs > 0 ? playerParams.maxBufferMs : 50000;
            int bufferForPlaybackMs = playerParams.bufferForPlaybackMs > 0 ? playerParams.bufferForPlaybackMs : 1000;
            int bufferForPlaybackAfterRebufferMs = playerParams.bufferForPlaybackAfterRebufferMs > 0 ? playerParams.bufferForPlaybackAfterRebufferMs : 2000;
            loadControlBuilder.setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs);
            playerBuilder.setLoadControl(loadControlBuilder.build());
        }

        playerBuilder.setWillPauseWhenDucked(playerParams.willPauseWhenDucked);
        playerBuilder.setLooper(this.getLooper());
        PlayerWrapper2 mPlayer = playerBuilder.build();
        STRSubtitleView subView = playerParams.subtitleView;
        // A subtitle view in PlayerParams replaces one set earlier, and the ad player build
        // applies the same rule.
        if (subView != null) this.subtitleView = subView;
        mPlayer.addAnalyticsListener(new EventHelper());
        mPlayer.setAudioAttributes((new AudioAttributes.Builder()).setUsage(1).setContentType(3).build(), playerParams.handleAudioFocus);
        return Pair.create(mPlayer, mTrackSelectionParams);
    }

    /**
     * The ad player gets adPlayerListener here. setupPlayer attaches the content listeners only to
     * the main player.
     */
    private Pair<PlayerWrapper2, TrackSelectionParams> createAdPlayer(PlayerParams playerParams) {
        Pair<PlayerWrapper2, TrackSelectionParams> params = buildPlayer(playerParams);
        params.first.addListener(adPlayerListener);
        return params;
    }

    /**
     * Rate and pitch values of zero or less fall back to 1.0. This build also loads the retry
     * budget, retry delay and buffering timeout from PlayerParams, and binds the track selection
     * controller to the content player.
     */
    private Pair<PlayerWrapper2, TrackSelectionParams> createMainPlayer(PlayerParams playerParams) {
        Pair<PlayerWrapper2, TrackSelectionParams> params = this.buildPlayer(playerParams);
        PlayerWrapper2 player = params.first;

        float rate = playerParams.rate;
        if (rate <= 0.0F) {
            rate = 1.0F;
        }

        float pitch = !(playerParams.pitch <= 0.0F) ? playerParams.pitch : 1.0F;
        PlaybackParameters playbackParameters = new PlaybackParameters(rate, pitch);
        player.setPlaybackParameters(playbackParameters);
        this.maxRetryCount = playerParams.loadRetryLimit;
        this.retryDelayMs = playerParams.loadRetryDelayMillis;
        this.bufferingTimeoutMs = playerParams.bufferingTimeoutMillis;
        this.trackSelection = new TrackSelectionController(player, params.second);
        return params;
    }

    /**
     * Only for SinglePlayer with an ad URI and an ad layout; otherwise it returns null. The IMA
     * manager is reused while the ad URI is unchanged.
     */
    private MediaSourceProvider wrapWithAdsSource(MediaSourceProvider contentMediaSource) {
        new StringBuilder("").append(adParams);
        if (playerParams != null &&
                playerParams.libraryType == 1 &&
                contentMediaSource != null &&
                adParams != null &&
                !TextUtils.isEmpty(adParams.adUri) &&
                adParams.adLayout != null) {
            if (!adParams.adUri.equals(adSourceUrl)) {
                releaseAdsManager();
                adSourceUrl = adParams.adUri;
            }
            if (adPlayback == null) {
                if (playerParams.libraryType == 1) {
                    ImaSdkSettings sdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
                    if (adParams.language != null) sdkSettings.setLanguage(adParams.language);
                    ImaAdsManager.Builder builder = new ImaAdsManager.Builder(context)
                            .setSettings(sdkSettings)
                            .setAdListener(adListener)
                            .setMonitorDelegate(monitorController)
                            .setVastLoadTimeoutMillis(adParams.vastLoadTimeoutMillis)
                            .setAdChangeTimeoutMillis((long) adParams.adChangeTimeoutMillis)
                            .setLoadVideoTimeoutMillis(adParams.adsRenderingSettings.loadVideoTimeoutMillis)
                            .setFocusSkipButton(adParams.adsRenderingSettings.focusSkipButtonWhenAvailable)
                            .setPlayAdBeforeStart(adParams.playAdBeforeStartPosition)
                            .setNeedAdEventCallback(adParams.needAdEventCallback)
                            .setCompanionAdSlots(STRAdUtil.getCompanionAdSlots(adParams.getCompanionAdSlotParams()));
                    int bitrateKbps = adParams.adsRenderingSettings.bitrateKbps;
                    // The setting is in kbps and the builder takes bps, so 2500 becomes 2500000.
                    // Zero or less keeps the builder default.
                    if (bitrateKbps > 0) builder.setBitrateBps(bitrateKbps * 1000);
                    if (adParams.adsRenderingSettings.adUiElements != null) {
                        Set<UiElement> supportedUiElements = new HashSet<>();
                        // Only AD_ATTRIBUTION and COUNTDOWN are mapped to IMA elements; any other
                        // element is skipped.
                        for (AdsRenderingSettings.UiElement element : (Set<AdsRenderingSettings.UiElement>) adParams.adsRenderingSettings.adUiElements) {
                            UiElement supportedUiElement;
                            if (element == AdsRenderingSettings.UiElement.AD_ATTRIBUTION) {
                                supportedUiElement = UiElement.AD_ATTRIBUTION;
                            } else if (element == AdsRenderingSettings.UiElement.COUNTDOWN) {
                                supportedUiElement = UiElement.COUNTDOWN;
                            } else {
                                continue;
                            }
                            supportedUiElements.add(supportedUiElement);
                        }
                        builder.setUiElements(supportedUiElements);
                    }
                    adPlayback = builder.build();
                }
            }

            if (adPlayback == null) {
                return null;
            }
            MediaSourceProvider.MediaSourceFactory adMediaSourceFactory = dataSourceProvider.createAdMediaSourceFactory();
            return new StreaksAdsMediaSource(contentMediaSource, new DataSpec(Uri.parse(adParams.adUri)), adParams.adUri, adMediaSourceFactory, adPlayback, adParams.adLayout);
        } else {
            return null;
        }
    }

    /**
     * Only a DefaultInfoAdapter receives the view. Other adapter types are left untouched.
     */
    private void setMonitorPlayerView(View view) {
        if (monitorController != null) {
            MonitorLoader.MonitorInfoAdapter info = monitorController.getInfoAdapter();
            if (info instanceof DefaultInfoAdapter) {
                DefaultInfoAdapter adapter = (DefaultInfoAdapter) info;
                adapter.setPlayerView(view);
            }
        }
    }

    /**
     * Built once per session. allowSelection on the first params sets a 100 ms measurement
     * interval, and later params do not change it.
     */
    private UpstreamManager createUpstreamManager(PlayerParams playerParams) {
        if (upstreamManager == null) {
            DefaultUpstreamManager.Builder builder = new DefaultUpstreamManager.Builder(context);
            if (playerParams != null && playerParams.allowSelection) builder.setMeasurementIntervalMs(100L);
            this.upstreamManager = builder.build();
        }
        return upstreamManager;
    }

    /**
     * Replaces any previous checker and registers the new one as a session monitor. Reaching the
     * edge notifies listeners. A speed-down request applies rate 1.0, and a reset request applies
     * the given rate through applyRate.
     */
    private void startLiveEdgeChecker(PlaybackParams playbackParams) {
        if (playerWrapper == null) return;
        if (this.liveEdgeChecker != null) {
            sessionMonitors.remove(this.liveEdgeChecker);
            this.liveEdgeChecker.release();
        }
        // getPlaybackParams never returns null, so the target latency always comes from the
        // params.
        this.liveEdgeChecker = new LiveEdgeChecker(playbackParams == null ? STRC.TIME_UNSET : playbackParams.liveTargetLatencyMs, this.playerWrapper, handler);
        sessionMonitors.add(liveEdgeChecker);
        liveEdgeChecker.setOnReachLiveEdgeListener(this::notifyReachToLiveEdge);
        liveEdgeChecker.setNeedSpeedDownListener(() -> this.applyRate(1.0F));
        liveEdgeChecker.setCanResetRateListener(this::applyRate);
    }
}
