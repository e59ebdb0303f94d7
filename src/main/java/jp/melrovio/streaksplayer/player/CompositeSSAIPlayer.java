/*
 * Runs content and ads on two ExoPlayer instances and drives two ad paths: client-side pre-rolls
 * through IMA, and server-side (SSAI) ads whose timing comes from an ad-tracking API. setup()
 * picks the offset-type-0 CSAI pre-rolls and starts an SsaiSession; the session's URL callback
 * fires an API request, and ssaiAdCallback fills AdPositionChecker and marks setup complete.
 * prepareWhenReady() prepares content only once both setUpComplete and preRollFinished are true,
 * so whichever of the setup path and the pre-roll path finishes last triggers it. While content
 * plays, updateSsaiProgress() polls every 300 ms, feeding the content position to
 * AdPositionChecker and counting time against the SSAI expiry. AdPositionChecker turns positions
 * into quartile, ad-break and tracking events and reports them back through AdEventListener.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.n;
import com.google.android.exoplayer2.source.ads.StreaksAdsMediaSource;
import com.google.android.exoplayer2.trackselection.c;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import jp.melrovio.streaksplayer.hls.DateRangeTagSearcher;
import jp.melrovio.streaksplayer.imaad.AdStateListener;
import jp.melrovio.streaksplayer.model.DateRangeParams;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAd.STRAdEventType;
import jp.melrovio.streaksplayer.model.STRAd.STRAdRoll;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.monitor.AdMonitor;
import jp.melrovio.streaksplayer.monitor.MonitorAdListener;
import jp.melrovio.streaksplayer.monitor.MonitorAdListenerImpl;
import jp.melrovio.streaksplayer.ssai.SsaiSession;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiAd;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiAdBreak;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiAdResponse;
import jp.melrovio.streaksplayer.ssai.api.ad.SsaiTrackingEvent;
import jp.melrovio.streaksplayer.streaks_api.StreaksApiRequestor;
import jp.melrovio.streaksplayer.streaks_api.request.ApiRequestHandler;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequestHandler;
import jp.melrovio.streaksplayer.streaks_api.request.ModelRequestHandler;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;
import jp.melrovio.streaksplayer.util.STRAdUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * 複数のPlayerで動画と広告を再生するクラスです。
 * Playerの切り替えSSAIの各リクエストを実施します。
 */
@Deprecated
public class CompositeSSAIPlayer extends CompositeVideoPlayer {
    public static final String TAG = "CompositeSSAIPlayer";

    /**
     * Handle of the in-flight SSAI ad request; resetSsai() cancels it, and both ssaiAdCallback
     * outcomes clear it.
     */
    public BaseRequestHandler.Task pendingSsaiRequest;

    // パラメータ的なもの
    public String apiClient;
    public STRMedia media;
    public String contentId;

    /**
     * Value taken from the timeline window on the first source update; updateSsaiProgress()
     * subtracts it from the UTC position to get a position relative to the window.
     */
    public long windowOffsetMs;
    /**
     * Seconds of stalled playback allowed before the SSAI session counts as expired; -1 (or any
     * value of zero or less) turns the expiry check off until handleTimelineChanged() derives a
     * value.
     */
    public int ssaiExpirySec = -1;

    public boolean setUpComplete = false;   // 再生準備完了

    /**
     * hasPreRollAds is set when setup() finds pre-rolls; preRollFinished must become true before
     * prepareWhenReady() lets content prepare.
     */
    public boolean hasPreRollAds = false;
    public boolean preRollFinished = false;

    public boolean initialSeekDone = false; // 初回の Live Seek を実行したか
    public SsaiSession ssaiSession;
    public SsaiPlayerListener ssaiListener;

    // クォーリチェック＆トラッキングイベント
    public long[][] adPositions = null;
    public String activeMediaItem; // null の間は SSAI の進捗チェックを行わない
    public AdIndexes<STRCSAIAd> pendingAdIndexes = null;      // PreRoll 広告再生予約インデックス
    public final AdIndexes<STRCSAIAd> preRollAdIndexes = new AdIndexes<>(); // PreRoll 広告再生管理

    // SSAI 失効判定
    public long lastPositionMs = -1;
    /**
     * playStartMs holds the c.b reading at the start of the current interval; accumulatedPlayMs
     * adds up finished stalled intervals for the expiry check.
     */
    public long playStartMs = 0;
    public long accumulatedPlayMs = 0;
    public int ssaiState = 0; // 0=ok, 1=停止, 2=expired

    @NonNull public final ApiRequestHandler apiRequestHandler;
    @NonNull public final ModelRequestHandler modelRequestHandler;
    public final DateRangeTagSearcher dateRangeTagSearcher;

    /**
     * Tracks SSAI ad windows against the content position and fires quartile, break and tracking
     * events through the listener installed in the constructor.
     */
    public final AdPositionChecker adPositionChecker;
    @Nullable public final AdStateListener adListener2;

    /**
     * Runs when the SSAI ad request finishes. The success and failure paths both end in
     * onAdsLoaded(), so a failed ad request still completes setup and content can still prepare.
     */
    public final BaseRequestHandler.Callback<SsaiAdResponse> ssaiAdCallback =
            new BaseRequestHandler.Callback<SsaiAdResponse>() {
                @Override
                public void onSuccess(SsaiAdResponse adResponse) {
                    pendingSsaiRequest = null;
                    // Flattens every ad break into one list; a null response or null break list
                    // gives an empty list, which AdPositionChecker.updateAds() turns into zero ad
                    // positions.
                    final List<SsaiAd> ssaiAds = new ArrayList<>();
                    if ((adResponse != null) && (adResponse.adBreaks != null)) {
                        for (SsaiAdBreak adBreak : adResponse.adBreaks) {
                            ssaiAds.addAll(adBreak.ads);
                        }
                    }
                    adPositions = adPositionChecker.updateAds(ssaiAds);
                    onAdsLoaded();
                }

                @Override
                public void onFail(Exception e) {
                    pendingSsaiRequest = null;
                    onAdsLoaded();
                }
            };

