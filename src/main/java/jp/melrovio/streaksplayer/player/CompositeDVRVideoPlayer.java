/*
 * Plays client-side ads around a DVR HLS stream by pairing a content player with a separate ad
 * player. On each source timeline update, DVRAdPositionChecker turns the playlist's ad-insertion
 * DATERANGE tags into window-relative ad ranges; onAdBreakEnd then feeds it the content position
 * and duration, and its task method decides through the Callback when to fetch, play, disable or
 * cancel a break. A fetched break waits in pendingAdInfo until applyPendingAd copies it into
 * loadingAdInfo, and playNextAd then walks that list one ad at a time. handleAdEvent and
 * handleAdFailure advance the list until resumeAfterAd returns to content. While the player waits
 * for an ad, content is held paused through pauseStartTimeMs and resumePlayWhenReady, which
 * onAdBreakEnd's timeouts and several callbacks restore.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.f0;
import com.google.android.exoplayer2.n;
import com.google.android.exoplayer2.r0;
import com.google.android.exoplayer2.source.ads.StreaksAdsMediaSource;
import com.google.android.exoplayer2.source.hls.h;
import com.google.android.exoplayer2.source.hls.playlist.e;
import com.google.android.exoplayer2.util.j0;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.imaad.AdStateListener;
import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.monitor.DefaultMonitorAdListener;
import jp.melrovio.streaksplayer.monitor.MonitorAdListener;

/**
 * DVR放送のCSAIに使用するプレイヤー。
 */
@Deprecated
public class CompositeDVRVideoPlayer extends CompositeVideoPlayer {
    public static final String TAG = "CompositeDVRVideoPlayer";
    /**
     * Built by init from the filtered ad list and dropped in release; many ad paths skip their
     * work while it is null.
     */
    public DVRAdPositionChecker adPositionChecker;
    /**
     * Last state sent through adListener.onAdChanged; updateAdState compares against it so the
     * same state is not reported twice in a row.
     */
    public AdStateListener.AdStateInfo adState;

    /**
     * 再生中の広告の情報をキャッシュします。
     */
    public final LoadingAdInfo loadingAdInfo = new LoadingAdInfo();
    /**
     * Break handed over by fetchAd but not yet started; applyPendingAd consumes it and sets it
     * back to null.
     */
    public LoadingAdInfo pendingAdInfo;

