/*
 * Joins a content player and an optional separate ad player behind one PlayerWrapper, moving the
 * video surface and playWhenReady between them, and drives two kinds of ads: client-side breaks
 * built from a VMAP URL or a direct ad list, and server-side ad windows fetched from the STREAKS
 * API for content that has a content id. setup starts the VMAP and SSAI loads, and
 * checkSetupFinished reports readiness once the SSAI fetch is done, a VMAP result is stored and
 * the ads controller, if any, has set up. prepare then either plays a pre-roll or prepares the
 * content. Each source-update timeline change builds a CSAIAdPositionChecker whose callbacks move
 * a break from pendingAdIndexes into adIndexes, and AdsController events step through the ads of
 * that break. A 300 ms task on the main-looper handler feeds positions to both checkers, resumes
 * content held too long for an ad, and tracks stalls against the SSAI expiry.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;

import jp.melrovio.streaksplayer.ext.ads.StreaksAdsMediaSource;
import jp.melrovio.streaksplayer.ext.common.AdsSdkFactory;
import jp.melrovio.streaksplayer.ext.common.Timeline2;
import jp.melrovio.streaksplayer.ext.PlayerWrapper2;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider;
import jp.melrovio.streaksplayer.ext.trackselection.TrackSelectionParams;
import jp.melrovio.streaksplayer.ext.hls.HlsManifest;
import jp.melrovio.streaksplayer.ext.hls.playlist.HlsMediaPlaylist;
import jp.melrovio.streaksplayer.ext.dash.manifest.DashManifest;
import jp.melrovio.streaksplayer.hls.STRHlsTagSearcher;
import jp.melrovio.streaksplayer.imaad.AdsController;
import jp.melrovio.streaksplayer.imaad.AdListener2;
import jp.melrovio.streaksplayer.imaad.VmapLoadDispatcher;
import jp.melrovio.streaksplayer.imaad.VmapLoadError;
import jp.melrovio.streaksplayer.imaad.VmapLoader;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.model.CSAIAdWrapper;
import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAdPodInfo;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.AdMonitor;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.ssai.SsaiLoader;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiAd;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiAdGroup;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiAdsModel;
import jp.melrovio.streaksplayer.ssai.api.ad.TrackingEvent;
import jp.melrovio.streaksplayer.streaks_api.request.SsaiAdInfoRequest;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.TextRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * The VMAP callbacks, the setup-finished notice and the completion notices are re-posted to the
 * main-looper handler, while SSAI metadata requests are posted to a handler on the content
 * player's application looper.
 */
public class CompositeVideoPlayer2 implements PlayerWrapper, AdsController.AdsListener {

    public static final String TAG = CompositeVideoPlayer2.class.getSimpleName();
    /**
     * May be null: every use is null-checked, and with no ad player, "playing an ad" only flips
     * isAdPlayerActive and keeps the content player paused.
     */
    private final PlayerWrapper2 adPlayer;
    private final PlayerWrapper2 player;
    final PlayerDataSourceProvider dataSourceProvider;
    private CompositePlayerListener compositeListener;
    private AdMonitor monitorListener;
    private String mediaId;
    private AdListener2 adListener;
    /**
     * Set only by switchPlayer; getCurrentPlayer, isPlayingAd and the routing of setPlayWhenReady,
     * isPlaying and setSurfaceView all read it.
     */
    private boolean isAdPlayerActive;
    private AdParams adParams;
    private final Handler mainHandler;
    private final Context context;
    private final Handler playerHandler;

    /**
     * Becomes true once in checkSetupFinished and goes back to false only in release;
     * prepareContent refuses to run while it is false.
     */
    private boolean setupFinished = false;
    private CSAIAdPositionChecker csaiChecker;
    private AdsController adsLoader = null;
    private String contentId;
    private STRMedia currentMedia;
    private String streaksApiClient;
    private SSAIAdPositionChecker ssaiChecker;
    /**
     * True once the SSAI request has returned either way, or when there is no content id; it is
     * one of the three gates in checkSetupFinished.
     */
    private boolean ssaiFetchDone = false;
    /**
     * Scratch Period holder overwritten by every getPeriod and getContentPeriodPositionMs call
     * that receives it.
     */
    private final Timeline2.Period window = new Timeline2.Period();
    /**
     * Scratch window holder that getWindow overwrites on each call; the manifest, window start and
     * duration read from it are only valid right after that call.
     */
    private final Timeline2.TimelineWindow period = new Timeline2.TimelineWindow();
    /**
     * A break that fetchAd or preparePreRoll has announced but not yet started; activatePendingAd
     * copies it into adIndexes and sets this back to null.
     */
    private CSAIAdIndexes pendingAdIndexes;
    /**
     * -1 means no pending seek; setMediaSource stores the start position, and applyPendingSeek
     * replays it on a source update only when there is no SSAI content id.
     */
    private long pendingSeekMs = -1L;
    /**
     * Window start time that seekToSsaiStartPosition stores and loadSsai resets to 0;
     * getSsaiPositionMs and shouldRefreshSsaiAds measure from it.
     */
    private long currentWindowStartMs;
    private boolean timelineInitialized = false;
    private VmapLoadDispatcher adsRequestLoader;
    /**
     * Null while the VMAP load is in flight, EMPTY when there is no VMAP or it failed, and set
     * back to null by setupCsaiAds once consumed, so both setup gating and CSAI construction
     * depend on its timing.
     */
    private VmapLoadDispatcher.VmapResult adLoadState;
    private StreaksAdsMediaSource.AdLoadException adLoadException;
    private SortedMap<Long, List<CSAIAdWrapper>> pendingAdMap;
    /**
     * STRCSAIAd entries kept by selectCsaiAds; merged with the VMAP result in setupCsaiAds and
     * then set to null.
     */
    private List pendingCsaiAds = null;
    final TrackSelectionParams videoTrackSelector;
    final TrackSelectionParams adTrackSelector;
    /**
     * True once the pre-roll has finished, failed, been filtered or is absent; the CSAI checker is
     * only fed positions after this.
     */
    private boolean preRollDone = false;
    private boolean hasPreRoll = false;
    /**
     * Guards prepareContent so the content player is prepared once per prepare call.
     */
    private boolean preparing = false;
    /**
     * Last playWhenReady the caller asked for; preparePreRoll uses it to decide whether to start
     * the pre-roll at once.
     */
    private boolean isPlayWhenReadyRequested;
    /**
     * When true, onPeriodicTask runs its checks once more and then stops rescheduling itself.
     */
    private boolean periodicStopped = false;
    private View view;
    private Surface surface;
    private BaseRequest.LoaderHandle pendingRequest;
    private STRCSAIAd scteAd;
    private SsaiAdInfoRequest metadataRequest;
    private TextRequest trackingRequester;
    private SsaiLoader ssaiLoader;
    /**
     * True while mid-roll ads are held back because the stream is live; insertPendingLiveAds
     * consumes it when the timeline stops being live.
     */
    private boolean pendingAdInsert = false;
    /**
     * The break currently being loaded or played; its offset type tells pre-roll, mid-roll and
     * post-roll apart.
     */
    private final CSAIAdIndexes adIndexes = new CSAIAdIndexes();
    private final Runnable periodicRunnable;
    /**
     * Integer.MIN_VALUE means no programmatic seek is outstanding; seekContentTo sets the
     * window-relative target so the seek discontinuity can tell its own seek from a user's.
     */
    private long seekTargetMs = -2147483648L;
    /**
     * Holds the result of getContentDurationMs, the window duration less the period offset, and is
     * passed as the duration in getContentProgress and to AdPositionHelper.
     */
    private long playerStartPositionMs;
    /**
     * Start positions in ms shown as ad markers; a 0 entry stands for the pre-roll.
     * getAdPlayingStatus reads it.
     */
    private List<Long> adPositionList = null;
    /**
     * Cue ranges filled by updateOncueAds from HLS date-range tags, one long array per cue.
     */
    private long[][] adPositions = null;
    private Timeline2 currentTimeline;
    /**
     * UTC time in ms of the window start; 0 or less makes getCurrentPositionAsUTC return 0.
     */
    private long utcOffsetMs = 0L;
    /**
     * Content position recorded by updateStartContentPosition and passed to the CSAI checker; a
     * seek more than 5 s away from it resets it to 0.
     */
    private long lastAdContentPosMs = 0L;
    private boolean isLive = false;
    private HlsMediaPlaylist hlsPlaylist = null;
    /**
     * Expiry limit in seconds for accumulated stall time; -1 means unset and disables
     * checkSsaiExpiry. It comes from the SSAI loader or is derived in seekToSsaiStartPosition.
     */
    private int expiryTimeSec = -1;
    // --- 配信期限タイムアウト用 ---
    private long lastProgressMs = -1L;      // 直前に確認したコンテンツ進行位置(ms)。-1は未取得。
    private long bufferStartMs = 0L;        // 停止監視の起点時刻(ms)。
    private long accumulatedBufferMs = 0L;  // 停止していた時間の累積(ms)。
    private int stallState = 0;             // 0:正常, 1:停止監視中, 2:期限切れ
    /**
     * -1 when content is not held for an ad; otherwise the nanoTime-based ms at which
     * pauseContentForAd paused it, which resumeContentIfAdTimedOut compares against 4000 ms.
     */
    private long pausedAtMs = -1L;
    /**
     * playWhenReady to restore when the content is released from an ad pause.
     */
    private boolean resumePlayWhenReady = false;
    /**
     * -1 when idle; otherwise the time startAdRangeWait was called, which checkAdRangeWait
     * compares against 500 ms.
     */
    private long adRequestTimeMs = -1L;
    private STRAd currentAd;
    private String currentAdOffset;
    /**
     * Last state passed to onAdChanged, kept so notifyAdChanged sends each distinct state once.
     */
    private AdListener2.AdChangedState lastAdChangedState;
    private final STRHlsTagSearcher dateRangeTagSearcher;