    /**
     * Hands both players to the superclass, builds the DATERANGE searcher and the ad-position
     * checker, then starts in the primary-player state without playing. The lambdas read
     * modelRequestHandler and other fields that are assigned further down, which works because
     * they only run after construction.
     */
    public CompositeSSAIPlayer(@NonNull Context context,
                               View videoView, Surface surface,
                               @NonNull n primaryPlayer,
                               @NonNull c primaryTrackSelector,
                               @NonNull PlayerDataSourceProvider dataSourceProvider,
                               @NonNull n secondaryPlayer,
                               @NonNull c secondaryTrackSelector,
                               @Nullable AdStateListener adListener,
                               @Nullable MonitorAdListener monitorListener,
                               ImaSdkSettings imaSdkSettings) {
        super(context,
                primaryPlayer,
                primaryTrackSelector,
                secondaryPlayer,
                secondaryTrackSelector,
                dataSourceProvider,
                videoView, surface,
                adListener,
                monitorListener,
                imaSdkSettings);
        this.adListener2 = adListener;
        // Each match of the "#EXT-X-DATERANGE" tag schedules a seek refresh on the worker handler.
        this.dateRangeTagSearcher = new DateRangeTagSearcher(
                new String[]{"#EXT-X-DATERANGE"},
                m -> scheduleSeekRefresh());

        this.adPositionChecker = new AdPositionChecker();
        this.adPositionChecker.setListener(new AdPositionChecker.AdEventListener() {
            // c.b reading at the last event that scheduled a seek refresh; used to space out the
            // refreshes fired by progress-type events.
            public long lastAdEventMs;

            @Override
            public void onFireAdEvent(STRAdEventType type, STRAd ad) {
                // STRAdEventType の ordinal で分岐
                switch (type.ordinal()) {
                    // Cases switch on raw ordinals, so reordering STRAdEventType changes which
                    // branch runs. Ordinal 27 passes the ad to the monitor's
                    // AdMonitor.trackAdEvent.
                    case 27:
                        if ((monitor != null) && (ad != null)) {
                            AdMonitor adMonitor = ((MonitorAdListenerImpl) monitor).adMonitor;
                            if (adMonitor != null) {
                                adMonitor.trackAdEvent(ad);
                            }
                        }
                        break;
                    // Ordinal 3 reports ad playback to the monitor, then always schedules a seek
                    // refresh and records the reading.
                    case 3:
                        if ((monitor != null) && (ad != null)) {
                            AdMonitor adMonitor = ((MonitorAdListenerImpl) monitor).adMonitor;
                            if (adMonitor != null) {
                                adMonitor.trackAdPlayback(ad);
                            }
                        }
                        lastAdEventMs = androidx.collection.c.b(1000L, 1000L);
                        scheduleSeekRefresh();
                        break;
                    case 15:
                        lastAdEventMs = androidx.collection.c.b(1000L, 1000L);
                        scheduleSeekRefresh();
                        break;
                    // Ordinals 7, 10 and 19 schedule a refresh only when the c.b reading has moved
                    // more than 30000 past the last one; for example, last 100000 and now 125000
                    // gives 25000, so nothing is scheduled.
                    case 7:
                    case 10:
                    case 19:
                        if (30000L < androidx.collection.c.b(1000L, 1000L) - lastAdEventMs) {
                            lastAdEventMs = androidx.collection.c.b(1000L, 1000L);
                            scheduleSeekRefresh();
                        }
                        break;
                    // Remembers the ad in currentAd2 so the later ordinal-24 branch and
                    // handleAdError can report against the same ad.
                    case 23:
                        if ((monitor != null) && (ad != null)) {
                            AdPodInfo adPodInfo = ad.getAdPodInfo();
                            if (adPodInfo != null) {
                                currentAd2 = ad;
                                ((MonitorAdListenerImpl) monitor).reportAdBreakStart(null, String.valueOf(adPodInfo.getTimeOffset()), null);
                            }
                        }
                        break;
                    case 24:
                        if ((monitor != null)) {
                            // The break end prefers the ad stored at break start and falls back to
                            // the event's own ad when none was stored.
                            STRAd breakAd = currentAd2;
                            if (breakAd == null) {
                                breakAd = ad;
                            }
                            if (breakAd != null) {
                                AdPodInfo adPodInfo = breakAd.getAdPodInfo();
                                if (adPodInfo != null) {
                                    ((MonitorAdListenerImpl) monitor).reportAdBreakEnd(null, String.valueOf(adPodInfo.getTimeOffset()), null);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Every event reaches adListener2, whichever branch ran, including the default
                // case.
                if (adListener2 != null) {
                    adListener2.onAdEvent(ad);
                }
            }

            @Override
            public void onFireDiscontinuity(SsaiAd discontinuity) {
                scheduleSeekRefresh();
            }

            @Override
            public void onFireTrackingEvent(SsaiTrackingEvent trackingEvent) {
                // Each tracking URL becomes one model request with no callback, so the responses
                // are not read.
                for (String url : trackingEvent.urls) {
                    modelRequestHandler.getModel(
                            new StreaksApiSettings(url, contentId, null),
                            null
                    );
                }
            }

            @Override
            public void onVideoChanged(boolean videoStarted) {
                if (adListener2 == null) {
                    return;
                }
                adListener2.onAdChanged(videoStarted, -1, -1);
            }
        });

        // Both request handlers use the main looper, so their callbacks run on the same thread as
        // mainHandler's posted work.
        apiRequestHandler = new ApiRequestHandler(mainHandler.getLooper());
        modelRequestHandler = new ModelRequestHandler(mainHandler.getLooper());
        // secondaryPlayer gets the same playerEventListener that release() later passes to
        // adPlayer.a.
        secondaryPlayer.b(playerEventListener);
        // The content duration starts unknown and is not set anywhere else in this class.
        contentDurationMs = -9223372036854775807L; // C.TIME_UNSET
        switchPlayer(true, false);
    }

    /**
     * Collects the six required objects up front and the optional view, surface, listeners and IMA
     * settings through chained setters; build() passes them to the constructor.
     */
    public static class Builder {
        public final Context context;
        public final n primaryPlayer;
        public final c primaryTrackSelector;
        public final PlayerDataSourceProvider dataSourceProvider;

        public final n secondaryPlayer;
        public final c secondaryTrackSelector;

        public Surface surface;
        public View videoView;
        public AdStateListener adListener;
        public MonitorAdListener monitorListener;
        public ImaSdkSettings imaSettings;

        public Builder(@NonNull Context context,
                       @NonNull n primaryPlayer,
                       @NonNull c primaryTrackSelector,
                       @NonNull PlayerDataSourceProvider dataSourceProvider,
                       @NonNull n secondaryPlayer,
                       @NonNull c secondaryTrackSelector) {
            super();

            // Each required argument goes through util.a.a before it is stored.
            com.google.android.exoplayer2.util.a.a(context);
            com.google.android.exoplayer2.util.a.a(primaryPlayer);
            com.google.android.exoplayer2.util.a.a(primaryTrackSelector);
            com.google.android.exoplayer2.util.a.a(dataSourceProvider);
            com.google.android.exoplayer2.util.a.a(secondaryPlayer);
            com.google.android.exoplayer2.util.a.a(secondaryTrackSelector);

            this.context = context;
            this.primaryPlayer = primaryPlayer;
            this.primaryTrackSelector = primaryTrackSelector;
            this.dataSourceProvider = dataSourceProvider;
            this.secondaryPlayer = secondaryPlayer;
            this.secondaryTrackSelector = secondaryTrackSelector;
        }

        public Builder setVideoView(View videoView) {
            this.videoView = videoView;
            return this;
        }

        public Builder setSurface(Surface surface) {
            this.surface = surface;
            return this;
        }

        public Builder setStrAdListener(AdStateListener strAdListener) {
            this.adListener = strAdListener;
            return this;
        }

        public Builder setMonitorAdListener(MonitorAdListener monitorListener) {
            this.monitorListener = monitorListener;
            return this;
        }

        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
            this.imaSettings = imaSdkSettings;
            return this;
        }

        public CompositeSSAIPlayer build() {
            return new CompositeSSAIPlayer(
                    context,
                    videoView, surface,
                    primaryPlayer, primaryTrackSelector,
                    dataSourceProvider,
                    secondaryPlayer, secondaryTrackSelector,
                    adListener,
                    monitorListener,
                    imaSettings);
        }
    }
    public DateRangeTagSearcher getDateRangeTagSearcher() {
        return dateRangeTagSearcher;
    }

    public void setListener(SsaiPlayerListener listener) {
        this.ssaiListener = listener;
    }

    /**
     * Stores the media and ad parameters, starts the CSAI pre-rolls (or skips them), and then
     * either finishes setup at once or starts an SSAI session. If there are no pre-rolls and no
     * SSAI tracking, setup completes here, but content still waits for a later prepare() call.
     */
    public void setup(STRMedia media,
                      @Nullable String contentId,
                      @Nullable AdParams adParams,
                      boolean playWhenReady) {
        this.media = media;
        this.contentId = contentId;
        this.apiClient = STRUtil.getStreaksApiStreaksClient(context);
        this.adParams = adParams;
        this.playWhenReady = playWhenReady;
        // pre-roll対象を抽出
        hasPreRollAds = false;
        List<STRCSAIAd> preRollAds = new ArrayList<>();
        // Only CSAI ads with offset type 0 count as pre-rolls, and none are taken when
        // csaiAdsDisabled is set.
        if ((this.adParams != null)
                && (this.adParams.csaiAds != null) && (!this.adParams.csaiAdsDisabled)) {
            for (STRCSAIAd ad : this.adParams.csaiAds) {
                if (ad.getOffsetType() == 0) {
                    preRollAds.add(ad);
                }
            }
        }

        // With no pre-rolls, the pre-roll gate is already open and the content player is selected.
        if (preRollAds.isEmpty()) {
            preRollFinished = true;
            switchPlayer(false, playWhenReady);
        } else {
            preRollFinished = false;
            hasPreRollAds = true;
            // Starts IMA, clears released and restarts the superclass progressRunnable after 100
            // ms before any ad is requested.
            initializeIma();
            released = false;
            mainHandler.removeCallbacks(progressRunnable);
            mainHandler.postDelayed(progressRunnable, 100);
            // The pre-roll list is parked in pendingAdIndexes; if playback is not requested yet,
            // playerEventListener starts it later once the ad player is asked to play while idle.
            pendingAdIndexes = new AdIndexes<>();
            pendingAdIndexes.list = preRollAds;
            pendingAdIndexes.index = -1;
            // With playWhenReady, the list moves straight into preRollAdIndexes and the first ad
            // is requested. Index -1 makes playNextAd()'s pre-increment land on 0.
            if (playWhenReady) {
                preRollAdIndexes.list = preRollAds;
                preRollAdIndexes.index = -1;
                pendingAdIndexes = null;
                playNextAd();
            }
            switchPlayer(true, playWhenReady);
        }

        // Without SSAI tracking, any old session is cleared and setup completes; onSetupFinish is
        // posted so listeners are called after setup() returns.
        if ((media == null)
                || (media.getCurrentSource() == null)
                || !media.getCurrentSource().isSsaiTrackingEnabled()) {
            resetSsai();
            setUpComplete = true;
            mainHandler.post(() -> {
                if (ssaiListener != null) {
                    ssaiListener.onSetupFinish(media);
                }});
        } else {
            ssaiSession = new SsaiSession();
            // The session reports a URL, and the ad request to it is kept in pendingSsaiRequest so
            // it can be cancelled; its result goes to ssaiAdCallback.
            ssaiSession.listener = url -> pendingSsaiRequest = apiRequestHandler.getModel(
                    new StreaksApiSettings(url, this.contentId, null),
                    ssaiAdCallback);
            windowOffsetMs = 0L;
            ssaiSession.start(this.media,
                    this.contentId,
                    (this.adParams != null) ? this.adParams.ssaiParams : null,
                    this.apiClient);
        }
    }

    /**
     * Resets the expiry counters before trying to prepare; the real prepare happens only when the
     * setup and pre-roll gates are both open.
     */
    @Override
    public void prepare() {
        ssaiState = 0;
        accumulatedPlayMs = 0;
        lastPositionMs = -1;
        playStartMs = 0;
        prepareWhenReady();
    }

    public boolean needSetUp() {
        return !setUpComplete;
    }

    /**
     * setUpComplete makes this run once per setup. The listener call and prepareWhenReady() are
     * posted to the main handler, so they run there even when the API callback arrives from
     * elsewhere.
     */
    public final void onAdsLoaded() {
        if (setUpComplete) {
            return;
        }
        setUpComplete = true;

        mainHandler.post(() -> {
            if (ssaiListener != null) {
                ssaiListener.onSetupFinish(media);
            }
            prepareWhenReady();
        });
    }
    /**
     * Gate shared by setup completion and pre-roll completion. Whichever of them comes second
     * calls super.prepare() and starts the SSAI progress loop.
     */
    public final void prepareWhenReady() {
        if (!setUpComplete) {
            return;
        }
        if (!preRollFinished) {
            return;
        }
        super.prepare();

        // SSAI の進捗チェックを開始
        updateSsaiProgress();
    }

    /**
     * Stops SSAI work after the superclass release. The checker's own release is posted, so it
     * runs after work already queued on the main handler.
     */
    @Override
    public void release() {
        super.release();
        resetSsai();
        mainHandler.post(adPositionChecker::release);
        ssaiListener = null;
        adPlayer.a(playerEventListener);
    }

    /**
     * True while either the CSAI ad player is playing or the SSAI checker is inside an ad window.
     */
    @Override
    public boolean isPlayingAd() {
        return playingAd || adPositionChecker.isPlayingAd();
    }

    @Override
    public int isPostRollFinished() {
        return -1;
    }
    /**
     * Returns -1 when setup found no pre-roll, 2 while pre-rolls are still playing, and 3 once
     * they have finished or failed through.
     */
    @Override
    public int isPreRollFinished() {
        return !hasPreRollAds ? -1 :
                (preRollFinished ? 3 : 2);
    }

    @Override
    public long[][] getAdPositions() {
        return adPositions;
    }

    /**
     * CSAI ads report from the superclass; otherwise the SSAI checker gives the position inside
     * the current window, or -1.
     */
    @Override
    public long getAdCurrentPosition() {
        return playingAd ? super.getAdCurrentPosition() :
                adPositionChecker.getAdCurrentPosition();
    }

    @Override
    public long getAdDuration() {
        return playingAd ? super.getAdDuration() :
                adPositionChecker.getAdDuration();
    }

    /**
     * 常に null を返します。
     */
    @Override
    public Pair<long[], boolean[]> getAdPlayingStatus() {
        return null;
    }

    @Override
    public void skipAd() {
    }

    /**
     * Starts parked pre-rolls once the ad player is asked to play while idle. Both callbacks check
     * the same condition because either the play request or the state change can come last.
     */
    public final Player.d playerEventListener = new Player.d() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            int state = adPlayer.getPlaybackState();
            if (playWhenReady && (state == Player.STATE_IDLE)) {
                if (pendingAdIndexes != null) {
                    preRollAdIndexes.list = pendingAdIndexes.list;
                    preRollAdIndexes.index = -1;
                    pendingAdIndexes = null;
                    playNextAd();
                }
            }
        }
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (adPlayer.getPlayWhenReady()
                    && (playbackState == Player.STATE_IDLE)) {
                if (pendingAdIndexes != null) {
                    preRollAdIndexes.list = pendingAdIndexes.list;
                    preRollAdIndexes.index = -1;
                    pendingAdIndexes = null;
                    playNextAd();
                }
            }
        }
    };