    /**
     * Content position captured at the first source update; ad ranges that end before it are
     * marked skipped. Zero turns that check off, which is how a distant seek disables it.
     */
    public long initialContentPositionMs = 0;
    /**
     * Makes handleTimelineChanged capture initialContentPositionMs only once per source; release
     * sets it back to true.
     */
    public boolean awaitingInitialPosition = true;
    /**
     * Listener given to the content player. A seek during content holds playback so the checker
     * can decide on a break, and readiness to play applies any waiting break.
     */
    public final f0.d positionDiscontinuityListener = new f0.d() {
        @Override
        public void onPositionDiscontinuity(@NonNull f0.e oldPosition,
                                            @NonNull f0.e newPosition, int reason) {
            // 1: シークによる位置変更
            if (reason == 1
                    && !playingAd
                    && isPlaybackActive()) {
                if (componentListener == null) {
                    return;
                }

                // Holds content and remembers its prior play state; onAdBreakEnd restores it after
                // 4000, or noAdAtPositionDiscontinuity restores it sooner when no break is found
                // at the new position.
                pauseForAd(false);

                long seekPosition = componentListener.getContentProgress().getCurrentTimeMs();
                // A seek landing more than AD_CHANGED_TIMEOUT_MS (5000) from the captured start
                // drops it. For example, an initial position of 300000 and a seek to 120000 differ
                // by 180000, so the value becomes 0 and later playlist updates stop skipping ads
                // that end before 300000.
                if (initialContentPositionMs > 0
                        && seekPosition >= 0
                        && AD_CHANGED_TIMEOUT_MS < Math.abs(seekPosition - initialContentPositionMs)) {
                    initialContentPositionMs = 0L;
                }
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            int playbackState = contentPlayer.getPlaybackState();
            // 3: 再生可能, 4: 終了
            if (playWhenReady && (playbackState == 3 || playbackState == 4)) {
                // A break fetched while content was not playing waits in pendingAdInfo until play
                // is wanted and the player reports state 3 or 4.
                applyPendingAd(CompositeDVRVideoPlayer.this);
            }

            // Pausing cancels a deferred not-ready report, so onAdBreakEnd will not send
            // updateAdState(false) later.
            if (!playWhenReady && resumeTimeoutMs != -1L) {
                resumeTimeoutMs = -1L;
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Same rule as onPlayWhenReadyChanged, triggered by state changes instead, so either
            // order of events starts the waiting break.
            boolean playWhenReady = contentPlayer.getPlayWhenReady();
            if (playWhenReady && (playbackState == 3 || playbackState == 4)) {
                applyPendingAd(CompositeDVRVideoPlayer.this);
            }

            if (!playWhenReady && resumeTimeoutMs != -1L) {
                resumeTimeoutMs = -1L;
            }
        }

    };

    /**
     * Stamp set by onAdPlaybackReady when a not-ready report is deferred inside an ad range; -1
     * means none. onAdBreakEnd sends the report once 500 has passed since the stamp.
     */
    public long resumeTimeoutMs = -1L;

    @SuppressWarnings("deprecation")
    public CompositeDVRVideoPlayer(@NonNull Context context,
                                   View videoView,
                                   Surface surface,
                                   @NonNull n defaultPlayer,
                                   @NonNull com.google.android.exoplayer2.trackselection.c defaultTrackSelector,
                                   @NonNull PlayerDataSourceProvider defaultDataSourceProvider,
                                   @NonNull n adPlayer,
                                   @NonNull com.google.android.exoplayer2.trackselection.c adTrackSelector,
                                   AdStateListener adStateListener,
                                   MonitorAdListener strAdListener,
                                   ImaSdkSettings imaSdkSettings) {
        super(context, defaultPlayer, defaultTrackSelector, adPlayer, adTrackSelector, defaultDataSourceProvider, videoView, surface, adStateListener, strAdListener, imaSdkSettings);

        // The content player gets the seek and readiness listener and the ad player gets
        // playerStateListener; release passes the same two objects to a().
        defaultPlayer.b(positionDiscontinuityListener);
        adPlayer.b(playerStateListener);

        playingAd = false;
        // Starts with playingAd false and calls switchPlayer(true, false); init later calls
        // switchPlayer(false, ...) when there is no pre-roll.
        switchPlayer(true, false);
    }

    /**
     * 広告再生待ちの広告情報を読み込み、広告を再生します。
     */
    public static void applyPendingAd(CompositeDVRVideoPlayer $this) {
        if ($this.pendingAdInfo == null) {
            return;
        }

        // 新たに広告を取得する場合、以前の広告情報をクリアします。
        if ($this.loadingAdInfo.startMs != $this.pendingAdInfo.startMs) {
            $this.loadingAdInfo.clear();
            $this.releaseAdsManager();
        }
        // setup resets index to -1, so the playNextAd call below starts at item 0 and runs the
        // first-ad position filter.
        $this.loadingAdInfo.setup($this.pendingAdInfo.list, $this.pendingAdInfo.startMs, $this.pendingAdInfo.endMs);
        // Cleared so that later readiness events do not apply this break again.
        $this.pendingAdInfo = null;
        $this.playNextAd();
    }

    /**
     * 広告マネージャーによって生成されたエラーをハンドルします。
     *
     * @param event 広告エラーイベント
     */
    @Override
    public final void handleAdError(AdErrorEvent event) {
        // Four known codes go to handleAdFailure, which moves to the next ad or back to content;
        // any other code only reaches the reporting block below.
        AdError error = event.getError();
        if (error.getErrorCode() == AdError.AdErrorCode.VAST_EMPTY_RESPONSE) {
            String cause = "VASTが空で取得できませんでした。" + loadingAdInfo.getOffsetInfo();
            handleAdFailure(error, cause);
        } else if (error.getErrorCode() == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT) {
            String cause = "VAST取得にタイムアウトしました。" + loadingAdInfo.getOffsetInfo();
            handleAdFailure(error, cause);
        } else if (error.getErrorCode() == AdError.AdErrorCode.VAST_LINEAR_ASSET_MISMATCH
                || error.getErrorCode() == AdError.AdErrorCode.UNKNOWN_ERROR) {
            loadingAdInfo.getOffsetInfo();
            // No offset text here: a null message makes handleAdFailure build its exception with
            // AdLoadException.b instead of AdLoadException.a.
            handleAdFailure(error, null);
        } else if (error.getErrorCode() == AdError.AdErrorCode.FAILED_TO_REQUEST_ADS) {
            String cause = "広告リクエストに失敗しました。" + loadingAdInfo.getOffsetInfo();
            handleAdFailure(error, cause);
        } else {
            Objects.toString(error.getErrorCode());
        }

        // handleAdFailure keeps the first failure; an exception is built from this error only when
        // nothing is pending.
        if (adLoadException == null) {
            adLoadException = StreaksAdsMediaSource.AdLoadException.b(error);
        }

        // The pending exception is reported once and then cleared, so the next error starts fresh.
        if (adLoadException != null) {
            StreaksAdsMediaSource.AdLoadException exception = adLoadException;
            adLoadException = null;
            if (adListener != null) {
                adListener.onAdError(exception);
            }
            if (monitor != null) {
                // The monitor is cast to DefaultMonitorAdListener and given the break's timeOffset
                // text, or null.
                String timeOffset = loadingAdInfo == null ? null : loadingAdInfo.timeOffset;
                ((DefaultMonitorAdListener) monitor).notifyAdError(exception.getMessage(), timeOffset, null);
            }
        }
    }

    @Override
    public final void handleAdEvent(AdEvent event) {
        if (event.getType() != AdEvent.AdEventType.AD_PROGRESS) {
            Objects.toString(event.getType());
        }

        // Captured once; the branches below read and clear this same shared object.
        LoadingAdInfo adInfo = loadingAdInfo;
        switch (event.getType()) {
            case AD_BREAK_FETCH_ERROR: {
                String offsetInfo = adInfo.getOffsetInfo();
                // The offset text goes both into the exception detail, built with the fixed
                // message, and in as the message, so handleAdFailure builds its exception with
                // AdLoadException.a.
                handleAdFailure(new RuntimeException(androidx.browser.trusted.c.b("AdBreakの取得に失敗しました。",
                        offsetInfo)), offsetInfo);
                // Whatever exception is pending after handleAdFailure is sent to adListener here;
                // it is not cleared in this branch.
                if (adLoadException != null) {
                    adListener.onAdError(adLoadException);
                }
                break;
            }
            case CONTENT_PAUSE_REQUESTED:
                // adPlaybackState goes back to 0 when the ads manager asks content to pause.
                adPlaybackState = 0;
                break;
            case CONTENT_RESUME_REQUESTED:
                // Each resume request moves to the next ad of the break; the break is closed out
                // only once the list is used up.
                if (!playNextAd()) {
                    // 次の広告が無いとき、広告位置の管理へ終了を通知する
                    if (adPositionChecker != null) {
                        // Status 5 marks the break finished, and lastOffsetType -2 stops task from
                        // dispatching it again.
                        adPositionChecker.setAdStatus(adInfo.offsetType, 5);
                        adPositionChecker.lastOffsetType = -2;
                    }

                    // With releaseLoaderAfterPostRoll set, finishing a post-roll also releases the
                    // loader and drops the display container after removing its friendly
                    // obstructions.
                    if (adParams != null && adParams.releaseLoaderAfterPostRoll) {
                        if (adInfo.isPostRoll()) {
                            releaseAdsLoader();
                            if (adDisplayContainer != null) {
                                adDisplayContainer.unregisterAllFriendlyObstructions();
                            }
                            adDisplayContainer = null;
                        }
                    }

                    adInfo.clear();
                    resumeAfterAd();
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void handleTimelineChanged(@NonNull r0 timeline, int reason) {
        super.handleTimelineChanged(timeline, reason);

        // 1: ソースの更新
        if (reason == 1) {
            // Captured once per source, and only when ignoreInitialPosition is off and
            // componentListener exists; awaitingInitialPosition is cleared only when the value is
            // actually read.
            if (adParams != null && !adParams.ignoreInitialPosition && awaitingInitialPosition) {
                if (componentListener != null) {
                    awaitingInitialPosition = false;
                    initialContentPositionMs = componentListener.getContentProgress().getCurrentTimeMs();
                }
            }
            if (this.timeline != null
                    && !this.timeline.c()
                    && adPositionChecker != null) {
                this.timeline.a(contentPlayer.m(), window);
                this.timeline.a(contentPlayer.k(), period);
                long contentPeriodPositionMs = contentPlayer.getCurrentPosition();
                long windowPositionMs = getWindowOffsetMs();

                Object manifest = window.d;
                // Only an h manifest is read here; for any other manifest the checker keeps the ad
                // positions it already has.
                if (manifest instanceof h) {
                    e playlist = ((h) manifest).c;
                    // Segments come from playlist.r and the window offset becomes belowTime, so
                    // every checker key is relative to the window start; playlist.o fills the
                    // isLiveEdge parameter.
                    adPositionChecker.updateAdPositions(
                            playlist.r,
                            windowPositionMs,
                            playlist.o,
                            initialContentPositionMs
                    );
                }
            }
        }
    }

    @Override
    public final long getWindowDurationMs(r0 timeline) {
        // Returns -1 with no timeline or an empty one.
        if (timeline == null || timeline.c()) {
            return -1L;
        }
        long timelineDuration = timeline.a(contentPlayer.m(), window).n;
        timelineDuration = j0.c(timelineDuration);
        // The window offset is subtracted, which puts the result on the same window-relative scale
        // as the checker's ranges.
        timelineDuration = timelineDuration - getWindowOffsetMs();
        return timelineDuration;
    }

    @Override
    public Pair<long[], boolean[]> getAdPlayingStatus() {
        // This player always returns null here.
        return null;
    }

    @Override
    public long[][] getAdPositions() {
        // Returns raw playlist-time triples [start, end, planned duration], or null while init has
        // not built a checker.
        return adPositionChecker == null ? null : adPositionChecker.getAdPositions();
    }

    @Override
    public long getContentPosition() {
        f0 player = contentPlayer;
        r0 timeline = player.s();
        // Returns -1 without a usable timeline; otherwise it uses the same period-position helper
        // as the seek logic.
        if (timeline == null || timeline.c()) {
            return -1L;
        } else {
            return PlayerWrapper.getContentPeriodPositionMs(player, timeline, period);
        }
    }

    @Override
    public final void onAdPlaybackReady(boolean ready) {
        // Set when the not-ready report is deferred instead of sent now.
        boolean staysDisabled = false;
        if (!ready) {
            if (componentListener != null && adPositionChecker != null) {
                VideoProgressUpdate contentProgress = componentListener.getContentProgress();
                // Inside an enabled ad range the not-ready report is held back: resumeTimeoutMs is
                // stamped, and onAdBreakEnd sends updateAdState(false) once 500 has passed, unless
                // a pause clears the stamp first.
                if (adPositionChecker.isInEnableAdRange(contentProgress.getCurrentTimeMs(), 0)) {
                    resumeTimeoutMs = androidx.collection.c.b(1000L, 1000L);
                    staysDisabled = true;
                }
            }
        }
        if (!staysDisabled) {
            updateAdState(ready);
        }
    }

    @Override
    public final void prepareAdPlayback() {
        // Runs once per loaded break: setup clears notified, and the first call sets the break's
        // slot to 2 (loaded), which lets task, dispatchAd or execPostRoll move it on to playing.
        if (!loadingAdInfo.notified) {
            loadingAdInfo.notified = true;
            if (adPositionChecker != null) {
                adPositionChecker.setAdStatus(loadingAdInfo.offsetType, 2);
            }
        }
    }

    public void init(AdParams adParams, boolean autoPlay) {
        // Without ad parameters, or with an empty ad list, it calls switchPlayer(false, ...) and
        // starts no checker and no progress polling.
        if (adParams == null) {
            switchPlayer(false, autoPlay);
            return;
        }

        playWhenReady = autoPlay;
        this.adParams = adParams;
        List<STRCSAIAd> list = adParams.ads;
        if (list == null || list.isEmpty()) {
            switchPlayer(false, playWhenReady);
            return;
        }
        // IMA and the checker are set up only on the first init; later calls go straight to
        // restarting progressRunnable.
        if (adPositionChecker == null) {
            initializeIma();
            if (this.adParams != null) {
                list = this.adParams.ads;
                if (list != null && !list.isEmpty() && adPositionChecker == null) {
                    ArrayList<STRCSAIAd> ads = new ArrayList<>();
                    for (STRCSAIAd csaiAd : this.adParams.ads) {
                        if (csaiAd == null) {
                            continue;
                        }
                        int offsetType = csaiAd.getOffsetType();
                        // Offset types 2, 3 and -2 are dropped, pre-rolls are dropped when
                        // disablePreRoll is set, and disabled ads are dropped unless they are
                        // mid-rolls; the checker's constructor then drops disabled mid-rolls as
                        // well.
                        if (offsetType == 2
                                || offsetType == 3
                                || offsetType == -2
                                || (offsetType == 0 && this.adParams.disablePreRoll)
                                || (offsetType != 1 && !csaiAd.isEnable())) {
                            continue;
                        }
                        ads.add(csaiAd);
                    }
                    adPositionChecker = new DVRAdPositionChecker(ads);
                    adPositionChecker.setCallback(adPositionCallback);
                    adPositionChecker.setPrefetchMs(this.adParams.prefetchMs);
                    adPositionChecker.setIgnoreLiveEdgeCue(this.adParams.ignoreLiveEdgeCue);

                    // プレロールが無い場合はコンテンツを再生する
                    int index = 0;
                    int size = ads.size();
                    // Scans the filtered list for a pre-roll. Reaching the end without one calls
                    // switchPlayer(false, playWhenReady); if one exists, the checker's first task
                    // call fetches it.
                    while (true) {
                        if (index >= size) {
                            switchPlayer(false, playWhenReady);
                            break;
                        }
                        STRCSAIAd csaiAd = ads.get(index);
                        if (csaiAd.getOffsetType() == 0) {
                            break;
                        }
                        index++;
                    }
                }
            }
        }

        if (adPositionChecker != null) {
            // removeCallbacks drops any queued post before the new one, so repeated init calls
            // leave a single pending progressRunnable.
            released = false;
            mainHandler.removeCallbacks(progressRunnable);
            mainHandler.postDelayed(progressRunnable, 100L);
        }
    }

    @Override
    public boolean isContentComplete(r0 timeline, r0.b period) {
        // 4: 終了
        return contentPlayer.getPlaybackState() == 4;
    }

    @Override
    public int isPostRollFinished() {
        // Slot 2 of getAdFinishStatus: -1 means no post-roll, 1 not done, 2 playing, 3 finished.
        return adPositionChecker == null ? -1 : adPositionChecker.getAdFinishStatus()[2];
    }

    @Override
    public int isPreRollFinished() {
        // A disabled pre-roll reports -1, as if none were configured.
        if (adParams != null && adParams.disablePreRoll) {
            return -1;
        }
        return adPositionChecker == null ? -1 : adPositionChecker.getAdFinishStatus()[0];
    }

    @Override
    public final void onContentCompleted() {
        if (adPositionChecker != null) {
            // The end of content starts the post-roll cycle; execPostRoll acts only on some
            // statuses.
            adPositionChecker.execPostRoll();
        }
    }

    @Override
    public final void onAdBreakEnd() {
        if (componentListener == null) {
            return;
        }

        // Seconds from the progress update become milliseconds: 12.5 gives 12500. The checker
        // receives position and duration in that order.
        VideoProgressUpdate contentProgress = componentListener.getContentProgress();
        long position = (long) (contentProgress.getCurrentTime() * 1000f);
        long duration = (long) (contentProgress.getDuration() * 1000f);

        DVRAdPositionChecker adPositionChecker = this.adPositionChecker;
        if (adPositionChecker != null) {
            adPositionChecker.task(position, duration);
        }

        // 一時停止から一定時間経過したら再生状態を戻す
        if (pauseStartTimeMs != -1L) {
            long now = androidx.collection.c.b(1000L, 1000L);
            if (now - pauseStartTimeMs >= 4000L) {
                pauseStartTimeMs = -1L;
                contentPlayer.setPlayWhenReady(resumePlayWhenReady);
            }
        }

        // The deferred not-ready report goes out once 500 has passed since the onAdPlaybackReady
        // stamp.
        if (resumeTimeoutMs != -1L) {
            long now = androidx.collection.c.b(1000L, 1000L);
            long timeoutMs = resumeTimeoutMs;
            if (now - timeoutMs >= 500L) {
                if (timeoutMs != -1L) {
                    resumeTimeoutMs = -1L;
                }
                updateAdState(false);
            }
        }

    }

    /**
     * 広告の読み込み失敗を処理し、次の広告またはコンテンツの再生へ進みます。
     *
     * @param exception 発生した例外
     * @param message   エラーメッセージ
     */
    public final void handleAdFailure(Exception exception, String message) {
        // Only the first failure is kept; handleAdError later reports it and clears it.
        if (adLoadException == null) {
            adLoadException = message == null ? StreaksAdsMediaSource.AdLoadException.b(exception)
                    : StreaksAdsMediaSource.AdLoadException.a(exception, message);
        }
        // A failed ad falls through to the next one in the break; the break is finished only when
        // none is left.
        if (!playNextAd()) {
            if (adPositionChecker != null) {
                // finishAd marks the break 3 if it failed right after loading began; otherwise it
                // marks it 5.
                adPositionChecker.finishAd(loadingAdInfo.offsetType);
            }
            if (adParams != null && adParams.releaseLoaderAfterPostRoll && loadingAdInfo.isPostRoll()) {
                releaseAdsLoader();
                if (adDisplayContainer != null) {
                    adDisplayContainer.unregisterAllFriendlyObstructions();
                    adDisplayContainer = null;
                }
            }
            loadingAdInfo.clear();
            // If the ad player was in use, resumeAfterAd returns to content; if content was only
            // held waiting for the ad, its remembered play state is restored.
            if (playingAd) {
                resumeAfterAd();
            } else if (pauseStartTimeMs != -1L) {
                pauseStartTimeMs = -1L;
                contentPlayer.setPlayWhenReady(resumePlayWhenReady);
            }
        }
    }

    /**
     * Receives the checker's decisions. fetchAd stages a break, playAd shows it only when it is
     * the one loaded, cancelAd and onDisableAd drop the loaded break, and
     * noAdAtPositionDiscontinuity undoes a seek hold.
     */
    public final DVRAdPositionChecker.Callback adPositionCallback = new DVRAdPositionChecker.Callback() {
        @Override
        public void cancelAd(List<STRCSAIAd> ads, long startMs) {
            loadingAdInfo.clear();
            releaseAdsManager();
        }

        @Override
        public void playAd(List<STRCSAIAd> ads, long startMs, long endMs) {
            if (ads == null || ads.isEmpty()) {
                return;
            }

            long storedPauseStartMs = pauseStartTimeMs;
            // A start mismatch means the loaded break is not the one the checker wants played, so
            // nothing is shown; the seek hold is cleared in either case.
            if (loadingAdInfo.startMs == startMs) {
                // For mid-rolls the ad player's play flag follows the state remembered by a hold,
                // or else whether playback is active; pre- and post-rolls always pass true.
                switchPlayer(true, loadingAdInfo.offsetType == 1 ?
                        (storedPauseStartMs != -1L ? resumePlayWhenReady : isPlaybackActive()) : true);
            }
            pauseStartTimeMs = -1L;
        }

        @Override
        public void fetchAd(List<STRCSAIAd> ads, long startMs, long endMs) {
            // Each fetch replaces any break that is still waiting.
            pendingAdInfo = new LoadingAdInfo();
            pendingAdInfo.setup(ads, startMs, endMs);
            // A pre-roll starts only when autoplay was requested. Other breaks start when content
            // is active or held by a seek; otherwise they wait for the player listeners to apply
            // them.
            if (pendingAdInfo.offsetType == 0) {
                if (!playWhenReady) {
                    return;
                }
            } else {
                if (!isPlaybackActive() && pauseStartTimeMs == -1L) {
                    return;
                }
            }
            applyPendingAd(CompositeDVRVideoPlayer.this);
        }

        @Override
        public void noAdAtPositionDiscontinuity() {
            if (pauseStartTimeMs != -1L) {
                pauseStartTimeMs = -1L;
                contentPlayer.setPlayWhenReady(resumePlayWhenReady);
            }
        }

        @Override
        public void onDisableAd(long startMs, long endMs) {
            switchPlayer(false, pauseStartTimeMs != -1L ? resumePlayWhenReady : isPlaybackActive());
            pauseStartTimeMs = -1L;
            // Seeks to the end of the disabled range; seekToPosition ignores targets behind the
            // current position.
            seekToPosition(endMs);
            loadingAdInfo.clear();
            releaseAdsManager();
        }
    };

    // 広告プレーヤーの状態を監視し、待機中の広告を再生する
    public final f0.d playerStateListener = new f0.d() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // A waiting break is applied when the ad player wants to play and reports state 1.
            int playbackState = adPlayer.getPlaybackState();
            // 1: アイドル
            if (playWhenReady && playbackState == 1) {
                applyPendingAd(CompositeDVRVideoPlayer.this);
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (adPlayer.getPlayWhenReady() && playbackState == 1) {
                applyPendingAd(CompositeDVRVideoPlayer.this);
            }
        }
    };

    /**
     * -1 when content is not held for an ad; otherwise the stamp from pauseForAd that onAdBreakEnd
     * measures its 4000 timeout against.
     */
    public long pauseStartTimeMs = -1L;
    /**
     * Play state restored when the hold ends.
     */
    public boolean resumePlayWhenReady = false;

    public final void pauseForAd(boolean playWhenReady) {
        if (adPositionChecker == null) {
            return;
        }
        f0 player = contentPlayer;

        // With false, the value to restore comes from before any hold. A first hold copies the
        // player's current state; a repeated hold keeps the earlier remembered value rather than
        // the false the player now shows. With true, content is set to resume playing.
        if (!playWhenReady) {
            if (pauseStartTimeMs == -1L) {
                playWhenReady = player.getPlayWhenReady();
            } else {
                playWhenReady = resumePlayWhenReady;
            }
        }

        // Every call restarts the 4000 timeout in onAdBreakEnd.
        pauseStartTimeMs = androidx.collection.c.b(1000L, 1000L);
        resumePlayWhenReady = playWhenReady;
        player.setPlayWhenReady(false);
    }

    public final long getWindowOffsetMs() {
        if (timeline != null && !timeline.c()) {
            // Read from period 0 through f(); 0 without a timeline, so seeks and ranges stay
            // unshifted.
            return this.timeline.a(0, period).f();
        } else {
            return 0L;
        }
    }

    public final void resumeAfterAd() {
        // The default target is the break's end, so content continues after the range the ad
        // covered.
        long startTime = loadingAdInfo.endMs;

        // ポストロールかつライブ以外の場合、現在のコンテンツ位置の少し先へシークする
        if (loadingAdInfo.isPostRoll() && !isLive()) {
            // A post-roll on non-live content seeks to the position plus 100: 120000 becomes
            // 120100.
            long duration = PlayerWrapper.getContentPeriodPositionMs(contentPlayer, timeline, period);
            startTime = duration + 100L;
        }

        // seeked limits this to one seek per setup; a target of zero or less, such as the -1 end
        // of a live post-roll, is not sought.
        if (startTime > 0 && !loadingAdInfo.seeked) {
            loadingAdInfo.seeked = true;
            seekToPosition(startTime);
        }

        // まだ広告の範囲内にいる場合は、コンテンツを一時停止して待つ
        if (isPlayingAd()) {
            if (componentListener != null) {
                if (adPositionChecker != null
                        && adPositionChecker.isInEnableAdRange(componentListener.getContentProgress().getCurrentTimeMs(), 500L)) {
                    pauseForAd(true);
                    return;
                }
            }
        }
        switchPlayer(false, true);
    }

    public final boolean playNextAd() {
        // index starts at -1 after setup, so the first call reads item 0.
        int index = loadingAdInfo.index + 1;
        loadingAdInfo.index = index;
        STRCSAIAd ad = loadingAdInfo.getItem(index);
        if (loadingAdInfo.isEmpty() || ad == null) {
            return false;
        }

        boolean validAd = true;
        // Only the break's first ad is checked against adPositionFilter, using startMs; a rejected
        // break is finished, cleared and reported as not ready.
        if (loadingAdInfo.index == 0) {
            long positionMs = loadingAdInfo.startMs;
            if (adParams == null
                    || (adParams.adPositionFilter != null && !adParams.adPositionFilter.apply(positionMs))) {
                validAd = false;
            }
            if (!validAd) {
                if (adPositionChecker != null) {
                    adPositionChecker.finishAd(loadingAdInfo.offsetType);
                }
                if (adParams != null && adParams.releaseLoaderAfterPostRoll) {
                    if (loadingAdInfo.isPostRoll()) {
                        releaseAdsLoader();
                        if (adDisplayContainer != null) {
                            adDisplayContainer.unregisterAllFriendlyObstructions();
                        }
                        adDisplayContainer = null;
                    }
                }
                loadingAdInfo.clear();
                switchPlayer(false, true);
                updateAdState(false);
                return false;
            }
        }

        // Content is held only if it is not already held and playback is active: always for
        // pre-rolls, and for other breaks when startMs is at or before the content position, such
        // as start 60000 at position 60200.
        if (pauseStartTimeMs == -1L) {
            long startTime = loadingAdInfo.startMs;
            if (isPlaybackActive()) {
                if (loadingAdInfo.isPreRoll()) {
                    pauseForAd(false);
                } else if (timeline != null && startTime <= PlayerWrapper.getContentPeriodPositionMs(contentPlayer, timeline, period)) {
                    pauseForAd(false);
                }
            }
        }
        if (adParams != null) {
            // Returns true even when adParams is null and no request is made.
            requestAds(ad.getOffsetType(), ad.getSrc());
        }
        return true;
    }

    public final void updateAdState(boolean success) {
        if (adListener == null) {
            return;
        }
        AdStateListener.AdStateInfo adState = new AdStateListener.AdStateInfo(success, -1, -1);
        // AdStateInfo is built with -1 for both counts; a state equal to the last one sent is
        // dropped.
        if (adState.equals(this.adState)) {
            return;
        }
        this.adState = adState;
        adListener.onAdChanged(success, -1, -1);
    }

    /**
     * シークを実施します。
     *
     * @param seekTo positionMs
     */
    public final void seekToPosition(long seekTo) {
        long windowStartTimeMs = getWindowOffsetMs();
        long duration = contentPlayer.getDuration() - windowStartTimeMs;
        // Targets behind the current content position are ignored, so this method never seeks
        // backward.
        if (seekTo < PlayerWrapper.getContentPeriodPositionMs(contentPlayer, timeline, period)) {
            return;
        }
        // On live content, a target at or past the window's remaining duration goes to the default
        // position. Otherwise the window offset is added back: 50000 with an offset of 20000 seeks
        // to 70000.
        if (isLive() && duration <= seekTo) {
            seekToDefaultPosition();
        } else {
            getVideoPlayer().seekTo(seekTo + windowStartTimeMs);
        }
    }

    @Override
    public void release() {
        super.release();
        // Passes the two listeners from the constructor's b() calls to a().
        contentPlayer.a(positionDiscontinuityListener);
        adPlayer.a(playerStateListener);
        if (adPositionChecker != null) {
            adPositionChecker.removeCallback();
            adPositionChecker.reset();
            adPositionChecker = null;
        }
        loadingAdInfo.clear();
        // Lets the next source capture a fresh initial position.
        awaitingInitialPosition = true;
    }


    /**
     * Seek distance from the initial position beyond which initialContentPositionMs is dropped.
     */
    private static final long AD_CHANGED_TIMEOUT_MS = 5 * 1000;

    /**
     * 読み込み中の広告情報。
     * offsetType 0:プレロール、1:ミッドロール、-1:ポストロール、-2:無し
     */
    public static final class LoadingAdInfo extends CompositeVideoPlayer.AdIndexes<STRCSAIAd> {
        /**
         * -1 until setup; pre-rolls arrive with 0 and post-rolls with -1, while mid-rolls carry
         * the checker's window-relative range.
         */
        public long startMs = -1L;
        public long endMs = -1L;
        @STRCSAIAd.AD_OFFSET_TYPE
        public int offsetType;
        /**
         * Set by resumeAfterAd so the return seek happens once per break.
         */
        public boolean seeked = false;

        // 広告マネージャーが読み込まれたかフラグ
        public boolean notified = false;

        @Nullable
        public String timeOffset;

        /**
         * Resets the per-break flags. offsetType and timeOffset come from the first item, giving
         * -2 and null for an empty list.
         */
        public void setup(List<STRCSAIAd> list, long startMs, long endMs) {
            this.list = list;
            this.startMs = startMs;
            this.endMs = endMs;
            this.seeked = false;
            this.notified = false;
            this.index = -1;
            STRCSAIAd item = getItem(0);
            offsetType = item == null ? -2 : item.getOffsetType();
            timeOffset = item == null ? null : item.getTimeOffset();
        }

        public String getOffsetInfo() {
            // For example, "position:[60000-90000], event:null" when the first ad has no time
            // offset.
            return "position:[" + startMs + "-" + endMs + "]" + ", event:" + timeOffset;
        }

        public boolean isPreRoll() {
            return offsetType == 0;
        }

        public boolean isMidRoll() {
            return offsetType == 1;
        }

        public boolean isPostRoll() {
            return offsetType == -1;
        }

    }

    /**
     * DVR放送のHLS playlistのタグに付与された情報を使って広告再生を管理するクラス。
     */
    public static class DVRAdPositionChecker {
        public static final String TAG = "DVRAdPositionChecker";

        /**
         * Static, so every checker instance shares one monitor for its maps and skip set.
         */
        public static final Object lock = new Object();

        /**
         * 次の広告位置
         */
        @Nullable
        public NextAdPosition nextAdPosition;

        /**
         * 広告挿入情報。key=広告開始時間
         */
        public final TreeMap<Long, e.d> adPositionsByStart = new TreeMap<>();

        /**
         * 広告挿入情報。key=広告開始時間(adPositionsByStartのkey)、value=広告終了時間
         */
        public final TreeMap<Long, Long> adEndsByStart = new TreeMap<>();

        /**
         * 広告位置情報
         *
         * [0] 開始時間
         * [1] 終了時間
         * [2] 広告時間
         */
        public long[][] adPositions = null;

        /**
         * 再生しない広告の開始時間
         */
        public final HashSet skippedAdStarts = new HashSet();

        // 前回のtask実行時のポジションとduration
        public long lastPositionMs = Integer.MIN_VALUE;
        /**
         * Duration passed to the last task call; isInEnableAdRange accepts only ranges that end
         * before it.
         */
        public long previousTimeMs = Integer.MIN_VALUE;
        /**
         * 4000 look-ahead, used both to start fetching early and to keep a loading break after a
         * seek that lands just before it.
         */
        public final long liveEdgeToleranceMs = 4000;

        /**
         * Null until the constructor sees a non-empty list; task and getAdFinishStatus treat null
         * like an empty list.
         */
        public ArrayList preRollAds;
        /**
         * Holds at most one ad: the first enabled mid-roll.
         */
        public ArrayList midRollAds;
        /**
         * 広告種別ごとの状態。[0]プレロール、[1]ミッドロール、[2]ポストロール
         * 0: 未処理
         * 1: 広告読み込み開始
         * 2: 広告読み込み完了
         * 3: 読み込み中に広告を終了した(再生せずにスキップする)
         * 4: 広告再生中
         * 5: 広告再生完了
         */
        @NonNull
        public final int[] adStatuses = new int[]{0, 0, 0};
        public ArrayList postRollAds;
        /**
         * Break type that task dispatches next: 0 pre-roll, 1 mid-roll, -1 post-roll, -2 none.
         */
        public int lastOffsetType = -2;
        public boolean ignoreLiveEdgeCue;
        /**
         * True until the first jump is handled. That first jump keeps skippedAdStarts, because the
         * first call always looks like a jump from Integer.MIN_VALUE.
         */
        public boolean firstUpdate = true;

        /**
         * Splits enabled ads by type; a null or empty list leaves all three lists null.
         */
        public DVRAdPositionChecker(List<STRCSAIAd> ads) {
            if (ads != null && !ads.isEmpty()) {
                int length = ads.size();

                ArrayList<STRCSAIAd> preRoll = new ArrayList<>();
                ArrayList<STRCSAIAd> midRoll = new ArrayList<>();
                ArrayList<STRCSAIAd> postRoll = new ArrayList<>();

                for (int i = 0; i < length; i++) {
                    STRCSAIAd ad = ads.get(i);
                    if (!ad.isEnable()) {
                        continue;
                    }
                    if (ad.getOffsetType() == 0) {
                        preRoll.add(ad);
                    } else if (ad.getOffsetType() == -1) {
                        postRoll.add(ad);
                    } else if (ad.getOffsetType() == 1 && midRoll.isEmpty()) {
                        midRoll.add(ad);
                    }
                }
                preRollAds = preRoll;
                postRollAds = postRoll;
                midRollAds = midRoll;
            }
        }

        /**
         * 次の広告位置
         */
        public static final class NextAdPosition {

            /**
             * 開始・終了時間
             */
            public final long startMs;
            public final long endMs;
            public final e.d playlistSegment;

            /**
             * 再生しない広告の場合true
             */
            public boolean skipped = false;

            public NextAdPosition(long startMs, long endMs, e.d playlistSegment) {
                this.startMs = startMs;
                this.endMs = endMs;
                this.playlistSegment = playlistSegment;
            }

            /**
             * Invalid when no break was found, because start and end stay -1, or when the segment
             * has no DATERANGE list.
             */
            public final boolean isValid() {
                return 0 <= startMs && 0 < endMs && playlistSegment != null && playlistSegment.m != null;
            }
        }

        public static long getAdDurationMs(e.d segment) {
            // Returns -1 when the segment has no DATERANGE list or no ad insertion.
            if (segment.m == null) {
                return -1L;
            }
            DateRangeParams params = getAdInsertionParams(segment);

            if (params == null) {
                return -1L;
            }

            // 広告時間はplannedDurationから取得する
            double plannedDuration; // 単位:s
            try {
                plannedDuration = Double.parseDouble(params.plannedDuration);
            } catch (NullPointerException | NumberFormatException ex) {
                return -1L;
            }
            // planned-duration is in seconds, so "30.5" becomes 30500 ms. A missing or non-numeric
            // value gives -1.
            long plannedDurationMs = (long) (plannedDuration * 1000);
            return plannedDurationMs;
        }

        /**
         * IDを持つ広告挿入のDATERANGEを取得します。
         *
         * @param segment 対象のセグメント
         * @return 広告挿入情報。無い場合はnull
         */
        public static DateRangeParams findAdInsertion(e.d segment) {
            // Unlike getAdInsertionParams, this requires a non-empty id and does not check the
            // segment for null.
            for (DateRangeParams params : segment.m) {
                if (params.isAdInsertion()) {
                    if (!TextUtils.isEmpty(params.id)) {
                        return params;
                    }
                }
            }
            return null;
        }

        /**
         * 広告挿入のDATERANGEを取得します。
         *
         * @param segment 対象のセグメント
         * @return 広告挿入情報。無い場合はnull
         */
        @Nullable
        public static DateRangeParams getAdInsertionParams(e.d segment) {
            // Returns the first ad insertion, even one without an id.
            if (segment != null && !segment.m.isEmpty()) {
                for (DateRangeParams params : segment.m) {
                    if (params.isAdInsertion()) {
                        return params;
                    }
                }
            }
            return null;
        }

        public Callback callback;

        /**
         * Maps the type to slot 0, 1 or 2; any other type is ignored.
         */
        public final void setAdStatus(@STRCSAIAd.AD_OFFSET_TYPE int offsetType, int status) {
            switch (offsetType) {
                case 0:
                    adStatuses[0] = status;
                    break;
                case 1:
                    adStatuses[1] = status;
                    break;
                case -1:
                    adStatuses[2] = status;
                    break;
                default:
                    break;
            }
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        /**
         * Only the mid-roll slot is reset; pre-roll and post-roll progress is kept.
         */
        public void reset() {
            lastOffsetType = -2;
            nextAdPosition = null;
            adStatuses[1] = 0;
            synchronized (lock) {
                adPositionsByStart.clear();
                skippedAdStarts.clear();
                adEndsByStart.clear();
            }
            adPositions = null;
            firstUpdate = true;
        }

        public void removeCallback() {
            callback = null;
        }

        public void setPrefetchMs(long loadStartMs) {

        }

        public void setIgnoreLiveEdgeCue(boolean ignoreLiveEdgeCue) {
            this.ignoreLiveEdgeCue = ignoreLiveEdgeCue;
        }

        /**
         * 広告の終了を記録します。
         * 読み込み開始直後の場合は、再生せずにスキップする状態にします。
         */
        public final void finishAd(@STRCSAIAd.AD_OFFSET_TYPE int offsetType) {
            // Stays -1 for unknown types, which therefore take the finished branch below.
            int status = -1;
            switch (offsetType) {
                case 0:
                    status = adStatuses[0];
                    break;
                case 1:
                    // A finished mid-roll's start goes into the skip set, so the same range is
                    // disabled if it is reached again.
                    if (nextAdPosition != null && 0 < nextAdPosition.startMs) {
                        synchronized (lock) {
                            long startMs = nextAdPosition.startMs;
                            skippedAdStarts.add(startMs);
                            nextAdPosition.skipped = true;
                        }
                    }
                    status = adStatuses[1];
                    break;
                case -1:
                    status = adStatuses[2];
                    break;
                default:
                    break;
            }

            // Status 1 means loading had just begun, so the break becomes 3 and dispatch later
            // disables it without playing. Post-rolls and every other status go to 5 and clear
            // lastOffsetType.
            if (status != 1 || offsetType == -1) {
                setAdStatus(offsetType, 5);
                lastOffsetType = -2;
            } else {
                setAdStatus(offsetType, 3);
            }
        }

        /**
         * プレイリストのEXT-X-DATERANGE情報から広告位置を更新します。
         * 広告挿入のDATERANGEを開始位置とし、次に現れる広告挿入以外のID付きDATERANGEを終了位置とします。
         * 終了位置が見つからない場合はplanned-durationから終了位置を算出します。
         *
         * @param segments playlistのセグメント
         */
        public void updateAdPositions(List<e.d> segments, long belowTime, boolean isLiveEdge, long initialContentPositionMs) {
            // For example, with belowTime 20000, an insertion at 120000 closed by an id-bearing
            // range gets key 100000 and an end of outPointMs minus 20000, while adPositions keeps
            // the unshifted values.
            synchronized (lock) {
                adPositionsByStart.clear();
                ArrayList positions = new ArrayList<>();
                final int numSegments = segments.size();
                ArrayList midRollAds = this.midRollAds;
                boolean hasMidRoll = midRollAds != null && !midRollAds.isEmpty();
                e.d prevStartSegment = null;

                for (int i = 0; i < numSegments; i++) {
                    e.d segment = segments.get(i);
                    // Segments without DATERANGE data, or with a negative f, are ignored.
                    if (segment == null || segment.m.isEmpty() || segment.f < 0) {
                        continue;
                    }

                    // 広告挿入以外でIDを持つDATERANGE(広告の終了位置)
                    int rangeCount = segment.m.size();
                    DateRangeParams endRange = null;
                    for (int j = 0; j < rangeCount; j++) {
                        DateRangeParams params = segment.m.get(j);
                        if (!params.isAdInsertion() && !TextUtils.isEmpty(params.id)) {
                            endRange = params;
                            break;
                        }
                    }
                    DateRangeParams adInsertion = findAdInsertion(segment);

                    // The closing range is handled before any insertion in the same segment, so
                    // one segment can end the open break and start the next one.
                    if (endRange != null) {
                        if (prevStartSegment == null) {
                            // A closing range with no open insertion is ignored.
                            continue;
                        }
                        long prevStartMs = prevStartSegment.f / 1000;
                        long prevStartTime = prevStartMs - belowTime;
                        long plannedDurationMs = getAdDurationMs(prevStartSegment);
                        long outPointMs = com.google.android.exoplayer2.h.b(segment.f);
                        long outPointTimeMs = outPointMs - belowTime;

                        // ミッドロールが無い場合、または初期再生位置より前に終わる広告は再生しない
                        if (!hasMidRoll || (0 < initialContentPositionMs && outPointTimeMs < initialContentPositionMs)) {
                            skippedAdStarts.add(prevStartTime);
                        }
                        adPositionsByStart.put(prevStartTime, prevStartSegment);
                        adEndsByStart.put(prevStartTime, outPointTimeMs);
                        positions.add(new long[]{prevStartMs, outPointMs, plannedDurationMs});
                        prevStartSegment = null;
                    }

                    if (adInsertion != null) {
                        // A second insertion that arrives before any close registers the open one
                        // from its planned duration.
                        if (prevStartSegment != null && findAdInsertion(prevStartSegment) != null) {
                            addAdPosition(positions, prevStartSegment, belowTime, initialContentPositionMs);
                        }
                        prevStartSegment = segment;
                    }
                }

                // 終了位置が見つからない場合はplanned-durationで登録する
                if (prevStartSegment != null) {
                    // An insertion still open at the end of the list is registered from its
                    // planned duration.
                    addAdPosition(positions, prevStartSegment, belowTime, initialContentPositionMs);
                }

                final int count = positions.size();
                // Rebuilt from scratch on every update.
                adPositions = new long[count][];
                for (int i = 0; i < count; i++) {
                    adPositions[i] = (long[]) positions.get(i);
                }
            }
        }

        /**
         * 各セグメントのplanned-durationから広告位置を更新します。
         *
         * @param segments   playlistのセグメント
         * @param duplicates ウィンドウの開始位置
         */
        public void _updateAdPositions(List<e.d> segments, long duplicates, boolean liveEdge, long initialContentPositionMs) {
            // Treats every segment as a break start; adPositions has one slot per segment, and the
            // slot stays null for a negative f.
            synchronized (lock) {
                adPositionsByStart.clear();
                final int numApos = segments.size();
                adPositions = new long[numApos][];

                for (int i = 0; i < numApos; i++) {
                    e.d segment = segments.get(i);
                    long segmentStartUs = segment.f;

                    if (0 <= segmentStartUs) {
                        long segmentStartMs = segmentStartUs / 1000;
                        // 開始時間
                        final long startTime = segmentStartMs - duplicates;
                        // planned-duration
                        long plannedDurationMs = getAdDurationMs(segment);

                        long endMs = segmentStartMs + plannedDurationMs;
                        // 次のセグメントの開始より後に終わる場合は、その500ms前までとする
                        if ((i + 1) < numApos) {
                            long nextStartMs = segments.get(i + 1).f / 1000;
                            if (nextStartMs < endMs) {
                                endMs = nextStartMs - 500;
                            }
                        }
                        long endTime = endMs - duplicates;

                        // 初期再生位置より前に終わる広告は再生しない
                        if (0 < initialContentPositionMs && endTime < initialContentPositionMs) {
                            skippedAdStarts.add(startTime);
                        }
                        adPositionsByStart.put(startTime, segment);
                        adEndsByStart.put(startTime, endTime);

                        adPositions[i] = new long[]{segmentStartMs, endMs, plannedDurationMs};
                    }
                }
            }
        }


        /**
         * 指定位置時間が広告の時間帯かを判断する。
         *
         * @param timeMs 位置時間
         * @return 広告の時間帯の場合true
         */
        public boolean _isInAdRange(long timeMs) {
            // Negative times are never inside a range.
            if (timeMs < 0) {
                return false;
            }

            synchronized (lock) {
                for (Long adStart : adPositionsByStart.keySet()) {
                    // The range is half-open: the start is included and the end is not.
                    if (timeMs >= adStart && timeMs < adEndsByStart.get(adStart)) {
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * 指定位置時間が広告表示可能な時間帯かを判断する。
         *
         * @param timeMs   位置時間
         * @param marginMs 広告終了時間からのマージン
         * @return 広告表示可能な場合true
         */
        public boolean isInEnableAdRange(long timeMs, long marginMs) {
            if (timeMs < 0) {
                return false;
            }

            synchronized (lock) {
                for (long startTime : adPositionsByStart.keySet()) {
                    if (timeMs >= startTime) {
                        long endTime = adEndsByStart.get(startTime);
                        // The margin shortens the range: an end of 80000 with a margin of 500
                        // rejects 79600.
                        if (timeMs < endTime - marginMs) {
                            // 最初に該当した広告で判断する
                            return !skippedAdStarts.contains(startTime)
                                    && (previousTimeMs <= 0 || endTime < previousTimeMs);
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Takes the content position and duration and moves each break through its statuses: 0,
         * then 1 when fetched, 2 when the player's prepareAdPlayback reports it loaded, 4 when
         * playing and 5 when finished, or 3 when it was finished while loading. Pre-rolls come
         * first and block everything else until done. A jump of more than 1000 picks the target
         * break again; otherwise the nearest break ahead is fetched within the look-ahead and
         * played when near.
         */
        public void task(long positionMs, long timeMs) {
            // Without a callback nothing can be fetched or played, so no state changes.
            if (callback == null) {
                return;
            }
            // 未処理のプレロールが存在するとき一番初めに読み込む
            if (adStatuses[0] == 0 && preRollAds != null && !preRollAds.isEmpty()) {
                lastOffsetType = ((STRCSAIAd) (preRollAds.get(0))).getOffsetType();
                adStatuses[0] = 1;
                if (preRollAds != null && !preRollAds.isEmpty()) {
                    callback.fetchAd(preRollAds, 0L, 0L);
                }
                return;
            }

            // While a pre-roll is pending, each call tries to dispatch it with range 0 to 0.
            if (lastOffsetType == 0) {
                dispatchAd(0, preRollAds, 0L, 0L);
                return;
            }

            // プレロールの処理中は何もしない
            if (adStatuses[0] != 0 && adStatuses[0] != 5) {
                return;
            }
            // A negative duration skips the mid-roll logic and leaves the last position unchanged.
            if (timeMs < 0) {
                return;
            }

            boolean positionJumped = false;
            // The first call with a position of 0 or more always counts as a jump, because
            // lastPositionMs starts at Integer.MIN_VALUE.
            if (0 <= positionMs && 1000 < Math.abs(lastPositionMs - positionMs)) {
                // ポジションが大きく変化した(シーク等)
                positionJumped = true;
                search:
                {
                    int midRollStatus = adStatuses[1];
                    if (midRollStatus == 1 || midRollStatus == 2 || midRollStatus == 3) {
                        if (nextAdPosition != null && nextAdPosition.isValid()) {
                            float position = positionMs;
                            // 移動先が読み込み中の広告の範囲内なら、その広告を継続する
                            if (nextAdPosition.startMs - liveEdgeToleranceMs <= position && position < nextAdPosition.endMs) {
                                break search;
                            }
                            ArrayList ads = midRollAds;
                            long startMs = getNextAdStartMs();
                            if (ads != null && !ads.isEmpty()) {
                                callback.cancelAd(ads, startMs);
                            }
                        }
                    }

                    // After a jump the mid-roll and post-roll slots return to 0; skipped starts
                    // are forgotten on every jump except the first.
                    adStatuses[1] = 0;
                    adStatuses[2] = 0;
                    lastOffsetType = -2;
                    if (!firstUpdate) {
                        synchronized (lock) {
                            skippedAdStarts.clear();
                        }
                    }
                    float previousPositionMs = lastPositionMs;
                    float currentPositionMs = positionMs;
                    // 前方への移動(または位置が0以下)か
                    boolean forward = !(currentPositionMs <= previousPositionMs && 0.0F < currentPositionMs);

                    // 移動で通過した広告、または現在位置を含む広告を探す
                    long startMs = -1L;
                    long endMs = -1L;
                    e.d segment = null;
                    synchronized (lock) {
                        // Scans in start order, skipping starts behind the previous position on
                        // forward moves and stopping past the current one. The last match wins:
                        // moving from 10000 to 200000 passes breaks at 50000 and 120000, and
                        // 120000 is chosen; landing at 60000 inside [50000, 80000) picks 50000.
                        for (Long startTime : adPositionsByStart.keySet()) {
                            long start = startTime;
                            if (forward && start < previousPositionMs) {
                                continue;
                            }
                            float startF = start;
                            if (currentPositionMs < startF) {
                                break;
                            }
                            long end = adEndsByStart.get(startTime);
                            // A passed break needs its end more than 10 behind the current
                            // position; an inside match needs more than 200 left before the end.
                            boolean passed = forward && previousPositionMs < startF && end + 10L < currentPositionMs;
                            boolean inside = startF <= currentPositionMs && currentPositionMs + 200.0F < end;
                            if (passed || inside) {
                                segment = adPositionsByStart.get(startTime);
                                endMs = end;
                                startMs = start;
                            }
                        }
                    }
                    NextAdPosition position = new NextAdPosition(startMs, endMs, segment);
                    // With no match the start stays -1, which makes the position invalid.
                    if (skippedAdStarts.contains(startMs)) {
                        position.skipped = true;
                    }
                    nextAdPosition = position;
                    firstUpdate = false;
                }
            }
            // 現在時間を保存
            lastPositionMs = positionMs;
            previousTimeMs = timeMs;

            // An already chosen break type is only dispatched here; post-rolls use the range -1.
            if (lastOffsetType != -2) {
                ArrayList ads;
                long startMs;
                long endMs;
                int index;
                switch (lastOffsetType) {
                    case 1:
                        ads = midRollAds;
                        startMs = getNextAdStartMs();
                        endMs = getNextAdEndMs();
                        index = 1;
                        break;
                    case -1:
                        ads = postRollAds;
                        endMs = -1L;
                        index = 2;
                        startMs = -1L;
                        break;
                    default:
                        return;
                }
                dispatchAd(index, ads, startMs, endMs);
                return;
            }

            // The mid-roll logic needs a positive duration and a mid-roll list.
            if (midRollAds != null && 0 < timeMs) {
                // After a jump onto a break, a skipped break is disabled at once (slot 5);
                // otherwise it is fetched immediately without waiting for the look-ahead.
                if (positionJumped && nextAdPosition.isValid() && adStatuses[1] == 0) {
                    if (nextAdPosition.skipped) {
                        long startMs = getNextAdStartMs();
                        long endMs = getNextAdEndMs();
                        callback.onDisableAd(startMs, endMs);
                        adStatuses[1] = 5;
                        lastOffsetType = -2;
                    } else {
                        lastOffsetType = 1;
                        prepareNextAd();
                    }
                    return;
                }

                // A finished break is forgotten so the next one can be chosen.
                if (adStatuses[1] == 5) {
                    nextAdPosition = null;
                    adStatuses[1] = 0;
                }

                // 現在位置以降で最も近い広告を次の広告とする
                if (null == nextAdPosition || !nextAdPosition.isValid()) {
                    float position = positionMs;
                    long startMs = -1L;
                    long endMs = -1L;
                    e.d segment = null;
                    synchronized (lock) {
                        for (Long startTime : adPositionsByStart.keySet()) {
                            if (startTime < position) {
                                continue;
                            }
                            startMs = startTime;
                            segment = adPositionsByStart.get(startTime);
                            endMs = adEndsByStart.get(startTime);
                            break;
                        }
                    }
                    NextAdPosition next = new NextAdPosition(startMs, endMs, segment);
                    if (skippedAdStarts.contains(startMs)) {
                        next.skipped = true;
                    }
                    nextAdPosition = next;
                }

                // The look-ahead is 4000 unless ignoreLiveEdgeCue is set and the duration is still
                // below the break's end, in which case it is 0.
                long toleranceMs = ignoreLiveEdgeCue && timeMs < nextAdPosition.endMs ? 0L : liveEdgeToleranceMs;
                // For example, a break at 60000 with the position at 56500 gives 60000 ≤ 60500, so
                // fetching starts. If the position is also near the break, it is marked for
                // dispatch, or disabled when skipped.
                if (nextAdPosition.isValid() && (nextAdPosition.startMs <= (toleranceMs + positionMs)) && adStatuses[1] == 0) {

                    if (isNearNextAd(positionMs)) {
                        if (nextAdPosition.skipped) {
                            long startMs = getNextAdStartMs();
                            long endMs = getNextAdEndMs();
                            callback.onDisableAd(startMs, endMs);
                            adStatuses[1] = 5;
                            lastOffsetType = -2;
                            return;
                        } else {
                            lastOffsetType = 1;
                        }
                    }

                    prepareNextAd();
                    return;
                }

                // 読み込み済みの広告があり、広告位置に到達した場合は再生する
                if ((adStatuses[1] == 2 || adStatuses[1] == 3) && isNearNextAd(positionMs)) {
                    long endMs = getNextAdEndMs();
                    long startMs = getNextAdStartMs();

                    if (nextAdPosition.skipped) {
                        callback.onDisableAd(startMs, endMs);
                        adStatuses[1] = 5;
                        lastOffsetType = -2;
                    } else {
                        if (midRollAds != null && !midRollAds.isEmpty()) {
                            callback.playAd(midRollAds, startMs, endMs);
                        }
                        adStatuses[1] = 4;
                    }
                }

                // A jump that lands away from any break lets the player undo its seek hold.
                if (positionJumped && adStatuses[1] == 0) {
                    Callback callback = this.callback;
                    if (null != callback) {
                        callback.noAdAtPositionDiscontinuity();
                    }
                }

                // 広告の終了位置を過ぎた場合は次の広告を探す
                if (null != nextAdPosition && nextAdPosition.isValid()) {
                    // Once the position is 250 past the end, the break is dropped and the slot
                    // reset, even if it was playing.
                    if (nextAdPosition.endMs + 250L < positionMs) {
                        nextAdPosition = null;
                        adStatuses[1] = 0;
                    }
                }
            }
        }

        /**
         * 広告挿入情報のあるセグメントを、planned-durationを使って広告位置に登録します。
         *
         * @param adPositions 登録先の広告位置リスト
         * @param seg         挿入情報のあるプレイリストのセグメント
         */
        public final void addAdPosition(ArrayList adPositions, e.d seg, long duplicates, long initialContentPositionMs) {
            DateRangeParams adInsertion = findAdInsertion(seg);
            if (adInsertion == null) {
                return;
            }
            // 広告イベントの開始時刻を取得
            final long startTimeMs = seg.f / 1000 - duplicates;
            // planned-duration
            long plannedDurationMs = getAdDurationMs(seg);
            long endTimeMs = startTimeMs + plannedDurationMs;

            // 初期再生位置より前に終わる広告は再生しない
            boolean isEnable = true;
            if (0 < initialContentPositionMs && endTimeMs < initialContentPositionMs) {
                isEnable = false;
            }

            if (!isEnable) {
                skippedAdStarts.add(startTimeMs);
            }
            adPositionsByStart.put(startTimeMs, seg);
            adEndsByStart.put(startTimeMs, endTimeMs);

            adPositions.add(new long[]{seg.f / 1000, seg.f / 1000 + plannedDurationMs, plannedDurationMs});
        }

        /**
         * Acts only on slot value 2 (plays, then sets 4) or 3 (disables, then sets 5 and clears
         * lastOffsetType); any other value waits for a later call.
         */
        public final void dispatchAd(int index, ArrayList ads, long startMs, long endMs) {
            if (adStatuses[index] == 2) {
                if (ads != null
                        && !ads.isEmpty()) {
                    callback.playAd(ads, startMs, endMs);
                }
                adStatuses[index] = 4;
            } else if (adStatuses[index] == 3) {
                callback.onDisableAd(startMs, endMs);
                adStatuses[index] = 5;
                lastOffsetType = -2;
            }
        }

        public final void prepareNextAd() {
            // The slot is set to 1 before the checks, so with no mid-roll finishAd(1) sees 1 and
            // marks the break 3.
            adStatuses[1] = 1;
            ArrayList ads = midRollAds;
            if (ads != null && !ads.isEmpty() && nextAdPosition != null && nextAdPosition.isValid()) {
                DateRangeParams params = getAdInsertionParams(nextAdPosition.playlistSegment);
                if (params != null) {
                    // The insertion's SCTE-35 out text, or null when it is empty, is set on every
                    // mid-roll ad before fetching.
                    String scte35Out = TextUtils.isEmpty(params.scte35Out) ? null : params.scte35Out;
                    for (STRCSAIAd ad : (ArrayList<STRCSAIAd>) ads) {
                        ad.setScte35(scte35Out);
                    }
                }
            }
            long startMs = getNextAdStartMs();
            long endMs = getNextAdEndMs();
            if (ads != null && !ads.isEmpty()) {
                callback.fetchAd(ads, startMs, endMs);
            } else {
                finishAd(1);
            }
        }

        public void execPostRoll() {
            ArrayList ads = postRollAds;
            if (ads == null || ads.isEmpty()) {
                return;
            }
            // Status 0 or 5 starts a fetch (slot 1), and 2 plays (slot 4); 1, 3 and 4 do nothing.
            switch (adStatuses[2]) {
                case 5:
                case 0:
                    lastOffsetType = ((STRCSAIAd) ads.get(0)).getOffsetType();
                    adStatuses[2] = 1;
                    if (ads != null && !ads.isEmpty()) {
                        callback.fetchAd(ads, -1L, -1L);
                    }
                    break;
                case 2:
                    adStatuses[2] = 4;
                    if (ads.isEmpty()) {
                        return;
                    }
                    callback.playAd(ads, -1L, -1L);
                    break;
                default:
                    break;
            }
        }

        /**
         * Maps internal slots to report codes: -1 for no ads, 2 for playing, 3 for done, 1 for
         * anything else. For mid-rolls only 5 counts as done.
         */
        public int[] getAdFinishStatus() {
            int[] status = new int[3];
            ArrayList ads = this.preRollAds;
            if (ads == null || ads.isEmpty()) {
                status[0] = -1;
            } else {
                switch (this.adStatuses[0]) {
                    case 4:
                        status[0] = 2;
                        break;
                    case 5:
                    case 3:
                        status[0] = 3;
                        break;
                    default:
                        status[0] = 1;
                        break;
                }
            }

            ads = this.midRollAds;
            if (ads == null || ads.isEmpty()) {
                status[1] = -1;
            } else {
                switch (this.adStatuses[1]) {
                    case 4:
                        status[1] = 2;
                        break;
                    case 5:
                        status[1] = 3;
                        break;
                    default:
                        status[1] = 1;
                        break;
                }
            }
            ads = this.postRollAds;
            if (ads == null || ads.isEmpty()) {
                status[2] = -1;
            } else {
                switch (this.adStatuses[2]) {
                    case 4:
                        status[2] = 2;
                        break;
                    case 5:
                    case 3:
                        status[2] = 3;
                        break;
                    default:
                        status[2] = 1;
                        break;
                }
            }
            return status;
        }

        /**
         * 次の広告を再生可能な位置かを判定します。
         *
         * @param positionMs 最新のcontentPositionMs
         * @return true:再生可
         */
        public final boolean isNearNextAd(long positionMs) {
            if (null != nextAdPosition && nextAdPosition.isValid()) {
                long startTimeMs = nextAdPosition.startMs;
                long endTimeMs = nextAdPosition.endMs;
                // True inside the range, past its end, or within 250 of the start: with 60000 to
                // 90000, both 59800 and 95000 qualify.
                return (startTimeMs <= positionMs && positionMs < endTimeMs) || (endTimeMs <= positionMs) || (Math.abs(startTimeMs - positionMs) < 250L);
            }
            return false;
        }

        public long[][] getAdPositions() {
            // Never null: returns an empty array before the first update.
            return adPositions == null ? new long[0][] : adPositions;
        }

        public final long getNextAdStartMs() {
            // Returns -1 when there is no valid next break.
            return null != nextAdPosition && nextAdPosition.isValid() ? nextAdPosition.startMs : -1L;
        }

        public final long getNextAdEndMs() {
            return null != nextAdPosition && nextAdPosition.isValid() ? nextAdPosition.endMs : -1L;
        }

        /**
         * Implemented by the player's adPositionCallback and driven from task, prepareNextAd,
         * dispatchAd and execPostRoll.
         */
        public interface Callback {
            void playAd(List<STRCSAIAd> ads, long startTimeMs, long endTimeMs);

            void fetchAd(List<STRCSAIAd> ads, long startTimeMs, long endTimeMs);

            void cancelAd(List<STRCSAIAd> ads, long startTimeMs);

            void onDisableAd(long startTimeMs, long endTimeMs);

            void noAdAtPositionDiscontinuity();
        }
    }

    /**
     * 本クラスを生成するためのビルダーです。
     */
    @SuppressWarnings("deprecation")
    public static final class Builder {

        public final Context context;
        public final n player;
        public final com.google.android.exoplayer2.trackselection.c trackSelector;
        public final PlayerDataSourceProvider dataSourceProvider;
        public final n adPlayer;
        public final com.google.android.exoplayer2.trackselection.c adTrackSelector;
        /**
         * Optional settings; each stays null unless its setter is called.
         */
        public AdStateListener adListener;
        public View videoView;
        public Surface surface;
        public MonitorAdListener monitorListener;
        public ImaSdkSettings imaSettings;

        public Builder(@NonNull Context context,
                       @NonNull n player,
                       @NonNull com.google.android.exoplayer2.trackselection.c trackSelector,
                       @NonNull PlayerDataSourceProvider dataSourceProvider,
                       @NonNull n adPlayer,
                       @NonNull com.google.android.exoplayer2.trackselection.c adTrackSelector) {
            // Each required argument goes through util.a.a before it is stored.
            com.google.android.exoplayer2.util.a.a(context);
            com.google.android.exoplayer2.util.a.a(player);
            com.google.android.exoplayer2.util.a.a(trackSelector);
            com.google.android.exoplayer2.util.a.a(dataSourceProvider);
            com.google.android.exoplayer2.util.a.a(adPlayer);
            com.google.android.exoplayer2.util.a.a(adTrackSelector);
            this.context = context;
            this.player = player;
            this.trackSelector = trackSelector;
            this.dataSourceProvider = dataSourceProvider;
            this.adPlayer = adPlayer;
            this.adTrackSelector = adTrackSelector;
        }

        /**
         * CSAIのイベントリスナーを設定します。
         *
         * @param adListener CSAI広告イベントリスナー
         * @return このオブジェクト
         */
        public Builder setStrAdListener(AdStateListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /**
         * ビデオビューを設定します。
         *
         * @param videoView ビデオ再生ビュー
         * @return このオブジェクト
         */
        public Builder setVideoView(View videoView) {
            this.videoView = videoView;
            return this;
        }

        /**
         * サーフェスを設定します。
         *
         * @param surface ビデオ再生サーフェス
         * @return このオブジェクト
         */
        public Builder setSurface(Surface surface) {
            this.surface = surface;
            return this;
        }

        /**
         * 外部モニタリングのイベントリスナーを設定します。
         *
         * @param monitorListener 広告モニタリングのイベントリスナー
         * @return このオブジェクト
         */
        public Builder setMonitorAdListener(MonitorAdListener monitorListener) {
            this.monitorListener = monitorListener;
            return this;
        }

        /**
         * IMA SDKの設定を設定します。
         *
         * @param imaSettings 広告プレーヤーSDK設定
         * @return このオブジェクト
         */
        public Builder setImaSdkSettings(ImaSdkSettings imaSettings) {
            this.imaSettings = imaSettings;
            return this;
        }

        /**
         * ビルダーのインスタンスから本クラス（コンポジットプレーヤー）を生成します。
         *
         * @return 生成したインスタンス
         */
        public CompositeDVRVideoPlayer build() {
            // The argument order differs from the fields: view and surface come first, as the
            // constructor expects.
            return new CompositeDVRVideoPlayer(
                    context, videoView, surface,
                    player, trackSelector, dataSourceProvider,
                    adPlayer, adTrackSelector,
                    adListener, monitorListener, imaSettings);
        }
    }
}