    /**
     * Both outcomes are re-posted to the main handler, clear the loading indicator and store a
     * result before checkSetupFinished, so a failed VMAP load still lets setup finish with no VMAP
     * ads.
     */
    private final VmapLoadDispatcher.VmapLoadListener adLoadCallback =
            new VmapLoadDispatcher.VmapLoadListener() {
                @Override
                public void onFailure(VmapLoadError loadError) {
                    mainHandler.post(
                            () -> {
                                loadError.getError();
                                if (adListener != null) {
                                    adListener.onAdLoadingChanged(false, 1);
                                }
                                // EMPTY here, not null, is what lets checkSetupFinished pass and
                                // setupCsaiAds run with only the direct ads.
                                adLoadState = VmapLoadDispatcher.VmapResult.EMPTY;
                                AdError adError = loadError.getError();
                                // Kept until notifyAdLoadError hands it to the listeners and
                                // clears it.
                                adLoadException = StreaksAdsMediaSource.AdLoadException.fromAdError(adError);
                                notifyAdLoadError();
                                checkSetupFinished();
                            });
                }

                @Override
                public void onSucceed(VmapLoadDispatcher.VmapResult vmapResult) {
                    mainHandler.post(
                            () -> {
                                if (adListener != null) {
                                    adListener.onAdLoadingChanged(false, 1);
                                }
                                adLoadState = vmapResult;
                                checkSetupFinished();
                            });
                }
            };
    /**
     * Callbacks from CSAIAdPositionChecker, which decides from content progress when a break
     * should be fetched, played, skipped or cancelled.
     */
    private final CSAIAdPositionChecker.Callback csaiCallback =
            new CSAIAdPositionChecker.Callback() {
                @Override
                public void cancelAd(long startPositionMs, int offsetType) {
                    // Drops the active break and its ads manager; if the ad player is showing,
                    // content comes back and is set to play.
                    adIndexes.clear();
                    if (pendingAdIndexes != null && pendingAdIndexes.startPositionMs == startPositionMs) {
                        pendingAdIndexes = null;
                    }
                    if (adsLoader != null) {
                        adsLoader.destroyAdsManager();
                    }
                    if (isPlayingAd()) {
                        switchPlayer(false, true);
                    }
                }

                @Override
                public void fetchAd(long startPositionMs, int offsetType, List<CSAIAdWrapper> ads) {
                    // The group index is the offset type plus one, or -1 when the start is -1; for
                    // example a break at 30000 ms with offset type 2 gets group index 3.
                    pendingAdIndexes = new CSAIAdIndexes();
                    pendingAdIndexes.set(
                            startPositionMs, startPositionMs == -1L ? -1 : offsetType + 1, ads);

                    // フェッチが完了したタイミングで再生できるようにするか判断する。
                    if (!player.getPlayWhenReady() && pausedAtMs == -1L) {
                        return;
                    }
                    // Starts loading the first ad of the break right away.
                    activatePendingAd();
                }

                @Override
                public void noAdAtPositionDiscontinuity() {
                    // Releases content held by pauseContentForAd when the checker finds no ad at
                    // the position reached.
                    resumeContentPlayback();
                }

                @Override
                public void playAd(long startAt, int offset) {
                    long pausedAt = pausedAtMs;
                    // Plays only when the active break matches the announced start and is active;
                    // a break still pending is only flagged for later.
                    if (adIndexes.startPositionMs == startAt && adIndexes.isActive()) {
                        // 保持しているAD情報の開始位置と通知されたAD枠の開始位置が一致するなら再生
                        boolean playWhenReady = true;
                        // Pre-rolls and post-rolls start playing; a mid-roll keeps the state saved
                        // at pause time, or whether the content was playing if it was not held.
                        if (!adIndexes.isPreRoll() && !adIndexes.isPostRoll()) {
                            if (pausedAt != -1L) {
                                playWhenReady = resumePlayWhenReady;
                            } else {
                                playWhenReady = isContentPlaying();
                            }
                        }

                        switchPlayer(true, playWhenReady);

                        if (playWhenReady && csaiChecker != null) {
                            csaiChecker.onAdPlayStart(startAt);
                        }
                    } else if (pendingAdIndexes != null && pendingAdIndexes.startPositionMs == startAt) {
                        // onAdLoaded starts the ad once it loads because of this flag.
                        pendingAdIndexes.isPendingPlay = true;
                    }
                    // The hold is cleared in every branch, so resumeContentIfAdTimedOut will not
                    // later restore content over a started ad.
                    pausedAtMs = -1L;
                }

                @Override
                public void skipAd(long startAt, long targetPosition, int offset) {
                    // The restored playWhenReady is chosen before pausedAtMs is cleared, since it
                    // depends on whether content was held for the ad.
                    boolean playWhenReady = pausedAtMs != -1L ? resumePlayWhenReady : isContentPlaying();
                    switchPlayer(false, playWhenReady);
                    pausedAtMs = -1L;
                    // seekContentTo ignores targets behind the current content position, so a skip
                    // only ever moves forward.
                    seekContentTo(targetPosition);
                    adIndexes.clear();
                    if (adsLoader != null) {
                        adsLoader.destroyAdsManager();
                    }
                }
            };
    private final SSAIAdPositionChecker.AdEventListener ssaiEventListener =
            new SSAIAdPositionChecker.AdEventListener() {
                // Time in ms of the last SSAI refresh this listener started, used to space out
                // refreshes from the throttled events.
                long lastEventTimeMs;

                @Override
                public void onFireAdEvent(STRAd.STRAdEventType eventType, STRAd ad) {
                    // Branches by the enum ordinal, so reordering STRAdEventType constants changes
                    // which branch each event takes.
                    int eventIndex = eventType.ordinal();
                    boolean refresh;
                    switch (eventIndex) {
                        case 15:
                            refresh = true;
                            break;
                        case 3:
                            reportAdStop(ad);
                            refresh = true;
                            break;
                        case 27:
                            reportAdStart(ad);
                            refresh = false;
                            break;
                        case 7:
                        case 10:
                        case 19:
                            // 30秒以上経過している場合のみ広告情報を再取得する
                            refresh = 30000L < System.nanoTime() / 1000L / 1000L - lastEventTimeMs;
                            break;
                        case 23:
                            reportAdBreakStart(ad);
                            refresh = false;
                            break;
                        case 24:
                            reportAdBreakEnd(ad);
                            refresh = false;
                            break;
                        default:
                            refresh = false;
                            break;
                    }
                    // Any refresh, including the unthrottled ones, resets the clock used by the
                    // throttled cases.
                    if (refresh) {
                        lastEventTimeMs = System.nanoTime() / 1000L / 1000L;
                        requestSsaiAds();
                    }

                    // Every event is forwarded to the ad listener whether or not it triggered a
                    // refresh.
                    if (adListener != null) {
                        adListener.onAdEvent(ad);
                    }
                }

                @Override
                public void onFireDiscontinuity(SsaiAd ad) {
                    requestSsaiAds();
                }

                @Override
                public void onFireTrackingEvent(TrackingEvent event) {
                    // Each tracking URL is requested once with no callback; with no requester yet
                    // the URLs are skipped.
                    for (String url : (List<String>) event.urls) {
                        if (trackingRequester == null) {
                            continue;
                        }
                        trackingRequester.getModel(new StreaksApiSettings(url, mediaId, null), null);
                    }
                }

                @Override
                public void onVideoChanged(boolean playingAd) {
                    notifyAdChanged(playingAd, -1, -1);
                }
            };

    /**
     * Result of the SSAI metadata request; both outcomes clear pendingRequest and mark the fetch
     * done so setup is not blocked.
     */
    private final BaseRequest.Callback ssaiModelCallback =
            new BaseRequest.Callback() {
                @Override
                public void onSuccess(Object model) {
                    // Bridges the untyped callback to the typed overload below.
                    onSuccess((SsaiAdsModel) model);
                }

                public void onSuccess(SsaiAdsModel model) {
                    pendingRequest = null;

                    // Flattens all ad groups into one ad list; a null model or null group list
                    // yields an empty list.
                    List ads = new ArrayList<>();
                    if (model != null && model.adGroups != null) {
                        for (SsaiAdGroup group : (List<SsaiAdGroup>) model.adGroups) {
                            ads.addAll(group.ads);
                        }
                    }

                    // 現在の広告位置を同期する
                    ssaiChecker.updateAds(ads);

                    ssaiFetchDone = true;
                    checkSetupFinished();
                }

                @Override
                public void onFail(Exception exception) {
                    pendingRequest = null;
                    ssaiFetchDone = true;
                    checkSetupFinished();
                }
            };

    /**
     * Content player listener: starts pending ads, clears ad status, runs post-rolls at the end
     * and rebuilds ad state on timeline changes.
     */
    private final Player.Listener playerListener =
            new AdsSdkFactory.StreaksListener() {
                // A pending break is activated once the content is set to play and READY or ENDED,
                // which is also how a break deferred by fetchAd or a post-roll gets started.
                private void checkState(boolean playWhenReady, int playbackState) {
                    if (playWhenReady
                            && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED)) {
                        activatePendingAd();
                    }
                    // Clears the ad indicator when content plays normally, unless updateAdState
                    // finds the position inside an ad range.
                    if (playbackState == Player.STATE_READY && !isPlayingAd() && playWhenReady) {
                        updateAdState(false);
                    }
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    if (!playWhenReady) {
                        // Pausing cancels a pending ad-range wait so the indicator is not cleared
                        // while paused.
                        clearAdRangeWait();
                    }
                    checkState(playWhenReady, player.getPlaybackState());
                }

                @Override
                public void onPlaybackStateChanged(int newPlaybackState) {
                    // At content end either the post-roll runs or completion is reported, never
                    // both here.
                    if (newPlaybackState == Player.STATE_ENDED) {
                        if (csaiChecker != null && csaiChecker.hasEnablePostRoll()) {
                            csaiChecker.execPostRoll();
                        } else {
                            notifyAllCompleted();
                        }
                    }
                    checkState(player.getPlayWhenReady(), newPlaybackState);
                }