    /**
     * On the first source update with a non-empty timeline, records the window offset, picks a
     * start segment, derives the SSAI expiry from it and seeks there. initialSeekDone stops this
     * from running again until resetSsai() clears it.
     */
    @Override
    public final void handleTimelineChanged(Timeline timeline, int reason) {
        super.handleTimelineChanged(timeline, reason);
        // 1: TIMELINE_CHANGE_REASON_SOURCE_UPDATE
        if (reason != 1) {
            return;
        }
        if (initialSeekDone) {
            return;
        }
        if ((this.timeline == null) || this.timeline.isEmpty()) {
            return;
        }

        initialSeekDone = true;

        getCurrentPositionAsUTC();
        Timeline.Window window = timelineWindow;
        this.timeline.getWindow(contentPlayer.m(), window);
        // windowOffsetMs is set whether or not the manifest is HLS; for other manifests
        // lastSegmentMs stays 0 and the seek goes to 0.
        windowOffsetMs = window.f;
        long durationMs = 0;

        // DATERANGE 開始を含むセグメント、なければライブ端付近のセグメントの位置を求め、SSAIの失効待ち時間を計算
        long lastSegmentMs = 0;

        Object manifest = window.d;
        if (manifest instanceof com.google.android.exoplayer2.source.hls.h) {
            com.google.android.exoplayer2.source.hls.h hlsManifest = (com.google.android.exoplayer2.source.hls.h) manifest;
            durationMs = window.d();
            List<com.google.android.exoplayer2.source.hls.playlist.e.d> segments = hlsManifest.c.r;
            if (segments.isEmpty()) {
                lastSegmentMs = 0;
            } else {
                // The first segment that carries a DATERANGE start sets lastSegmentMs, from its f
                // field divided by 1000, with negative values treated as 0.
                boolean found = false;
                for (com.google.android.exoplayer2.source.hls.playlist.e.d seg : segments) {
                    for (DateRangeParams daterange : seg.m) {
                        if ((daterange != null) && daterange.isStart()) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        lastSegmentMs = (0 <= seg.f) ? (seg.f / 1000L) : 0;
                        break;
                    }
                }
                // With no DATERANGE start, counting begins three segments from the end and walks
                // back while f is above maxStartMs. For example, 10 segments give count 7; with u
                // 60000 and m 6000, maxStartMs is 48000, and count drops until a segment's f is at
                // most 48000 or count reaches 0.
                if (!found) {
                    int count = segments.size() - 1;
                    count = Math.max(0, count - 2);
                    long startMs = hlsManifest.c.u;
                    long segDurationMs = hlsManifest.c.m;
                    if ((0 < startMs) && (0 < segDurationMs)) {
                        long maxStartMs = startMs - (segDurationMs * 2);
                        while ((0 < count) && ((segments.get(count).f) > maxStartMs)) {
                            count--;
                        }
                    }
                    lastSegmentMs = segments.get(count).f / 1000;
                }
            }
        }

        // The expiry is derived only once, from the window length minus the chosen offset minus
        // 2000. For example, 60000 - 30000 - 2000 = 28000 gives 28 seconds; a result of zero or
        // less leaves it unset.
        if ((ssaiExpirySec <= 0) && (0 < durationMs)) {
            durationMs = durationMs - lastSegmentMs - 2000;
            if (0 < durationMs) {
                ssaiExpirySec = (int) (durationMs / 1000L);
            }
        }

        seekTo(lastSegmentMs);
    }
    /**
     * Live streams report an unknown duration so the window length does not end playback.
     */
    @Override
    public final long getWindowDurationMs(Timeline timeline) {
        return isLive() ? -9223372036854775807L : contentPlayer.getDuration();
    }

    /**
     * Only a request to play is passed on, as a video-started change with no position data.
     */
    @Override
    public final void onAdPlaybackReady(boolean playWhenReady) {
        if (!playWhenReady) {
            return;
        }
        if (adListener2 != null) {
            adListener2.onAdChanged(playWhenReady, -1, -1);
        }
    }

    @Override
    public void finishAd() {
    }

    @Override
    public final void onContentCompleted() {
    }


    @Override
    public final void onAdBreakEnd() {
    }

    @Override
    public final void handleAdBreakChanged() {
    }

    /**
     * Polls every 300 ms once started. It passes the window-relative position to the checker while
     * content plays, then updates the expiry state. The expiry block is skipped once expired,
     * during ads, with no position, or with no expiry set.
     */
    public final void updateSsaiProgress() {
        if (activeMediaItem == null) {
            return;
        }
        // Removing the pending callback first keeps a single chain running when this is called
        // from several places.
        mainHandler.removeCallbacks(progressRunnable2);
        long positionMs = -1;
        if ((timeline != null) && !timeline.isEmpty()) {
            // Clamped at 0, so a UTC position before the window start counts as the window start.
            positionMs = getCurrentPositionAsUTC() - windowOffsetMs;
            if (positionMs < 0) {
                positionMs = 0;
            }
        }
        if (contentPlayer.isPlaying() && (0 <= positionMs)) {
            adPositionChecker.onProgress(positionMs);
        }

        if ((ssaiState == 2) || isPlayingAd()) {
        } else {
            if ((positionMs < 0) || (ssaiExpirySec <= 0)) {
            } else {
                int state = contentPlayer.getPlaybackState();
                boolean playWhenReady = contentPlayer.getPlayWhenReady();
                long lastPosMs = lastPositionMs;
                lastPositionMs = positionMs;
                // Counts as playing only when the player is ready, asked to play, and the position
                // moved since the last poll. Coming back from the stalled state adds the stalled
                // interval to accumulatedPlayMs.
                if ((state == Player.STATE_READY)
                        && playWhenReady
                        && (lastPosMs != positionMs)) {
                    // 通常再生状態
                    long curMs = androidx.collection.c.b(1000L, 1000L);
                    if (ssaiState == 1) {
                        accumulatedPlayMs = accumulatedPlayMs + (curMs - playStartMs);
                    }
                    playStartMs = curMs;
                    ssaiState = 0;
                } else {
                    // バッファリング/一時停止 → カウントのみ
                    ssaiState = 1;
                    long curMs = androidx.collection.c.b(1000L, 1000L);
                    // Starts the interval on the first stalled poll when no interval has begun.
                    if (playStartMs <= 0) {
                        playStartMs = curMs;
                    }
                    // Expiry compares whole seconds: accumulated 20000 plus an interval of 9000
                    // gives 29 seconds, which meets a 28-second expiry, so the state becomes 2 and
                    // onSsaiExpired fires once.
                    long playMs = accumulatedPlayMs + (curMs - playStartMs);
                    if (ssaiExpirySec <= (playMs / 1000)) {
                        // SSAI セッションの期限が来た
                        ssaiState = 2;
                        if (ssaiListener != null) {
                            ssaiListener.onSsaiExpired();
                        }
                    }
                }
            }
        }
        mainHandler.postDelayed(progressRunnable2, 300);
    }