                @Override
                public void onStreaksPositionDiscontinuity(
                        AdsSdkFactory.PositionInfo oldPosition, AdsSdkFactory.PositionInfo newPosition, int reason) {
                    // On a seek while content plays, landing 500 ms or more from seekContentTo's
                    // target holds the content for an ad check; with no target set
                    // (Integer.MIN_VALUE) any user seek qualifies, and the 4 s timeout releases
                    // the hold if no ad follows.
                    if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                        if (!isAdPlayerActive && isContentPlaying()) {
                            AdsController.ContentProgress progress = getContentProgress();
                            if (progress != null) {
                                if (Math.abs(progress.currentTime - seekTargetMs) >= 500) {
                                    pauseContentForAd(false);
                                }
                                clearStartContentPositionIfMoved(progress.currentTime);
                            }
                            // The target is only meaningful for the next seek discontinuity.
                            seekTargetMs = -2147483648L;
                        }
                    }
                }

                @Override
                public void onStreaksTimelineChanged(Timeline2 timeline, int reason) {
                    // Live state, UTC offset, timeline and duration are refreshed first because
                    // the source-update steps below read all of them.
                    updateIsLive(timeline);
                    updateUtcOffset(timeline);
                    currentTimeline = timeline;
                    playerStartPositionMs = getContentDurationMs(timeline);
                    if (timeline != null && !timeline.isEmpty()) {
                        switch (reason) {
                            case Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE: {
                                // Only source updates reposition playback or build CSAI state.
                                applyPendingSeek();

                                // The SSAI start seek happens once per prepared source; later
                                // manifest refreshes skip it.
                                if (!timelineInitialized) {
                                    seekToSsaiStartPosition();
                                }

                                // Runs on every source update but returns early once adLoadState
                                // has been consumed.
                                setupCsaiAds();
                                timelineInitialized = true;
                                break;
                            }
                        }
                    }

                    // These run on every timeline change so live-to-VOD changes and new HLS date
                    // ranges are picked up.
                    insertPendingLiveAds();
                    updateOncueAds();
                }
            };

    /**
     * Ad player listener: shows ad status when an ad plays and tries the next pending break when
     * the ad player goes idle while set to play.
     */
    private final Player.Listener adPlayerListener =
            new AdsSdkFactory.StreaksListener() {
                private void checkState(boolean playWhenReady, int playbackState) {
                    // Reports the active break's group and ad index to the ad listener.
                    if (playbackState == Player.STATE_READY && playWhenReady) {
                        updateAdState(true);
                    }
                    if (playWhenReady && playbackState == Player.STATE_IDLE) {
                        activatePendingAd();
                    }
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    if (adPlayer == null) {
                        return;
                    }
                    checkState(playWhenReady, adPlayer.getPlaybackState());
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                    if (adPlayer == null) {
                        return;
                    }
                    checkState(adPlayer.getPlayWhenReady(), state);
                }
            };

    /**
     * Adapter that exposes playback state to the monitor loader by delegating to this player.
     */
    private final MonitorLoader.MonitorPlayer monitorPlayer =
            new MonitorLoader.MonitorPlayer() {
                @Override
                public long getAdCurrentPosition() {
                    return CompositeVideoPlayer2.this.getAdCurrentPosition();
                }

                @Override
                public long getAdDuration() {
                    return CompositeVideoPlayer2.this.getAdDuration();
                }

                @Override
                public PlayerWrapper2 getAdPlayer() {
                    return CompositeVideoPlayer2.this.getAdPlayer();
                }

                @Override
                public long getCurrentPositionAsUTC() {
                    return CompositeVideoPlayer2.this.getCurrentPositionAsUTC();
                }

                @Override
                public long getDuration() {
                    return CompositeVideoPlayer2.this.getDuration();
                }

                @Override
                public PlayerWrapper2 getVideoPlayer() {
                    return CompositeVideoPlayer2.this.getVideoPlayer();
                }

                @Override
                public boolean isLive() {
                    return CompositeVideoPlayer2.this.isLive();
                }

                @Override
                public boolean isPlayingAd() {
                    return CompositeVideoPlayer2.this.isPlayingAd();
                }
            };

    /**
     * 300ms毎にAD枠と配信期限の状態を確認します。
     */
    private void onPeriodicTask() {
        // Removing first keeps at most one queued run, since this method may be entered while
        // another run is queued.
        this.mainHandler.removeCallbacks(this.periodicRunnable);
        // The CSAI checker is fed only after the pre-roll and only in READY, BUFFERING or ENDED
        // states.
        if (this.csaiChecker != null && this.preRollDone) {
            int playerState = this.player.getPlaybackState();
            AdsController.ContentProgress progress = getContentProgress();
            if (progress != null
                    && (playerState == Player.STATE_READY
                    || playerState == Player.STATE_BUFFERING
                    || playerState == Player.STATE_ENDED)) {
                this.csaiChecker.task(progress.currentTime, progress.duration);
            }
        }
        resumeContentIfAdTimedOut();
        checkAdRangeWait();
        if (this.ssaiChecker != null) {
            // getSsaiPositionMs returns -1 with no timeline; progress is then not reported and
            // checkSsaiExpiry does nothing.
            long pos = getSsaiPositionMs();
            if (this.player.isPlaying() && 0 <= pos) {
                this.ssaiChecker.onProgress(pos);
            }
            // 配信期限監視
            checkSsaiExpiry(pos);
        }
        // When stopped, the checks above still ran once on this pass.
        if (this.periodicStopped) {
            return;
        }
        this.mainHandler.postDelayed(this.periodicRunnable, 300);
    }

    /**
     * 現在のAD枠の次の広告をリクエストします。リクエスト中または開始した場合は{@code true}を返します。
     */
    private boolean requestNextAd() {
        // An ad already loading counts as a request in progress, so callers do not treat the break
        // as finished.
        if (adIndexes.isLoading) {
            return true;
        }

        // set leaves the index at -1, so the first call here moves to ad 0.
        adIndexes.incrementAdIndexInGroupIndex();
        CSAIAdWrapper nextAd = (CSAIAdWrapper) adIndexes.getCurrentAdTag();
        if (adIndexes.isFinishAllAdsInOffset() || nextAd == null) {
            return false;
        }
        if (adsLoader == null) {
            return false;
        }
        // The ad filter is consulted only for the first ad of a break, and a rejection drops the
        // whole break.
        if (adIndexes.currentAdIndexInGroupIndex == 0
                && !isAdAllowed(adIndexes.startPositionMs, nextAd.ad)) {
            if (adIndexes.isPreRoll()) {
                preRollDone = true;
                // A rejected pre-roll lets the content prepare now, since prepareContent waits for
                // preRollDone on SSAI content.
                prepareContent();
            }
            failAdBreak();
            switchPlayer(false, true);
            updateAdState(false);

            if (adIndexes.isPostRoll()) {
                notifyAllCompleted();
            }
            return false;
        }

        // Content is held before the ad loads when it is playing and not already held: a pre-roll
        // always, a mid-roll only once the content position has reached the break start, and a
        // post-roll never.
        if (pausedAtMs == -1L && isContentPlaying()) {
            if (adIndexes.isPreRoll()) {
                pauseContentForAd(false);
            } else if (!adIndexes.isPostRoll()) {
                if (currentTimeline != null) {
                    long contentPosition =
                            PlayerWrapper.getContentPeriodPositionMs(player, currentTimeline, window);
                    if (adIndexes.startPositionMs <= contentPosition) {
                        // 再生中のコンテンツの位置が広告位置より後の場合は手動で止める
                        pauseContentForAd(false);
                    }
                }
            }
        }

        // Cleared again by a STARTED or RESUMED event or by onAdFail.
        adIndexes.isLoading = true;
        STRAdPodInfo podInfo = adIndexes.getAdPodInfo();

        String str = nextAd.ad.getSrc();
        adsLoader.requestAd(podInfo, str);
        // Only mid-roll and post-roll breaks are reported to the checker, which does not track the
        // pre-roll.
        if (csaiChecker != null && !adIndexes.isPreRoll()) {
            csaiChecker.requestAdCalled(adIndexes.startPositionMs);
        }
        return true;
    }

    /**
     * Tells the checker a non-pre-roll break failed, releases the loader if this was a post-roll
     * and the params ask for it, then clears the break.
     */
    private void failAdBreak() {
        if (csaiChecker != null && !adIndexes.isPreRoll()) {
            csaiChecker.onAdFail(adIndexes.startPositionMs);
        }
        releaseAdsLoaderIfNeeded();
        adIndexes.clear();
    }

    /**
     * Setup completes only when the SSAI fetch is done, a VMAP result is stored and the ads
     * controller is absent or set up; the callback is posted to the main handler and sent once.
     */
    private void checkSetupFinished() {
        if (setupFinished || (!ssaiFetchDone || adLoadState == null)) {
            return;
        }
        if (adsLoader == null || adsLoader.isSetupFinished()) {
            setupFinished = true;
            mainHandler.post(
                    () -> {
                        CompositePlayerListener listener = this.compositeListener;
                        if (listener != null) {
                            listener.onSetupFinish(currentMedia);
                        }
                    });
        }
    }

    private void prepareContent() {
        // The last clause binds as hasContentId() && !preRollDone, so only SSAI content waits for
        // the pre-roll; other content prepares even while a pre-roll is pending.
        if (preparing || !setupFinished || hasContentId() && !preRollDone) {
            return;
        }
        preparing = true;
        // SSAI mode for track selection follows whether a content id was resolved.
        videoTrackSelector.setSsaiEnabled(hasContentId());
        player.prepare();
        // The periodic task starts with content preparation and runs until release.
        startPeriodicTask();
    }

    private void preparePreRoll() {
        // Needs a VMAP result, and a pre-roll is set up at most once per setup.
        if (adLoadState == null || hasPreRoll) {
            return;
        }

        if (adParams != null && !adParams.disablePreRoll) {
            List<CSAIAdWrapper> preRolls = AdPositionHelper.selectPriRolls(adLoadState, this.pendingCsaiAds);

            if (!preRolls.isEmpty()) {
                // Marks that a pre-roll exists so setupCsaiAds puts a 0 marker at the head of the
                // position list.
                hasPreRoll = true;

                // pre-roll配信開始位置を0に設定する
                adPositionList = new ArrayList<>();
                adPositionList.add(Long.valueOf(0));

                pendingAdIndexes = new CSAIAdIndexes();
                pendingAdIndexes.set(0L, 0, preRolls);

                boolean canPlayback = true;
                // Only when playback was requested is the first ad requested now; if that returns
                // false, such as when the filter rejects it, the ad player is not switched in.
                if (isPlayWhenReadyRequested) {
                    canPlayback = activatePendingAd();
                }
                if (canPlayback) {
                    switchPlayer(true, isPlayWhenReadyRequested);
                }
                return;
            }
        }

        // With no pre-roll, or pre-rolls disabled, the content player takes over with the
        // requested play state.
        preRollDone = true;
        switchPlayer(false, isPlayWhenReadyRequested);
    }

    private boolean activatePendingAd() {
        if (pendingAdIndexes == null) {
            return false;
        }
        // A break at a different start gets a fresh ads manager; the same start keeps the current
        // one.
        if (adIndexes.startPositionMs != pendingAdIndexes.startPositionMs) {
            adIndexes.clear();
            if (adsLoader != null) {
                adsLoader.destroyAdsManager();
            }
        }
        adIndexes.set(
                pendingAdIndexes.startPositionMs,
                pendingAdIndexes.currentAdGroupIndex,
                (List) pendingAdIndexes.getAllAdTags());
        // set resets isPendingPlay, so the pending break's flag is copied after it.
        adIndexes.isPendingPlay = pendingAdIndexes.isPendingPlay;
        pendingAdIndexes = null;
        return requestNextAd();
    }

    /**
     * Each stored load error is delivered once; it is cleared before the listeners run.
     */
    private void notifyAdLoadError() {
        StreaksAdsMediaSource.AdLoadException exception = adLoadException;
        if (exception == null) {
            return;
        }

        adLoadException = null;
        if (adListener != null) {
            adListener.onAdError(exception);
        }

        if (monitorListener == null) {
            return;
        }

        // The break id and ad id are taken from the active break and the last started ad, either
        // of which may be null.
        CSAIAdWrapper currentAdTag = (CSAIAdWrapper) adIndexes.getCurrentAdTag();
        monitorListener.onAdError(
                exception.getMessage(),
                currentAdTag == null || currentAdTag.adBreak == null ? null : currentAdTag.adBreak.breakId,
                currentAd != null ? currentAd.getAdId() : null);
    }

    private void setupCsaiAds() {
        // Needs both ad params and a VMAP result, and a non-empty timeline, since positions depend
        // on the content duration.
        if (adParams == null || adLoadState == null) {
            return;
        }
        if (currentTimeline == null || currentTimeline.isEmpty()) {
            return;
        }
        // 広告再生タイミングを収集する
        SortedMap<Long, List<CSAIAdWrapper>> resultAdMap =
                AdPositionHelper.mergeAds(adLoadState, pendingCsaiAds, playerStartPositionMs);

        scteAd = AdPositionHelper.selectScteAd(pendingCsaiAds);
        pendingAdMap = resultAdMap;
        pendingCsaiAds = null;
        // Setting the result to null makes later source updates skip this method.
        adLoadState = null;

        // ライブ配信中はmid-rollをライブ終了後に挿入する
        SortedMap<Long, List<CSAIAdWrapper>> middleAdMap =
                AdPositionHelper.selectAds(resultAdMap, new int[]{3});
        // While live, offset type 3 entries are kept in pendingAdMap and inserted only after the
        // stream ends.
        pendingAdInsert = isLive && !middleAdMap.isEmpty();
        if (pendingAdInsert) {
            new StringBuilder("Live終了を待ってad挿入する。")
                    .append(middleAdMap.keySet());
        }
        // Offset type 0, which CSAIAdIndexes treats as pre-roll, is not passed to the checker
        // because preparePreRoll plays it; -1 is the post-roll.
        SortedMap<Long, List<CSAIAdWrapper>> adMap =
                AdPositionHelper.selectAds(
                        resultAdMap,
                        pendingAdInsert ? new int[]{2, -1} : new int[]{2, 3, -1});

        if (adMap.isEmpty() && scteAd == null && middleAdMap.isEmpty()) {
            // どの広告も再生しない場合は何もしない
            return;
        }

        // Markers come from the checker's map, so mid-rolls held back for a live stream are not
        // shown until insertPendingLiveAds.
        adPositionList = new ArrayList<>(adMap.keySet());

        // pre-roll 広告が有る場合は、pre-roll配信開始位置を0に設定する
        if (hasPreRoll) {
            adPositionList.add(0, Long.valueOf(0));
        }

        // The position is recorded before the checker is built because the checker takes
        // lastAdContentPosMs as input.
        updateStartContentPosition();

        csaiChecker =
                new CSAIAdPositionChecker(adMap, this.adParams.adSeekMode, this.lastAdContentPosMs, this.adParams.adCheckMode);
        csaiChecker.setPrefetchMs(
                this.adParams.renderingSettings.prefetchMs, this.adParams.renderingSettings.prefetchLimitMs);
        csaiChecker.setCallback(csaiCallback);
    }

    private void updateStartContentPosition() {
        // Skipped when ignoreStartPosition is set or the timeline is empty, leaving the old value.
        if (adParams != null
                && !adParams.ignoreStartPosition
                && currentTimeline != null
                && !currentTimeline.isEmpty()) {
            lastAdContentPosMs =
                    PlayerWrapper.getContentPeriodPositionMs(player, currentTimeline, window);
        }
    }

    /**
     * mid-rollのAD枠終端位置へコンテンツをシークします。
     */
    private void seekToAdEnd() {
        // Only mid-rolls with a real end position are skipped over, and only once per break.
        if (adIndexes.isPreRoll() || adIndexes.isPostRoll()) {
            return;
        }
        if (adIndexes.endPositionMs < 0 || adIndexes.endPositionMs == adIndexes.startPositionMs) {
            return;
        }
        if (adIndexes.isEndHandled) {
            return;
        }
        adIndexes.isEndHandled = true;
        long contentPosition = adIndexes.endPositionMs;

        seekContentTo(contentPosition);
    }

    private void finishAdBreak() {
        // After the end seek, content stays held if the position is still within 500 ms of an ad
        // range; the hold is forced to resume playing later.
        seekToAdEnd();

        if (isPlayingAd() && csaiChecker != null) {
            AdsController.ContentProgress progress = getContentProgress();
            if (progress != null
                    && csaiChecker.isInAdRangeWithDuration(progress.currentTime, 500)) {
                pauseContentForAd(true);
                return;
            }
        }
        switchPlayer(false, true);
    }

    /**
     * ウィンドウ開始時刻からの経過時間(ms)を返します。タイムラインが無い場合は-1を返します。
     */
    private long getSsaiPositionMs() {
        // Example: UTC position 1000010000 ms with window start 1000000000 ms gives 10000; with no
        // UTC offset the position is 0 and the negative difference is clamped to 0.
        if (currentTimeline == null || currentTimeline.isEmpty()) {
            return -1;
        }
        long utc = getCurrentPositionAsUTC();
        long time = this.currentWindowStartMs;
        long elapsed = utc - time;
        if (elapsed < 0) {
            return 0;
        }
        return elapsed;
    }

    private void reportAdStart(STRAd ad) {
        // Kept even without a monitor so notifyAdLoadError can report the ad id.
        currentAd = ad;

        if (ad == null || monitorListener == null) {
            return;
        }

        monitorListener.onAdStart(ad);
    }

    private void reportAdStop(STRAd ad) {
        if (ad == null || monitorListener == null) {
            return;
        }

        monitorListener.onAdStop(ad);
    }

    private void reportAdBreakStart(STRAd ad) {
        if (monitorListener == null) {
            return;
        }

        CSAIAdWrapper currentAdTag = (CSAIAdWrapper) adIndexes.getCurrentAdTag();
        AdBreak adBreak = currentAdTag == null ? null : currentAdTag.adBreak;

        // Stored so the matching break-end report carries the same offset.
        currentAdOffset = getAdTimeOffset(ad);

        monitorListener.onAdBreakStart(
                adBreak == null ? null : adBreak.breakId,
                currentAdOffset,
                adBreak == null ? null : adBreak.brakeTypeStr);
    }

    private void reportAdBreakEnd(STRAd ad) {
        if (monitorListener == null) {
            return;
        }

        CSAIAdWrapper currentAdTag = (CSAIAdWrapper) adIndexes.getCurrentAdTag();
        AdBreak adBreak = currentAdTag == null ? null : currentAdTag.adBreak;

        monitorListener.onAdBreakEnd(
                adBreak == null ? null : adBreak.breakId,
                currentAdOffset,
                adBreak == null ? null : adBreak.brakeTypeStr);
        // Break-scoped values are cleared after the break ends.
        currentAd = null;
        currentAdOffset = null;
    }

    private void updateIsLive(Timeline2 timeline) {
        // An empty timeline means not live; a null manifest leaves the previous value.
        if (timeline == null || timeline.isEmpty()) {
            isLive = false;
            return;
        }

        timeline.getWindow(player.getCurrentMediaItemIndex(), period);
        Object manifest = period.manifest;
        if (manifest == null) {
            return;
        }

        if (manifest instanceof HlsManifest) {
            HlsMediaPlaylist playlist = ((HlsManifest) manifest).mediaPlaylist;
            // HLS counts as live while the playlist has no end tag.
            isLive = playlist != null && !playlist.hasEndTag;
        } else if (manifest instanceof DashManifest) {
            DashManifest dashManifest = (DashManifest) manifest;
            // DASH counts as live when dynamic and its minimum update period is not the unset
            // sentinel.
            isLive = dashManifest.dynamic && dashManifest.minUpdatePeriodMs != -9223372036854775807L;
        } else {
            // For other manifest types the player's own live flag is used.
            isLive = player.isCurrentMediaItemLive();
        }
    }

    /**
     * Derives the UTC time of the window start in microseconds and stores it in ms; an empty
     * timeline or an unknown manifest type gives 0, which disables UTC positions.
     */
    private void updateUtcOffset(Timeline2 timeline) {
        StringBuffer info = new StringBuffer();
        long mediaStartTime = 0;

        if (timeline == null || timeline.isEmpty()) {
            utcOffsetMs = Util.usToMs(mediaStartTime);
            return;
        }

        timeline.getWindow(player.getCurrentMediaItemIndex(), period);
        Object manifest = period.manifest;

        if (manifest instanceof HlsManifest) {
            HlsMediaPlaylist hlsPlaylist = ((HlsManifest) manifest).mediaPlaylist;
            long networkStartTime = 0;

            if (hlsPlaylist != null) {
                info.append("【新playlist】日付タグを持つか:")
                        .append(hlsPlaylist.hasProgramDateTime)
                        .append(", 連番:")
                        .append(hlsPlaylist.mediaSequence)
                        .append(", 開始時刻:")
                        .append(hlsPlaylist.startTimeUs);

                if (this.hlsPlaylist != null) {
                    info.append("【古playlist】日付タグを持つか:")
                            .append(hlsPlaylist.hasProgramDateTime)
                            .append(", 連番:")
                            .append(this.hlsPlaylist.mediaSequence)
                            .append(", 開始時刻:")
                            .append(this.hlsPlaylist.startTimeUs);
                }

                networkStartTime = hlsPlaylist.startTimeUs;
            }
            // The start is computed from the previously kept playlist and the new one together.
            mediaStartTime = PlayerWrapper.getStartTimeUsFromHLSPlaylist(this.hlsPlaylist, hlsPlaylist);
            if (info.length() != 0) {
                info.append(", ");
            }
            info.append("計算された時刻:").append(mediaStartTime);
            if (0 < networkStartTime) {
                info.append(" 差分:").append(networkStartTime - mediaStartTime);
            }
            if (0 < mediaStartTime) {
                // A copy carrying the computed start is kept as the base for the next playlist
                // refresh.
                this.hlsPlaylist = hlsPlaylist.copyWith(mediaStartTime, hlsPlaylist.discontinuitySequence);
            }
        } else if (manifest instanceof DashManifest) {
            long propTime = ((DashManifest) manifest).supplementalStartTimeMs;
            info.append("SupplementalPropertyの値セット:").append(propTime);

            // A negative supplemental start means none was given, so the window start time is used
            // instead.
            if (propTime < 0) {
                // Supplemental Propertyが無い場合はwindow.windowStartTimeMsを使う
                propTime = period.windowStartTimeMs;
                if (info.length() > 0) {
                    info.append(", ");
                }
                info.append("window.windowStartTimeMsセット:").append(propTime);
            }
            // Ms値からUs値に変換
            mediaStartTime = 0 <= propTime ? propTime * 1000 : propTime;
        } else {
            Object str = period.manifest;
            info.append("想定外のManifest型 ").append(str);
        }
        utcOffsetMs = Util.usToMs(mediaStartTime);
    }

    /**
     * Keeps non-null ads with type flag 0 that are enabled or have offset type 1; type flag 1 ads
     * are read as VMAP sources by getVmapUrl instead.
     */
    private List selectCsaiAds(List advertisements) {
        if (advertisements == null || advertisements.isEmpty()) {
            return Collections.emptyList();
        }

        List result = new ArrayList<>();
        for (Object obj : advertisements) {
            STRCSAIAd ad = (STRCSAIAd) obj;
            if (ad == null) {
                continue;
            }
            if (ad.getTypeFlg() != 0) {
                continue;
            }

            if (ad.isEnable() || ad.getOffsetType() == 1) {
                result.add(ad);
            }
        }

        return result;
    }

    /**
     * SSAIの広告情報を再取得すべきなら{@code true}を返します。
     */
    private boolean shouldRefreshSsaiAds() {
        // Refreshes unless the checker's latest known event lies beyond the current window plus 60
        // s; missing timeline, checker, event time or duration all mean refresh.
        if (currentTimeline == null || currentTimeline.isEmpty()) {
            return true;
        }

        if (ssaiChecker == null) {
            return true;
        }
        long lastEventTime = ssaiChecker.getLatestEventMs();
        if (lastEventTime <= 0) {
            return true;
        }
        currentTimeline.getWindow(player.getCurrentMediaItemIndex(), period);
        long duration = period.durationUs;
        if (duration <= 0) {
            return true;
        }

        // Example: UTC offset 10000, window start 4000, duration 120000000 us gives 6000 + 120000
        // + 60000 = 186000; a latest event at 150000 refreshes, one at 200000 does not.
        long boundary = utcOffsetMs - currentWindowStartMs;
        long currentTimeMs = duration / 1000;
        long offset = 60 * 1_000;

        return lastEventTime < boundary + currentTimeMs + offset;
    }

    private void requestSsaiAds() {
        // Runs on the content player's application looper.
        playerHandler.post(
                () -> {
                    // Without a content id there is nothing to fetch, so the fetch is marked done
                    // to let setup finish.
                    if (contentId == null) {
                        ssaiFetchDone = true;
                        checkSetupFinished();
                        return;
                    }
                    if (!shouldRefreshSsaiAds()) {
                        return;
                    }
                    // Only the newest request is kept; an in-flight one is cancelled.
                    if (pendingRequest != null) {
                        pendingRequest.cancel();
                    }
                    initSsaiComponents();
                    pendingRequest =
                            this.metadataRequest.getModel(
                                    new StreaksApiSettings(contentId, mediaId, streaksApiClient), ssaiModelCallback);
                });
    }

    /**
     * 再生が止まっている時間を累積し、配信期限を超えたら通知します。
     */
    private void checkSsaiExpiry(long progressMs) {
        // Skipped once expired, during ads, without a position or without an expiry limit.
        if (stallState != 2 && !isPlayingAd() && progressMs >= 0L && expiryTimeSec > 0) {
            int playbackState = player.getPlaybackState();
            boolean playWhenReady = player.getPlayWhenReady();
            long previousProgressMs = this.lastProgressMs;
            this.lastProgressMs = progressMs;
            // Progress means READY, set to play and a position different from the last tick; it
            // closes any stall and restarts the stall clock from this tick.
            if (playbackState == Player.STATE_READY && playWhenReady && previousProgressMs != progressMs) {
                long nowMs = System.nanoTime() / 1000L / 1000L;
                if (stallState == 1) {
                    accumulatedBufferMs += nowMs - bufferStartMs;
                }
                bufferStartMs = nowMs;
                stallState = 0;
                return;
            }
            // Otherwise a stall is open, measured from the last progressing tick, or from now if
            // there was none.
            stallState = 1;
            long nowMs = System.nanoTime() / 1000L / 1000L;
            if (bufferStartMs <= 0L) {
                bufferStartMs = nowMs;
            }
            // Example: limit 10 s, 4000 ms already accumulated and 6500 ms in the current stall
            // gives 10500 / 1000 = 10, which reaches the limit; the expiry is reported once
            // because state 2 stops further checks.
            if (expiryTimeSec <= (accumulatedBufferMs + (nowMs - bufferStartMs)) / 1000L) {
                stallState = 2;
                CompositePlayerListener listener = this.compositeListener;
                if (listener != null) {
                    listener.onSsaiExpired();
                }
            }
        }
    }

    private void seekContentTo(long startPosition) {
        // Despite its name, this is the period's offset within the window, used to turn period
        // positions into window positions.
        long windowStartTimeMs = getPositionInWindowMs();
        long remaining = player.getDuration() - windowStartTimeMs;
        long contentPosition =
                PlayerWrapper.getContentPeriodPositionMs(player, currentTimeline, window);

        // Targets behind the current content position are ignored, so this never seeks backward.
        if (startPosition < contentPosition) {
            return;
        }

        // In a live stream, a target at or past the remaining window moves to the default position
        // instead.
        if (isLive() && 0 <= remaining && remaining <= startPosition) {
            seekToDefaultPosition();
            return;
        }
        // Example: a period offset of 2000 ms and a target of 30000 ms seeks to 32000 ms in the
        // window.
        seekTargetMs = startPosition + windowStartTimeMs;
        getVideoPlayer().seekTo(seekTargetMs);
    }

    /**
     * SSAI配信の再生開始位置を求めてシークし、配信期限が未設定なら合わせて算出します。
     */
    private void seekToSsaiStartPosition() {
        // Only SSAI content is repositioned; the start is the first segment carrying a start date
        // range.
        if (!hasContentId()) {
            return;
        }

        getCurrentPositionAsUTC();

        currentTimeline.getWindow(player.getCurrentMediaItemIndex(), period);

        currentWindowStartMs = period.windowStartTimeMs;

        long duration = 0;
        long contentTime = 0;
        if (period.manifest instanceof HlsManifest) {
            HlsManifest manifest = (HlsManifest) period.manifest;
            duration = period.getDurationMs();

            List list = manifest.mediaPlaylist.segments;
            if (!list.isEmpty()) {
                boolean found = false;
                long segmentStartUs = 0;
                SEGMENTS:
                for (Object item : list) {
                    HlsMediaPlaylist.Segment segment = (HlsMediaPlaylist.Segment) item;
                    for (Object range : segment.dateRanges) {
                        DateRangeParams params = (DateRangeParams) range;
                        if (params != null && params.isStart()) {
                            segmentStartUs = segment.relativeStartTimeUs;
                            found = true;
                            break SEGMENTS;
                        }
                    }
                }
                if (!found) {
                    // 広告開始タグが無い場合は末尾から3つ目のセグメントを基準にする
                    int i = Math.max(0, list.size() - 3);
                    HlsMediaPlaylist playlist = manifest.mediaPlaylist;
                    long playlistDurationUs = playlist.durationUs;
                    if (0 < playlistDurationUs) {
                        long targetDurationUs = playlist.targetDurationUs;
                        if (0 < targetDurationUs) {
                            long limitUs = playlistDurationUs - targetDurationUs * 2L;
                            // Example: segments at 0, 6, 12, 18 and 24 s, duration 30 s and target
                            // 6 s give index 2 and limit 18 s; 12 s is within the limit, so
                            // playback starts at 12000 ms.
                            for (; i > 0
                                    && ((HlsMediaPlaylist.Segment) list.get(i)).relativeStartTimeUs > limitUs; i--) {}
                        }
                    }
                    segmentStartUs = ((HlsMediaPlaylist.Segment) list.get(i)).relativeStartTimeUs;
                    contentTime = segmentStartUs / 1000;
                } else if (0 <= segmentStartUs) {
                    contentTime = segmentStartUs / 1000;
                }
            }
        }

        // When no expiry was supplied, it becomes the time left after the start less 2 s: duration
        // 30000 and start 12000 give 16000 ms, so 16 s.
        if (this.expiryTimeSec <= 0 && 0 < duration) {
            long remainingMs = duration - contentTime - 2000L;
            if (0 < remainingMs) {
                this.expiryTimeSec = (int) (remainingMs / 1000);
            }
        }
        seekTo(contentTime);
    }

    /**
     * Window duration less the period offset; an empty timeline gives the unset sentinel, which
     * getContentProgress reports as -1.
     */
    private long getContentDurationMs(Timeline2 timeline) {
        if (timeline == null || timeline.isEmpty()) {
            return -9223372036854775807L;
        }

        timeline.getWindow(player.getCurrentMediaItemIndex(), period);

        long duration = Util.usToMs(period.durationUs) - getPositionInWindowMs();

        return duration;
    }

    private long getPositionInWindowMs() {
        return currentTimeline != null && !currentTimeline.isEmpty() ?
                currentTimeline.getPeriod(0, window).getPositionInWindowMs() : 0L;
    }

    public void skipAd() {
        if (adsLoader != null) {
            adsLoader.skipAd();
        }
    }

    public boolean needSetUp() {
        return !(setupFinished);
    }

    /**
     * No ad params means no ad is allowed; with params but no filter, every ad is allowed.
     */
    private boolean isAdAllowed(long startAt, STRCSAIAd ad) {
        if (adParams == null) {
            return false;
        }
        AdParams.AdParamsBiPredicate filter = adParams.adFilter;
        return filter == null || filter.apply(startAt, ad);
    }

    /**
     * The first tag that parses with an id and marks an ad insertion triggers one SSAI refresh;
     * the rest are ignored.
     */
    private void onDateRangeTags(List tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        for (String tag : (List<String>) tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            DateRangeParams params = new DateRangeParams(tag);
            if (params.id != null && params.isAdInsertion()) {
                requestSsaiAds();
                return;
            }
        }
    }

    /**
     * Prefers the ad's pod time offset, then the active break's offset, else an empty string.
     */
    private String getAdTimeOffset(STRAd ad) {
        if (ad != null && ad.getAdPodInfo() != null) {
            return String.valueOf(ad.getAdPodInfo().getTimeOffset());
        }
        CSAIAdWrapper currentAdTag = (CSAIAdWrapper) adIndexes.getCurrentAdTag();
        if (currentAdTag != null) {
            AdBreak adBreak = currentAdTag.adBreak;
            if (adBreak != null) {
                return String.valueOf(adBreak.timeOffset.getFloatOffset());
            }
        }
        return "";
    }

    /**
     * An explicit VMAP URL wins; otherwise the first enabled ad with type flag 1 supplies it.
     */
    private String getVmapUrl(AdParams params) {
        if (params == null) {
            return null;
        }
        if (!TextUtils.isEmpty(params.vmapUrl)) {
            return params.vmapUrl;
        }
        List ads = params.csaiAds;
        if (ads != null && !ads.isEmpty()) {
            for (STRCSAIAd ad : (List<STRCSAIAd>) ads) {
                if (ad.getTypeFlg() == 1 && ad.isEnable()) {
                    return ad.getSrc();
                }
            }
        }
        return null;
    }

    @Override
    public long getContentPosition() {
        return player.getContentPosition();
    }

    @Override
    public long getCurrentPositionAsUTC() {
        // With no known UTC offset the result is 0 instead of a bare content position.
        if (utcOffsetMs <= 0) {
            return 0;
        }

        long msPosition = player.getContentPosition();

        return utcOffsetMs + msPosition;
    }

    /**
     * Example: positions [0, 30000] return [0, 30000] with the first marked done once the pre-roll
     * is done or an ad is playing, and the second marked when the checker reports that break
     * finished.
     */
    public Pair<long[], boolean[]> getAdPlayingStatus() {
        if (adPositionList == null || adPositionList.isEmpty()) {
            return null;
        }

        long[] times = new long[adPositionList.size()];
        boolean[] status = new boolean[adPositionList.size()];

        int i = 0;
        for (long time : adPositionList) {
            times[i] = time;

            if (time == 0) {
                status[i] = preRollDone || isPlayingAd();
            } else {
                status[i] = csaiChecker != null && csaiChecker.isFinished(time);
            }
            i++;
        }

        return Pair.create(times, status);
    }

    public long[][] getAdPositions() {
        return adPositions;
    }

    public TrackSelectionParams getAdTrackSelector() {
        return adTrackSelector;
    }

    /**
     * The position is relative to the period; an unset duration is passed on as -1.
     */
    @Override
    public AdsController.ContentProgress getContentProgress() {
        if (currentTimeline == null) {
            return null;
        }

        long msTimer = PlayerWrapper.getContentPeriodPositionMs(player, currentTimeline, window);

        long msContentDuration =
                playerStartPositionMs == -9223372036854775807L ? -1 : playerStartPositionMs;
        return new AdsController.ContentProgress(msTimer, msContentDuration);
    }

    public PlayerWrapper2 getCurrentPlayer() {
        // The ad player is returned only when active and present, so callers fall back to the
        // content player.
        return isAdPlayerActive && adPlayer != null ? adPlayer : player;
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public STRTrackGroupArray getCurrentTrackGroupArray() {
        return STRUtil.convertTracks(this.player.getStreaksTracks());
    }

    /**
     * The ad player position is used while a CSAI break is active, then the SSAI checker's, and
     * Integer.MIN_VALUE when neither applies.
     */
    public long getAdCurrentPosition() {
        if (adPlayer != null && adIndexes.isActive()) {
            return adPlayer.getCurrentPosition();
        }
        return ssaiChecker != null ? ssaiChecker.getAdCurrentPosition() : -2147483648L;
    }

    public long getAdDuration() {
        if (adPlayer != null && adIndexes.isActive()) {
            return adPlayer.getDuration();
        }
        return ssaiChecker != null ? ssaiChecker.getAdDuration() : -2147483648L;
    }

    public void finishAd() {
        // Seeking the ad player to its duration ends the current CSAI ad, which then follows the
        // normal completion events.
        if (isPlayingAd() && adPlayer != null && adIndexes.isActive()) {
            long duration = adPlayer.getDuration();
            if (duration >= 0L) {
                adPlayer.seekTo(duration);
            }
        }
    }

    public STRHlsTagSearcher getDateRangeTagSearcher() {
        return dateRangeTagSearcher;
    }

    @Override
    public MonitorLoader.MonitorPlayer getMonitorPlayer() {
        return monitorPlayer;
    }

    @Override
    public boolean isPlayingAd() {
        // True while the ad player is selected or the SSAI checker reports an ad in progress.
        return isAdPlayerActive || ssaiChecker != null && ssaiChecker.isPlayingAd();
    }

    /**
     * Maps the checker's post-roll state: -1 stays -1, 5 or above gives 3, 4 gives 2 and any other
     * value gives 1.
     */
    public int isPostRollFinished() {
        if (csaiChecker == null) {
            return -1;
        }

        int state = csaiChecker.getAdState(-1);
        if (state == -1) {
            return -1;
        }
        if (5 <= state) {
            return 3;
        }
        if (4 == state) {
            return 2;
        } else {
            return 1;
        }
    }

    public AdDisplayContainer getAdDisplayContainer() {
        return adsLoader != null ? adsLoader.getAdDisplayContainer() : null;
    }

    public PlayerWrapper2 getAdPlayer() {
        return adPlayer;
    }

    @Override
    public float getPitch() {
        return player.getPlaybackParameters().pitch;
    }

    @Override
    public boolean getPlayWhenReady() {
        return getCurrentPlayer().getPlayWhenReady();
    }

    @Override
    public float getRate() {
        return player.getPlaybackParameters().speed;
    }

    @Override
    public int getRendererType(int rendererIndex) {
        return player.getRendererType(rendererIndex);
    }

    @Override
    public TrackSelectionParams getTrackSelector() {
        return videoTrackSelector;
    }

    @Override
    public PlayerWrapper2 getVideoPlayer() {
        return player;
    }

    @Override
    public int getVolume() {
        PlayerWrapper2 target = player;
        // Volume is scaled to a percentage, so 0.5 becomes 50; otherwise 100 when tracks of type 1
        // are present, else 0.
        if (target.isCommandAvailable(22)) {
            return (int) (target.getVolume() * 100.0F);
        }
        if (target.getStreaksTracks().containsType(1)) {
            return 100;
        }
        return 0;
    }

    @Override
    public boolean isLive() {
        return isLive;
    }

    @Override
    public boolean isPlaying() {
        return getCurrentPlayer().isPlaying();
    }

    @Override
    public void onAdEvent(final STRAd ad) {
        switch (ad.getEventType()) {
            case AD_BREAK_FETCH_ERROR: {
                long startPositionMs = adIndexes.startPositionMs;
                // Example: a break at 90000 ms names 90.0 s in the message; a start of -1 gives
                // the generic message.
                float startSec = startPositionMs == -1L ? startPositionMs : startPositionMs / 1000.0F;
                Exception exception = 0.0F <= startSec ?
                        new RuntimeException(
                                startSec + "秒の広告取得に失敗しました。adGroupIndex:" + adIndexes.currentAdGroupIndex) :
                        new RuntimeException("広告取得に失敗しました。");
                onAdFail(exception);
                break;
            }
            case CONTENT_PAUSE_REQUESTED: {
                reportAdBreakStart(ad);
                break;
            }
            case STARTED:
            case RESUMED: {
                // A started or resumed ad ends the loading phase that requestNextAd began.
                adIndexes.isLoading = false;
                reportAdStart(ad);
                break;
            }
            case COMPLETED:
            case PAUSED: {
                reportAdStop(ad);
                break;
            }
            case ALL_ADS_COMPLETED: {
                // Completion is reported here for post-rolls; the loader is released only when
                // every ad of the break is done and none is loading.
                if (adIndexes.isPostRoll()) {
                    notifyAllCompleted();
                }
                if (adIndexes.isFinishAllAdsInOffset() && !adIndexes.isLoading) {
                    releaseAdsLoaderIfNeeded();
                }
                break;
            }
            case CONTENT_RESUME_REQUESTED: {
                reportAdBreakEnd(ad);
                // When no next ad can be requested, the break ends: the checker is told, a
                // pre-roll unblocks content preparation, and the player switches back.
                if (!requestNextAd()) {
                    if (csaiChecker != null && !adIndexes.isPreRoll()) {
                        csaiChecker.onAdFinish(adIndexes.startPositionMs);
                    }
                    if (adIndexes.isPreRoll()) {
                        preRollDone = true;
                        prepareContent();
                    }
                    adIndexes.clear();
                    finishAdBreak();
                }
                break;
            }
            default:
                break;
        }
    }

    private void notifyAllCompleted() {
        if (compositeListener == null) {
            return;
        }
        // Posted so the listener runs on the main looper, after the current callback returns.
        mainHandler.post(() -> compositeListener.onAllCompleted());
    }

    private void releaseAdsLoaderIfNeeded() {
        StringBuilder builder = new StringBuilder("AdsLoaderリセット判定 resetAfterPostroll:");
        builder.append(adParams == null ? null : Boolean.valueOf(adParams.resetAfterPostroll));
        adIndexes.isPostRoll();
        // The loader and display container are released only after a post-roll and only when
        // resetAfterPostroll is set.
        if (adParams == null || !adParams.resetAfterPostroll || !adIndexes.isPostRoll()) {
            return;
        }
        if (adsLoader != null) {
            adsLoader.releaseAdsLoader();
            adsLoader.releaseAdDisplayContainer();
        }
    }

    @Override
    public void onAdFail(final Exception input) {
        adIndexes.isLoading = false;
        // Only the first error is kept until notifyAdLoadError delivers it.
        if (adLoadException == null) {
            adLoadException = StreaksAdsMediaSource.AdLoadException.fromException(input);
        }
        // A failed ad moves on to the next ad of the break; only when none can be requested does
        // the break end.
        if (!requestNextAd()) {
            if (adIndexes.isPreRoll()) {
                preRollDone = true;
                prepareContent();
            }
            failAdBreak();
            // If the ad player was showing, the normal end path runs; otherwise content held
            // inside the break range skips to its end and resumes.
            if (isAdPlayerActive) {
                finishAdBreak();
            } else {
                if (isInCurrentAdRange()) {
                    seekToAdEnd();
                }
                resumeContentPlayback();
            }
            if (adIndexes.isPostRoll()) {
                notifyAllCompleted();
            }
        }
        // Runs after the break handling so the monitor still sees the current ad tag, when one
        // remains.
        notifyAdLoadError();
    }

    @Override
    public void onAdLoaded(String adTagUrl) {
        // Handled once per break, since set resets this flag.
        if (adIndexes.isLoadHandled) {
            return;
        }
        adIndexes.isLoadHandled = true;
        if (csaiChecker != null && !adIndexes.isPreRoll()) {
            csaiChecker.onAdLoadFinish(adIndexes.startPositionMs);
        }
        // A break that playAd reached before it loaded starts now, with content released from its
        // hold.
        if (adIndexes.isPendingPlay) {
            pausedAtMs = -1L;
            switchPlayer(true, true);
            if (csaiChecker != null) {
                csaiChecker.onAdPlayStart(adIndexes.startPositionMs);
            }
        }
    }

    /**
     * シーク先が保持しているコンテンツ開始位置から5秒以上離れていれば開始位置を破棄します。
     */
    private void clearStartContentPositionIfMoved(long currentPosition) {
        final long time = currentPosition;
        // Example: saved position 60000 ms and a seek to 66000 ms differ by 6000, more than 5000,
        // so the saved position is cleared.
        if (0 < lastAdContentPosMs && time >= 0 && 5 * 1000 < Math.abs(time - lastAdContentPosMs)) {
            lastAdContentPosMs = 0;
        }
    }

    private void applyPendingSeek() {
        // SSAI content chooses its own start in seekToSsaiStartPosition, so the caller's start
        // applies only without a content id.
        if (hasContentId() || 0 > pendingSeekMs) {
            return;
        }

        seekTo(pendingSeekMs);
        pendingSeekMs = -1L;
    }

    private void initSsaiComponents() {
        // Created lazily on the first SSAI request and reused for later refreshes.
        if (ssaiChecker == null) {
            this.ssaiChecker = new SSAIAdPositionChecker();
            ssaiChecker.setListener(ssaiEventListener);
        }

        if (this.metadataRequest == null) {
            metadataRequest = new SsaiAdInfoRequest(mainHandler.getLooper());
        }

        if (trackingRequester == null) {
            trackingRequester = new TextRequest(mainHandler.getLooper());
        }
    }

    private void loadSsai() {
        this.ssaiLoader = new SsaiLoader();

        this.ssaiLoader.setListener(
                (metadata, contentId, expiryTimeSec) -> {
                    this.contentId = contentId;

                    if (0 < expiryTimeSec) {
                        this.expiryTimeSec = expiryTimeSec;
                    }

                    if (metadata != null) {
                        currentMedia = metadata;
                    }

                    requestSsaiAds();
                });
        // Reset so SSAI positions are measured from a fresh window.
        this.currentWindowStartMs = 0;

        this.ssaiLoader.load(
                this.currentMedia,
                this.mediaId,
                (adParams == null ? null : adParams.ssaiParams),
                this.streaksApiClient);
    }

    /**
     * ADのためにコンテンツを一時停止し、再開時の再生状態を保持します。
     */
    private void pauseContentForAd(boolean playWhenReady) {
        if (csaiChecker == null) {
            return;
        }
        // Repeated holds keep the first saved play state; a true argument forces content to resume
        // playing when released.
        boolean resume = playWhenReady || (pausedAtMs == -1L ? player.getPlayWhenReady() : resumePlayWhenReady);
        pausedAtMs = System.nanoTime() / 1000L / 1000L;
        resumePlayWhenReady = resume;
        player.setPlayWhenReady(false);
    }

    private void startPeriodicTask() {
        // Clearing the flag and any queued run keeps a single 300 ms loop going.
        periodicStopped = false;
        this.mainHandler.removeCallbacks(this.periodicRunnable);
        this.mainHandler.postDelayed(this.periodicRunnable, 300);
    }

    private void stopPeriodicTask() {
        // The loop stops after one more pass.
        periodicStopped = true;
        this.mainHandler.postDelayed(this.periodicRunnable, 300);
    }

    private void resumeContentPlayback() {
        // Releases content only if it is held for an ad.
        if (this.pausedAtMs == -1L) {
            return;
        }
        this.pausedAtMs = -1L;
        this.player.setPlayWhenReady(this.resumePlayWhenReady);
    }

    /**
     * ADのための一時停止から4秒以上経過していればコンテンツ再生を戻します。
     */
    private void resumeContentIfAdTimedOut() {
        // Content held for an ad for 4000 ms or more is released with its saved play state.
        if (this.csaiChecker == null
                || this.pausedAtMs == -1L
                || System.nanoTime() / 1000L / 1000L - this.pausedAtMs < 4000L) {
            return;
        }
        this.pausedAtMs = -1L;
        this.player.setPlayWhenReady(this.resumePlayWhenReady);
    }

    private void insertPendingLiveAds() {
        // Runs once, after the stream is no longer live and the checker exists.
        if (!pendingAdInsert || isLive || csaiChecker == null || pendingAdMap == null) {
            return;
        }
        pendingAdInsert = false;
        // Positions are recomputed against the now final duration before the mid-rolls are
        // inserted.
        pendingAdMap = AdPositionHelper.updateRateAd(pendingAdMap, playerStartPositionMs);
        SortedMap<Long, List<CSAIAdWrapper>> middleAdMap =
                AdPositionHelper.selectAds(pendingAdMap, new int[]{3});
        AdsController.ContentProgress progress = getContentProgress();
        csaiChecker.insertAds(middleAdMap, progress.currentTime);
        SortedMap<Long, List<CSAIAdWrapper>> adMap =
                AdPositionHelper.selectAds(pendingAdMap, new int[]{0, 2, 3, -1});
        // Markers now include pre-roll, mid-roll and post-roll positions.
        adPositionList = new ArrayList<>(adMap.keySet());
    }

    private void clearAdRangeWait() {
        if (this.adRequestTimeMs == -1L) {
            return;
        }
        this.adRequestTimeMs = -1L;
    }

    /**
     * AD範囲内での待機が500ms以上続いていればAD表示を解除します。
     */
    private void checkAdRangeWait() {
        // The ad indicator is cleared if the content has stayed inside an ad range for 500 ms or
        // more without an ad taking over.
        if (this.adRequestTimeMs == -1L
                || System.nanoTime() / 1000L / 1000L - this.adRequestTimeMs < 500L) {
            return;
        }
        clearAdRangeWait();
        notifyAdChanged(false, -1, -1);
    }

    private void updateOncueAds() {
        // Only HLS date ranges are turned into cue ads, using scteAd as the template, and only
        // once the checker exists.
        if (scteAd != null && currentTimeline != null && !currentTimeline.isEmpty() && csaiChecker != null) {
            currentTimeline.getWindow(player.getCurrentMediaItemIndex(), period);
            Object manifest = period.manifest;
            if (manifest != null && (manifest instanceof HlsManifest)) {
                long offsetMs = getPositionInWindowMs();
                HlsMediaPlaylist playlist = ((HlsManifest) period.manifest).mediaPlaylist;

                List<long[]> cuePositions = new ArrayList<>();
                SortedMap<Long, List<CSAIAdWrapper>> adMap =
                        AdPositionHelper.convertDateRangeToCSAIAd(
                                cuePositions, playlist.segments, offsetMs, playlist.hasEndTag, scteAd);
                // Cue positions collected during conversion become the adPositions array.
                csaiChecker.insertAdsForOncue(adMap, lastAdContentPosMs);
                int size = cuePositions.size();
                long[][] positions = new long[size][];
                for (int index = 0; index < size; index++) {
                    positions[index] = cuePositions.get(index);
                }
                adPositions = positions;
            }
        }
    }

    private void startAdRangeWait() {
        adRequestTimeMs = System.nanoTime() / 1000L / 1000L;
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void onSetupFinished() {
        checkSetupFinished();
    }

    @Override
    public void prepare() {
        // Cleared so a repeated prepare can prepare the content again.
        this.preparing = false;

        resetStallState();

        // The pre-roll goes first; prepareContent then returns early for SSAI content until the
        // pre-roll is done.
        preparePreRoll();
        prepareContent();
    }

    @Override
    public void release() {
        // The VMAP listener is removed first so a late result cannot touch released state.
        if (this.adsRequestLoader != null) {
            this.adsRequestLoader.removeListener(this.adLoadCallback);
            this.adsRequestLoader.release();
            this.adsRequestLoader = null;
        }

        if (this.adsLoader != null) {
            this.adsLoader.release();
            this.adsLoader = null;
        }

        // Stops the periodic loop after its next pass.
        stopPeriodicTask();
        this.player.release();
        this.player.removeListener(this.playerListener);

        if (this.adPlayer != null) {
            this.adPlayer.release();
            this.adPlayer.removeListener(this.adPlayerListener);
        }

        if (this.ssaiChecker != null) {
            // The SSAI checker is released on the main looper, after work already queued there.
            mainHandler.post(
                    () -> {
                        this.ssaiChecker.release();
                        this.ssaiChecker = null;
                    });
        }

        this.contentId = null;
        if (this.csaiChecker != null) {
            this.csaiChecker.release();
            this.csaiChecker = null;
        }
        if (this.ssaiLoader != null) {
            this.ssaiLoader.release();
            this.ssaiLoader = null;
        }

        if (this.pendingRequest != null) {
            this.pendingRequest.cancel();
            this.pendingRequest = null;
        }

        // Setup gates are reset so the next setup waits for fresh VMAP and SSAI results.
        this.adIndexes.clear();
        this.monitorListener = null;
        this.setupFinished = false;
        this.ssaiFetchDone = false;
        this.hasPreRoll = false;
        this.timelineInitialized = false;

        this.view = null;
        this.surface = null;
        this.utcOffsetMs = 0;
        this.hlsPlaylist = null;
        this.pendingAdMap = null;
        this.metadataRequest = null;
        this.trackingRequester = null;
        this.isLive = false;
        this.pendingAdInsert = false;
    }

    private void resetStallState() {
        this.stallState = 0;
        this.accumulatedBufferMs = 0;
        this.lastProgressMs = -1L;
        this.bufferStartMs = 0;
    }

    @Override
    public void seekToDefaultPosition() {
        player.seekToDefaultPosition();
    }

    @Override
    public boolean seekToUtc(long utcTime) {
        // Returns false, without seeking, when the UTC time maps before the start or beyond the
        // content duration.
        long startPosition = convertUtcToPosition(utcTime, currentTimeline, period);
        if (startPosition < 0 || getVideoPlayer().getDuration() < startPosition) {
            return false;
        }
        seekTo(startPosition);
        return true;
    }

    @Override
    public void setMediaSource(MediaSourceProvider source, Long startPositionMs) {
        // A given start is both passed to the player and kept for applyPendingSeek.
        if (startPositionMs != null) {
            pendingSeekMs = startPositionMs;
            player.setMediaSource(source, startPositionMs.longValue());
        } else {
            player.setMediaSource(source);
        }
    }

    @Override
    public void setPitch(float pitch) {
        player.setPlaybackParameters(new PlaybackParameters(player.getPlaybackParameters().speed, pitch));
    }

    @Override
    public void setPlayWhenReady(boolean isPlayWhenReady) {
        // Only the current player is changed; the value is also kept for a pre-roll that has not
        // started yet.
        getCurrentPlayer().setPlayWhenReady(isPlayWhenReady);
        isPlayWhenReadyRequested = isPlayWhenReady;
    }

    @Override
    public void setRate(float rate) {
        player.setPlaybackParameters(new PlaybackParameters(rate, player.getPlaybackParameters().pitch));
    }

    @Override
    public void setSurfaceView() {
        // Puts the stored view and surface on whichever player is current.
        setVideoView(getCurrentPlayer(), this.view, this.surface);
    }

    @Override
    public void setSurfaceViewClear() {
        player.clearVideoSurface();
        if (adPlayer != null) {
            adPlayer.clearVideoSurface();
        }
    }

    @Override
    public void setVolume(float volume) {
        player.setVolume(volume);
        if (adPlayer != null) {
            adPlayer.setVolume(volume);
        }
    }

    public void setup(
            STRMedia media, String mediaId, AdParams CSAIs, boolean isPlayWhenReady) {
        this.currentMedia = media;
        this.mediaId = mediaId;
        this.streaksApiClient = STRUtil.getStreaksApiStreaksClient(context);
        this.adParams = CSAIs;
        isPlayWhenReadyRequested = isPlayWhenReady;

        // With ad params but no ads of their own, the media source's CSAI ads are used.
        if (CSAIs != null
                && (CSAIs.csaiAds == null || CSAIs.csaiAds.isEmpty())
                && media.getCurrentSource() != null) {
            List<STRCSAIAd> ads = media.getCurrentSource().getCsaiAds();
            if (ads != null && !ads.isEmpty()) {
                CSAIs.csaiAds = ads;
            }
        }

        String vmapTag = getVmapUrl(CSAIs);
        List mParsedAds = selectCsaiAds(CSAIs == null ? null : CSAIs.csaiAds);

        // With no VMAP and no direct ads, content plays directly; the VMAP result is set to EMPTY
        // so setup can finish after SSAI.
        if (TextUtils.isEmpty(vmapTag) && mParsedAds.isEmpty()) {
            preRollDone = true;
            adLoadState = VmapLoadDispatcher.VmapResult.EMPTY;
            switchPlayer(false, isPlayWhenReady);
            loadSsai();
            return;
        }

        // The controller is created before loading so VMAP-driven setup can report through it.
        adsLoader = new CSAIAdsLoaderImpl(context, adPlayer, dataSourceProvider, CSAIs, adListener, this);
        if (!mParsedAds.isEmpty()) {
            pendingCsaiAds = mParsedAds;
        }

        // A VMAP load raises the loading indicator; without one, the result is EMPTY at once.
        if (!TextUtils.isEmpty(vmapTag)) {
            String userAgent = STRUtil.getWebViewDefaultUserAgent(context.getApplicationContext());
            this.adsRequestLoader = new VmapLoadDispatcher();
            this.adsRequestLoader.addListener(adLoadCallback);
            VmapLoader loader = new VmapLoader(userAgent);
            loader.setUrl(vmapTag);
            this.adsRequestLoader.load(loader, null);
            if (adListener != null) {
                adListener.onAdLoadingChanged(true, 1);
            }
        } else {
            adLoadState = VmapLoadDispatcher.VmapResult.EMPTY;
        }
        // SSAI loading runs in every case and finishes setup through requestSsaiAds.
        loadSsai();
    }

    @Override
    public void updatePlayerView(View view, Surface surface) {
        this.view = view;
        this.surface = surface;
        setSurfaceView();
    }

    /**
     * Notifications to the owner, posted to the main looper: all ads and content done, setup
     * finished, and SSAI expiry reached.
     */
    public interface CompositePlayerListener {

        void onAllCompleted();

        void onSetupFinish(STRMedia media);

        void onSsaiExpired();
    }

    public CompositeVideoPlayer2(
            Context context,
            PlayerWrapper2 player,
            TrackSelectionParams videoTrackSelector,
            PlayerWrapper2 adPlayer,
            TrackSelectionParams adTrackSelector,
            PlayerDataSourceProvider dataSourceProvider,
            View view,
            Surface surface,
            AdListener2 adListener,
            CompositePlayerListener listener,
            AdMonitor monitor) {
        Assertions.checkNotNull(context);

        Assertions.checkNotNull(player);
        Assertions.checkNotNull(videoTrackSelector);
        Assertions.checkNotNull(dataSourceProvider);
        Assertions.checkNotNull(adTrackSelector);
        this.context = context;
        this.player = player;
        this.videoTrackSelector = videoTrackSelector;
        this.adPlayer = adPlayer;
        this.adTrackSelector = adTrackSelector;

        this.dataSourceProvider = dataSourceProvider;
        this.view = view;
        this.surface = surface;
        this.adListener = adListener;
        this.compositeListener = listener;
        this.monitorListener = monitor;

        mainHandler = new Handler(Looper.getMainLooper());
        // SSAI requests run on this handler, on the content player's application looper.
        playerHandler = new Handler(player.getApplicationLooper());
        playerStartPositionMs = -9223372036854775807L;
        periodicRunnable = this::onPeriodicTask;

        // DateRange(hls)タグを監視する。
        this.dateRangeTagSearcher =
                new STRHlsTagSearcher(
                        new String[]{"#EXT-X-DATERANGE"}, true, this::onDateRangeTags);
        player.addListener(playerListener);
        if (adPlayer != null) {
            adPlayer.addListener(adPlayerListener);
        }
        // Starts with the ad player holding the surface and both players paused; preparePreRoll or
        // setup later selects the content player when there is no pre-roll.
        switchPlayer(true, false);
    }

    private boolean hasContentId() {
        // An empty content id counts as none.
        return contentId != null && !TextUtils.isEmpty(contentId);
    }

    /**
     * 表示・再生するプレーヤーをAD用とコンテンツ用で切り替えます。
     */
    void switchPlayer(boolean isPlayingAd, boolean isPlayWhenReady) {
        final boolean isPlayerChanged = this.isAdPlayerActive != isPlayingAd;
        this.isAdPlayerActive = isPlayingAd;
        if (isPlayingAd) {
            if (adPlayer != null) {
                if (isPlayerChanged) {
                    player.clearVideoSurface();
                    setVideoView(adPlayer, this.view, this.surface);
                }
                adPlayer.setPlayWhenReady(isPlayWhenReady);
            }
            player.setPlayWhenReady(false);
        } else {
            if (isPlayerChanged) {
                if (adPlayer != null) {
                    adPlayer.clearVideoSurface();
                }
                setVideoView(player, this.view, this.surface);
            }
            if (adPlayer != null) {
                adPlayer.setPlayWhenReady(false);
            }
            player.setPlayWhenReady(isPlayWhenReady);
        }
    }

    /**
     * Counts as playing while set to play and buffering or ready.
     */
    private boolean isContentPlaying() {
        boolean playWhenReady = this.player.getPlayWhenReady();
        int state = this.player.getPlaybackState();
        return playWhenReady && (state == Player.STATE_BUFFERING || state == Player.STATE_READY);
    }

    private void notifyAdChanged(final boolean forStatusShowing, int adGroupIndex, int adIndex) {
        if (this.adListener != null) {
            AdListener2.AdChangedState state =
                    new AdListener2.AdChangedState(forStatusShowing, adGroupIndex, adIndex);
            // Repeated identical states are not sent again.
            if (!state.equals(lastAdChangedState)) {
                lastAdChangedState = state;
                this.adListener.onAdChanged(forStatusShowing, adGroupIndex, adIndex);
            }
        }
    }

    /**
     * Showing reports the active break's indices; clearing is delayed by startAdRangeWait while
     * inside a CSAI range, and skipped while inside an SSAI range.
     */
    private void updateAdState(boolean forStatusShowing) {
        if (forStatusShowing) {
            notifyAdChanged(true, this.adIndexes.currentAdGroupIndex, this.adIndexes.currentAdIndexInGroupIndex);
            return;
        } else if (this.csaiChecker != null) {
            AdsController.ContentProgress cp = getContentProgress();
            if (cp != null && this.csaiChecker.isInAdRangeWithDuration(cp.currentTime, 0)) {
                startAdRangeWait();
                return;
            }
        }

        if (this.ssaiChecker != null) {
            long currentPos = getSsaiPositionMs();
            if (this.ssaiChecker.isInAdRange(currentPos)) {
                return;
            }
        }

        notifyAdChanged(false, -1, -1);
    }

    /**
     * Strict bounds: a position exactly at the start or end, or a break with end -1, is outside.
     */
    private boolean isInCurrentAdRange() {
        AdsController.ContentProgress cp = getContentProgress();
        if (cp != null) {
            return
            adIndexes.startPositionMs < cp.currentTime &&
            cp.currentTime < adIndexes.endPositionMs;
        }
        return false;
    }

    /**
     * Adds offset type, end position and per-break flags to the shared ad indexes; set resets all
     * of them for each new break.
     */
    private static class CSAIAdIndexes extends AdsController.AdIndexes {
        int offsetType;
        String timeOffset;
        public long endPositionMs = -1L;
        boolean isEndHandled = false;
        boolean isLoadHandled = false;
        boolean isPendingPlay = false;

        /**
         * Post-rolls report pod index -1 and pre-rolls 0; mid-rolls keep the index from the
         * superclass.
         */
        @Override
        public STRAdPodInfo getAdPodInfo() {
            STRAdPodInfo adPodInfo = super.getAdPodInfo();
            int podIndex;
            if (isPostRoll()) {
                podIndex = -1;
            } else {
                if (!isPreRoll()) {
                    return adPodInfo;
                }
                podIndex = 0;
            }
            adPodInfo.setPodIndex(podIndex);
            return adPodInfo;
        }

        public String getOffsetInfo() {
            return "position:[" + startPositionMs + "-" + endPositionMs + "], event:" + timeOffset;
        }

        public boolean isPostRoll() {
            return offsetType == -1;
        }

        public boolean isPreRoll() {
            return offsetType == 0;
        }

        @Override
        public void set(long positionMs, int groupIndex, List<CSAIAdWrapper> adTags) {
            super.set(positionMs, groupIndex, adTags);
            CSAIAdWrapper adTag = (CSAIAdWrapper) getAdTag(0);
            String offset;
            if (adTag != null) {
                endPositionMs = adTag.getEndOffsetMs();
                offsetType = adTag.ad.getOffsetType();
                offset = adTag.ad.getTimeOffset();
            } else {
                endPositionMs = -1L;
                offsetType = -2;
                offset = null;
            }
            timeOffset = offset;
            isEndHandled = false;
            isLoadHandled = false;
            // -1 so the first requestNextAd moves to ad 0.
            currentAdIndexInGroupIndex = -1;
            isPendingPlay = false;
        }
    }
}