    public final Runnable progressRunnable2 = this::updateSsaiProgress;

    /**
     * Detaches and releases the session's requestor, cancels any ad request and stops the progress
     * loop. Clearing setUpComplete and initialSeekDone makes the next setup and first timeline
     * update run their full paths again.
     */
    public final void resetSsai() {
        activeMediaItem = null;
        if (ssaiSession != null) {
            StreaksApiRequestor requestor = ssaiSession.requestor;
            if (requestor != null) {
                requestor.removeListener(ssaiSession.requestListener);
                ssaiSession.requestor.release();
                ssaiSession.requestor = null;
            }
            ssaiSession.listener = null;
            ssaiSession = null;
        }
        if (pendingSsaiRequest != null) {
            pendingSsaiRequest.cancel();
            pendingSsaiRequest = null;
        }
        setUpComplete = false;
        initialSeekDone = false;
        mainHandler.removeCallbacks(progressRunnable2);
    }

    /**
     * Every refresh is a new task posted to the worker handler, so bursts of events queue one task
     * each.
     */
    public final void scheduleSeekRefresh() {
        workerHandler.post(new SeekRefreshTask(this));
    }

    /**
     * Advances to the next pre-roll and requests it through IMA; returns false when the list is
     * empty or there is no item at the new index, which callers take as the end of the pre-rolls.
     */
    public final boolean playNextAd() {
        STRCSAIAd targetAd = preRollAdIndexes.getItem(++preRollAdIndexes.index);
        if (preRollAdIndexes.isEmpty() || (targetAd == null)) {
            return false;
        }
        requestAds(
                targetAd.getOffsetType(), targetAd.getSrc()
        );
        return true;
    }

    @Override
    public final void handleAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case AD_BREAK_FETCH_ERROR:
                handleAdError(new RuntimeException("pre-roll"+"のAdBreak取得に失敗しました。"),
                        "pre-roll"+"のAdBreak取得に失敗しました。");
                break;
            // Resets the superclass adPlaybackState when IMA pauses content for an ad.
            case CONTENT_PAUSE_REQUESTED:
                adPlaybackState = 0;
                break;
            // When one pre-roll ends, the next is requested; after the last one, the progress loop
            // stops, the pre-roll gate opens and the content player is selected and played.
            case CONTENT_RESUME_REQUESTED:
                if (!playNextAd()) {
                    released = true;  // 完了
                    mainHandler.removeCallbacks(progressRunnable);
                    // Reports the ads as finished only when this is the first completion after
                    // setup and no SSAI item is active.
                    if (!preRollFinished && setUpComplete) {
                        if (activeMediaItem == null) {
                            if (adListener2 != null) {
                                adListener2.onAdChanged(false, -1, -1);
                            }
                        }
                    }
                    preRollFinished = true;
                    prepareWhenReady();
                    switchPlayer(false, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps two VAST error codes to fixed messages and lets the two-argument overload move on to
     * the next pre-roll. Any stored exception is then taken and cleared before it goes to
     * adListener and the monitor, so a later error starts fresh.
     */
    @Override
    public final void handleAdError(AdErrorEvent adErrorEvent) {
        AdError adError = adErrorEvent.getError();
        AdError.AdErrorCode errorCode = adError.getErrorCode();
        if (errorCode == AdError.AdErrorCode.VAST_EMPTY_RESPONSE) {
            handleAdError(adError, "VASTが空で取得できませんでした。");
        } else if (errorCode == AdError.AdErrorCode.VAST_MEDIA_LOAD_TIMEOUT) {
            handleAdError(adError, "VAST取得にタイムアウトしました。");
        } else {
            handleAdError(adError, null);
        }
        if (adLoadException == null) {
            adLoadException = StreaksAdsMediaSource.AdLoadException.b(adError);
        }
        StreaksAdsMediaSource.AdLoadException exception = adLoadException;
        if (exception != null) {
            adLoadException = null;
            if (adListener != null) {
                adListener.onAdError(exception);
            }
        }
        if (exception != null) {
            if (monitor != null) {
                String adInfo = exception.getMessage();
                ((MonitorAdListenerImpl) monitor).reportAdError(
                        adInfo,
                        null,
                        (currentAd2 != null) ? currentAd2.getAdId() : null);
            }
        }
    }

    /**
     * Stores the first exception only; a later failure keeps the earlier one until it is taken. A
     * failed pre-roll does not stop the sequence: the next one is tried, and after the last the
     * same finishing steps as a normal completion run.
     */
    public final void handleAdError(Exception exception, String message) {
        if (adLoadException == null) {
            adLoadException = StreaksAdsMediaSource.AdLoadException.a(exception, message, 0);
        }

        if (!playNextAd()) {
            released = true;  // 完了
            mainHandler.removeCallbacks(progressRunnable);
            preRollFinished = true;
            prepareWhenReady();
            switchPlayer(false, true);
        }
    }

    // ============================ 広告状態管理 ============================
    public STRAd currentAd2 = null;

    /**
     * Callbacks for SSAI setup completion and expiry; both are called on the main handler.
     */
    public interface SsaiPlayerListener {
        /**
         * セットアップが完了した時に呼び出されます。
         *
         * @param media setup時のmedia
         */
        void onSetupFinish(STRMedia media);

        /**
         * SSAIの有効期限が切れたタイミングに呼び出されます。
         */
        void onSsaiExpired();
    }

    /**
     * Player Video/Adを再生する際の内部状態チェック
     * 実際の再生と連動して広告のトラッキングイベント起動と時間チェック
     */
    public static class AdPositionChecker {
        /**
         * Every ad loaded so far, keyed by start ms, so an ad with the same start replaces the
         * earlier one. Unlike the arrays below, it is cleared only by release().
         */
        public final TreeMap<Long, InternalAd> adsByTime = new TreeMap<>();
        /**
         * Sorted tracking times with a matching events list at each index; onProgress() trims
         * fired entries from the front.
         */
        public long[] trackingTimes;
        public List<SsaiTrackingEvent>[] trackingEvents;
        /**
         * Sorted ad start times with the matching InternalAd at each index, rebuilt by each
         * updateAds() call.
         */
        public long[] adStartTimes;
        public InternalAd[] adsByStart;
        /**
         * Time of the latest tracking group fired; events at or before it are left out when ads
         * are reloaded.
         */
        public long lastTrackingMs = -1;

        public InternalAd currentAd;
        /**
         * pendingAd is the next ad in time; it becomes currentAd within 3000 ms of its start.
         * lastActivatedMs is the start of the last ad promoted, so that ad is never picked again.
         */
        public InternalAd pendingAd;
        public long lastActivatedMs = -1;
        public long lastProgressMs = -1;
        /**
         * Largest event offset in ms seen across all loaded ads, including event names that are
         * not tracked.
         */
        public long latestEventMs = -1;

        public long getLatestEventMs() {
            return latestEventMs;
        }

        /**
         * Holds one ad window with its quartile times precomputed. quartileState records the last
         * stage fired (-1 none, then 0, 25, 50, 75, 100), and checkAdBoundary() requires these
         * stages in order.
         */
        public static class InternalAd {
            public final SsaiAd ad;
            public final long startMs;
            public final long endMs;
            public final long firstQuartileMs;
            public final long midpointMs;
            public final long thirdQuartileMs;
            public final long tailStartMs;  // 終了10秒前
            public int quartileState = -1;
            public boolean discontinuityFired = false;

            public InternalAd(long startMs, long endMs, SsaiAd ad, long lastTrackingMs) {
                this.startMs = startMs;
                this.endMs = endMs;
                this.ad = ad;
                // Integer quarters: an ad from 10000 to 30000 gets 15000, 20000 and 25000, and a
                // tail start of 20000, which is 10 s before the end.
                long quartile = (endMs - startMs) / 4;
                firstQuartileMs = startMs + quartile;
                midpointMs = startMs + (quartile * 2);
                thirdQuartileMs = startMs + (quartile * 3);
                tailStartMs = Math.max(startMs, endMs - 10_000);
                // Resumes from tracking already done: with lastTrackingMs 22000 in the example
                // above, the state starts at 50, so only third quartile and complete remain. At or
                // past the end, the state stays -1.
                if (lastTrackingMs < startMs) {
                    quartileState = -1;
                } else if (lastTrackingMs < firstQuartileMs) {
                    quartileState = 0;
                } else if (lastTrackingMs < midpointMs) {
                    quartileState = 25;
                } else if (lastTrackingMs < thirdQuartileMs) {
                    quartileState = 50;
                } else if (lastTrackingMs < endMs) {
                    quartileState = 75;
                } else {
                    return;
                }
            }

            /**
             * Usable only with an ad, a start of zero or more and a positive end.
             */
            public boolean isEnable() {
                return (ad != null) ?
                        (0 <= startMs) && (0 < endMs) :
                        false;
            }

            /**
             * Both bounds checks reject the sentinel values that isEnable() rejects, so an
             * unusable window never counts as started or unfinished.
             */
            public boolean startBeforeTarget(long targetMs) {
                return (0 <= startMs) && (startMs <= targetMs);
            }
            public boolean endAfterTarget(long targetMs) {
                return (0 < endMs) && (targetMs < endMs);
            }

            @Override
            public String toString() {
                if (!isEnable()) {
                    return "使用不可";
                }
                return "[" + startMs + "-" + endMs + "]" + "(id:" + ad.id + ")";
            }
        }

        public interface AdEventListener {
            void onFireTrackingEvent(SsaiTrackingEvent trackingEvent);
            void onFireDiscontinuity(SsaiAd ad);
            void onFireAdEvent(STRAdEventType type, STRAd ad);
            void onVideoChanged(boolean videoStarted);
        }

        public AdEventListener listener;
        public boolean startedFired = false;   // 初回の onVideoChanged 判定済みか
        public int adPlaybackState = 0;   // 広告再生状態（1: 再生中）

        /**
         * Drops all ad data and the listener, so later calls fire no events.
         */
        public void release() {
            trackingTimes = null;
            trackingEvents = null;
            adStartTimes = null;
            adsByStart = null;
            currentAd = null;
            pendingAd = null;
            listener = null;
            adsByTime.clear();
        }

        public void setListener(AdEventListener listener) {
            this.listener = listener;
        }

        /**
         * Builds the tracking and ad-start arrays for the given ads, merges the ads into
         * adsByTime, and returns one {start, end, duration} row in ms for each ad in adsByTime,
         * sorted by start.
         */
        public long[][] updateAds(List<SsaiAd> ads) {
            if (ads == null) {
                return null;
            }

            int count = ads.size();

            TreeMap<Long, List<SsaiTrackingEvent>> trackingEventMap = new TreeMap<>();
            TreeMap<Long, InternalAd> adList = new TreeMap<>();
            for (int idx = 0; idx < count; ++idx) {
                SsaiAd ad = ads.get(idx);
                if (ad == null) {
                    continue;
                } else if ((ad.startTime < 0) || (ad.duration < 0)) {
                    continue;
                }
                // Seconds become ms by truncation: a startTime of 12.5 gives 12500.
                long offsetMs = (long) (ad.startTime * 1000);
                adList.put(offsetMs, new InternalAd(
                        offsetMs, offsetMs + (long) (ad.duration * 1000), ad, lastTrackingMs));

                for (SsaiTrackingEvent event : ad.trackingEvents) {
                    long timeMs = (long) (event.offset * 1000);
                    if (timeMs > latestEventMs) {
                        latestEventMs = timeMs;
                    }
                    String eventName = event.event;
                    // Only these event names are queued, grouped by offset ms; any other name, or
                    // an offset at or before lastTrackingMs, is dropped.
                    boolean tracked = "start".equals(eventName)
                            || "firstQuartile".equals(eventName)
                            || "midpoint".equals(eventName)
                            || "thirdQuartile".equals(eventName)
                            || "complete".equals(eventName)
                            || "impression".equals(eventName)
                            || "createView".equals(eventName)
                            || "creativeView".equals(eventName);
                    if (!tracked || (timeMs <= lastTrackingMs)) {
                        continue;
                    }
                    List<SsaiTrackingEvent> list = trackingEventMap.get(timeMs);
                    if (list == null) {
                        list = new ArrayList<>();
                        trackingEventMap.put(timeMs, list);
                    }
                    list.add(event);
                }
            }

            trackingTimes = new long[trackingEventMap.size()];
            trackingEvents = new List[trackingEventMap.size()];
            int i = 0;
            StringBuilder sb = new StringBuilder();
            for (Long t : trackingEventMap.keySet()) {
                trackingTimes[i] = t;
                trackingEvents[i] = trackingEventMap.get(t);
                long ms = trackingTimes[i];
                if (0 != sb.length()) {
                    sb.append(", ");
                }
                sb.append(ms).append("(").append(trackingEvents[i] == null ?
                        null : trackingEvents[i].size()).append(")");
                ++i;
            }

            // Arrays come from TreeMap keys, so they are in ascending start order, which the
            // pending-ad search in onProgress() relies on.
            adStartTimes = new long[adList.size()];
            adsByStart = new InternalAd[adList.size()];
            i = 0;
            for (Long t : adList.keySet()) {
                adStartTimes[i] = t;
                adsByStart[i] = adList.get(t);
                i += 1;
            }
            adsByTime.putAll(adList);

            // Rows cover adsByTime, so ads from earlier calls are returned too.
            long[][] adPos = new long[adsByTime.size()][3];
            i = 0;
            for (Long t : adsByTime.keySet()) {
                InternalAd ad = adsByTime.get(t);
                if (ad == null) {
                    continue;
                }
                adPos[i] = new long[]{
                        ad.startMs, ad.endMs, ad.endMs - ad.startMs
                };
                i += 1;
            }
            return adPos;
        }

        /**
         * The duration shows only once lastProgressMs has reached the current ad's start;
         * otherwise -1.
         */
        public long getAdDuration() {
            long time = lastProgressMs;
            return (currentAd != null && currentAd.isEnable() && currentAd.startBeforeTarget(time)) ?
                    (long) (currentAd.ad.duration * 1000) : -1;
        }

        public long getAdCurrentPosition() {
            long time = lastProgressMs;
            if (currentAd != null && currentAd.isEnable() && currentAd.startBeforeTarget(time)) {
                return time - currentAd.startMs;
            }
            return -1;
        }

        public boolean isPlayingAd() {
            return adPlaybackState == 1;
        }

        /**
         * Handles one position sample: re-syncs after a jump, chooses the pending and current ads,
         * fires the quartile stages, sends tracking events due by currentMs, and reports the first
         * video state. lastProgressMs is updated last, so jumps are measured against the previous
         * sample.
         */
        public void onProgress(long currentMs) {
            // A change of more than 3000 ms counts as a seek, for example from 10000 to 15000; the
            // first sample also counts when it is above 3000, since lastProgressMs starts at -1.
            if ((currentMs != -1) && (3_000 < Math.abs(currentMs - lastProgressMs))) {
                // シーク
                List<SsaiAd> ads = new ArrayList<>();
                // After a seek, only ads that have not ended are kept. The per-ad state is reset
                // and those ads are reloaded, which recomputes quartile states from
                // lastTrackingMs. If no ad remains, the old state is left as it is.
                for (Long pos : adsByTime.keySet()) {
                    InternalAd adData = adsByTime.get(pos);
                    if (adData == null) {
                        continue;
                    } else if ((adData.ad == null) || (adData.endMs <= currentMs)) {
                        continue;
                    }
                    ads.add(adData.ad);
                }
                if (!ads.isEmpty()) {
                    // 終了済み広告データは不要
                    trackingTimes = null;
                    trackingEvents = null;
                    adStartTimes = null;
                    adsByStart = null;
                    currentAd = null;
                    pendingAd = null;
                    lastActivatedMs = -1;
                    latestEventMs = -1;
                    updateAds(ads);
                }
            }

            // Chooses the first ad that starts after the last promoted one and has not yet ended
            // at currentMs; an ad that is already over is skipped.
            if ((pendingAd == null) || !pendingAd.isEnable()) {
                pendingAd = null;
                if (adStartTimes != null) {
                    for (int i = 0, count = adStartTimes.length; i < count; ++i) {
                        if (adStartTimes[i] <= lastActivatedMs) {
                            continue;
                        }
                        pendingAd = adsByStart[i];
                        if (pendingAd == null) {
                            continue;
                        }
                        // The loop stops at an ad that contains currentMs or has not started yet,
                        // and that ad becomes the pending one.
                        boolean foundPending = pendingAd.startBeforeTarget(currentMs);
                        if ((foundPending && pendingAd.endAfterTarget(currentMs)) || !foundPending) {
                            break;
                        }
                        pendingAd = null;
                    }
                }
            }

            // Each stage below fires only when the previous stage has fired and currentMs has
            // reached its time (result 1). An unreached time (-2) leaves the block, and a state
            // mismatch (-1) moves on to the next stage. A sample far into a fresh ad can therefore
            // fire several stages in one pass.
            checkCurrentAd:
            if (currentAd == null || !currentAd.isEnable()) {
                advancePendingAd(currentMs);
            } else {
                // The discontinuity fires once for each ad, when the position passes 10 s before
                // its end.
                if (!currentAd.discontinuityFired
                        && (currentAd.tailStartMs < currentMs)) {
                    currentAd.discontinuityFired = true;
                    if (listener != null) {
                        listener.onFireDiscontinuity(currentAd.ad);
                    }
                }

                // 0.START
                int stateValue = checkAdBoundary(currentMs, currentAd.startMs, currentAd, -1);
                // Start stage: the first ad of a pod also opens the ad break, and the ad then
                // counts as playing.
                if (stateValue == 1) {
                    SsaiAd.PodInfo adBreak = currentAd.ad.podInfo;
                    if ((adBreak != null) && (adBreak.adPosition == 1)) {
                        STRAdEventType eventType = STRAdEventType.AD_BREAK_STARTED;
                        if (eventType != null) {
                            listener.onFireAdEvent(
                                    eventType,
                                    STRAdUtil.convertSSAIAd(
                                            eventType,
                                            STRAd.STRAdRoll.MID_ROLL,
                                            currentAd.ad));
                        }
                    }
                    fireAdEvents(currentAd, 0, new STRAdEventType[]{
                            STRAd.STRAdEventType.IMPRESSION,
                            STRAd.STRAdEventType.STARTED
                    });
                    adPlaybackState = 1;
                    notifyVideoChanged(currentMs);

                } else if (stateValue == -2) {
                    break checkCurrentAd;
                }

                // 1.FIRST_QUARTILE
                stateValue = checkAdBoundary(currentMs, currentAd.firstQuartileMs, currentAd, 0);
                if (stateValue == 1) {
                    fireAdEvents(currentAd, 25, new STRAdEventType[]{
                            STRAdEventType.FIRST_QUARTILE
                    });
                } else if (stateValue == -2) {
                    break checkCurrentAd;
                }

                // 2.MIDPOINT
                stateValue = checkAdBoundary(currentMs, currentAd.midpointMs, currentAd, 25);
                if (stateValue == 1) {
                    fireAdEvents(currentAd, 50, new STRAdEventType[]{
                            STRAdEventType.MIDPOINT
                    });
                } else if (stateValue == -2) {
                    break checkCurrentAd;
                }

                // 3.THIRD_QUARTILE
                stateValue = checkAdBoundary(currentMs, currentAd.thirdQuartileMs, currentAd, 50);
                if (stateValue== 1) {
                    fireAdEvents(currentAd, 75, new STRAdEventType[]{
                            STRAdEventType.THIRD_QUARTILE
                    });
                } else if (stateValue == -2) {
                    break checkCurrentAd;
                }

                // 4.COMPLETE
                stateValue = checkAdBoundary(currentMs, currentAd.endMs, currentAd, 75);
                // Complete stage: the pod's last ad also closes the break. The ad is then cleared
                // and the next pending ad may be promoted in the same pass.
                if (stateValue == 1) {
                    fireAdEvents(currentAd, 100, new STRAdEventType[]{
                            STRAdEventType.COMPLETED
                    });
                    SsaiAd.PodInfo adBreak = currentAd.ad.podInfo;
                    if ((adBreak != null) && (adBreak.totalAds == adBreak.adPosition)) {
                        STRAdEventType eventType = STRAdEventType.AD_BREAK_ENDED;
                        if (eventType != null) {
                            listener.onFireAdEvent(
                                    eventType,
                                    STRAdUtil.convertSSAIAd(
                                            eventType,
                                            STRAd.STRAdRoll.MID_ROLL,
                                            currentAd.ad));
                        }
                    }
                    currentAd = null;
                    adPlaybackState = 0;
                    notifyVideoChanged(currentMs);
                    advancePendingAd(currentMs);
                }
            }

            // Sends every tracking group whose time is at or before currentMs, in time order, then
            // drops those groups from the front of the arrays.
            if ((trackingTimes != null)
                    && (trackingEvents != null)) {
                int count = trackingTimes.length;
                int i = 0;
                for (; i < count; ++i) {
                    if (trackingTimes[i] < lastTrackingMs) {
                        continue;
                    } else if (currentMs < trackingTimes[i]) {
                        break;
                    }
                    for (SsaiTrackingEvent event : trackingEvents[i]) {
                        if (listener != null) {
                            listener.onFireTrackingEvent(event);
                        }
                    }
                    lastTrackingMs = trackingTimes[i];
                }
                // 処理済みのトラッキングイベントを取り除く
                if (i != 0) {
                    int newCount = trackingTimes.length - i;
                    long[] times = new long[newCount];
                    List<SsaiTrackingEvent>[] events = new List[newCount];
                    System.arraycopy(trackingTimes, i, times, 0, newCount);
                    System.arraycopy(trackingEvents, i, events, 0, newCount);
                    trackingTimes = times;
                    trackingEvents = events;
                }
            }

            // On the first sample only, the listener hears that video (not an ad) is showing,
            // unless the sample is already inside the current ad.
            if (!startedFired) {
                startedFired = true;
                boolean videoStarted = (currentAd != null)
                        && currentAd.startBeforeTarget(currentMs);
                if (listener != null && !videoStarted) {
                    listener.onVideoChanged(false);
                }
            }
            lastProgressMs = currentMs;
        }

        /**
         * Sends each event type for the ad, then records the stage; the stage is stored even when
         * there is no listener, so the order of stages is kept.
         */
        public final void fireAdEvents(InternalAd ad, int quartileState, STRAdEventType[] eventTypes) {
            for (STRAdEventType eventType : eventTypes) {
                if (listener != null) {
                    listener.onFireAdEvent(
                            eventType,
                            STRAdUtil.convertSSAIAd(
                                    eventType,
                                    STRAdRoll.MID_ROLL,
                                    ad.ad));
                }
            }
            ad.quartileState = quartileState;
        }

        /**
         * Returns -1 when the ad is not at the stage before this one, -2 when the stage is due but
         * its time is not reached, and 1 when it should fire.
         */
        public static int checkAdBoundary(long currentMs, long targetMs, InternalAd adData, int preState) {
            if (adData.quartileState != preState) {
                return -1;
            } else if (currentMs < targetMs) {
                return -2;
            }
            return 1;
        }

        /**
         * Reports ad playing when a usable current ad exists; otherwise reports content, unless
         * the next ad starts within 3000 ms.
         */
        public final void notifyVideoChanged(long currentMs) {
            if (listener == null) {
                return;
            }

            boolean videoStarted;
            if (currentAd != null && currentAd.isEnable()) {
                videoStarted = true;
            } else {
                // 次の広告がまもなく始まる場合は通知しない
                if (pendingAd != null && pendingAd.isEnable()
                        && pendingAd.startMs < (currentMs + 3_000)) {
                    // Skipping the notice avoids a brief switch to content between back-to-back
                    // ads.
                    return;
                }
                videoStarted = false;
            }
            listener.onVideoChanged(videoStarted);
        }

        /**
         * Promotes the pending ad when it starts within 3000 ms: a start of 20000 at position
         * 17500 is promoted because 20000 < 20500.
         */
        public final void advancePendingAd(long currentMs) {
            // 次の広告がまもなく始まる場合は再生中の広告にする
            if (pendingAd != null && pendingAd.isEnable()
                    && pendingAd.startMs < (currentMs + 3_000)) {
                currentAd = pendingAd;
                pendingAd = null;
                lastActivatedMs = currentAd.startMs;
            }
        }
    }
}
