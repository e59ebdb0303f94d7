/*
 * Coordinates two player instances, one for content and one for ads, with the Google IMA SDK so
 * that ad breaks play in a separate player while content waits. The ad flow runs in order:
 * initAdComponents creates the listener and media source factory, requestAds sends a tagged
 * AdsRequest, onAdsManagerLoaded adopts and starts the matching AdsManager, and the SDK then
 * drives loadAd, playAd, pauseAd and stopAd on ComponentListener. Two player listeners feed state
 * back: the ad one reports buffering, end and errors to the registered SDK callbacks, and the
 * content one detects the end of content and switches to the ad player when an ad is marked
 * playing. Shared fields such as adPlaybackState, playingAd, adCallbacks, timeline and
 * contentCompleted carry state between these paths, and abstract hooks let subclasses decide when
 * ads start and finish.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.FriendlyObstruction;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.e0;
import com.google.android.exoplayer2.f0;
import com.google.android.exoplayer2.r0;
import com.google.android.exoplayer2.source.ads.StreaksAdsMediaSource;
import com.google.android.exoplayer2.source.hls.h;
import com.google.android.exoplayer2.util.j0;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.imaad.ImaAdListener;
import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.AdPlaybackMonitor;
import jp.melrovio.streaksplayer.monitor.AdTrackingListener;
import jp.melrovio.streaksplayer.monitor.PlaybackMonitor;
import jp.melrovio.streaksplayer.util.STRAdUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * Abstract base that owns the shared ad and content state; subclasses implement the hooks called
 * from the listeners, such as prepareAdPlayback before each playAd and onAdPlaybackReady when a
 * player becomes ready.
 */
@Deprecated
public abstract class CompositeVideoPlayer implements PlayerWrapper {
    public static final String TAG = "CompositeVideoPlayer";

    @NonNull
    public final com.google.android.exoplayer2.trackselection.c trackSelector;
    @NonNull
    public final com.google.android.exoplayer2.trackselection.c adTrackSelector;

    /**
     * May be null; every use in this class checks it for null before calling it.
     */
    public final ImaAdListener adListener;

    public com.google.android.exoplayer2.source.r.a adMediaSourceFactory;
    /**
     * Set only when requestAds reports loading to a non-null adListener, and cleared by whichever
     * of onAdError or onAdsManagerLoaded runs first, so each true loading notification is matched
     * by one false notification.
     */
    public boolean adLoading = false;
    public ImaSdkSettings imaSdkSettings;
    public AdsLoader adsLoader;
    public AdsRenderingSettings adsRenderingSettings;
    public AdDisplayContainer adDisplayContainer;
    /**
     * When null, requestAds returns at once, initAdComponents leaves the SDK settings alone,
     * loadAd ignores the SDK, and onAdsManagerLoaded cannot build rendering settings and does not
     * adopt the manager.
     */
    public AdParams adParams;
    // ImaAdState: 0 = idle, 1 = playing, 2 = paused
    public int adPlaybackState;
    /**
     * Written only by adPlayerListener: true once the ad player reaches state 3, false when it
     * goes to state 1 or 4.
     */
    public boolean contentReady;

    /**
     * Stops the content-complete notifications from firing twice; onPositionDiscontinuity clears
     * it when playback moves back more than five seconds before the end.
     */
    public boolean contentCompleted = false;
    /**
     * Decided in handleTimelineChanged from the manifest type and cleared on release; isLive
     * returns it unchanged.
     */
    public boolean live = false;
    public boolean released = false;

    /**
     * Stays null until handleTimelineChanged sees reason 1; while null, getContentProgress reports
     * not ready and content-end detection is skipped.
     */
    public r0 timeline;

    /**
     * A fresh object per requestAds call, compared with the context on each loaded event so only
     * the newest request's manager is adopted.
     */
    public Object userRequestContext;

    /**
     * Extra listener added to each AdsManager adopted after it is set, and removed in
     * releaseAdsManager.
     */
    public AdEvent.AdEventListener imaAdEventListener;

    @NonNull
    public final PlayerDataSourceProvider dataSourceProvider;

    /**
     * Non-null only after onAdsManagerLoaded adopts a manager; loadAd, onAdEvent, skipAd, finishAd
     * and updateCurrentAdBreak do nothing while it is null.
     */
    @Nullable
    public AdsManager adsManager;
    /**
     * Always a DefaultImaFactory, created in the constructor.
     */
    public final com.google.android.exoplayer2.ext.ima.c.b imaFactory;

    /**
     * Created by initAdComponents; requestAds hands it to the display container, the loader and
     * the request, so initAdComponents must run first.
     */
    public ComponentListener componentListener;
    public View view;
    public Surface surface;

    public PlaybackMonitor monitor;

    /**
     * Built by updateCurrentAdBreak on the first STARTED or RESUMED event of a break and cleared
     * on CONTENT_RESUME_REQUESTED when a monitor is set.
     */
    public AdBreak currentAdBreak;

    /**
     * Set by requestAds from the period index and passed with every forwarded event in onAdEvent.
     */
    public STRAd.STRAdRoll currentRoll = null;

    public STRAd currentAd;

    /**
     * Recorded by playAd only when it starts from the idle state; the ad player listener reports
     * buffering, end and errors for this ad, and release clears it.
     */
    @Nullable
    public AdMediaInfo currentAdMediaInfo;

    @NonNull
    public final com.google.android.exoplayer2.n contentPlayer;
    public final com.google.android.exoplayer2.n adPlayer;

    @NonNull
    public final Context context;

    /**
     * Handler bound to the Looper that contentPlayer.t() returns, so it runs on that player's
     * thread rather than the main thread.
     */
    public final Handler playerHandler;
    /**
     * release removes any pending post of it from mainHandler.
     */
    public final ProgressRunnable progressRunnable;
    public final Handler mainHandler;

    /**
     * Chooses between adPlayer and contentPlayer in getCurrentPlayer; only switchPlayer changes
     * it.
     */
    public boolean playingAd;

    /**
     * Callbacks the SDK registers through addCallback; player events walk the list by index and
     * call each one in order.
     */
    public final ArrayList<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<>(1);

    /**
     * Scratch objects reused by every timeline lookup, so their fields reflect only the most
     * recent call.
     */
    public final r0.b period = new r0.b();
    public final r0.d window = new r0.d();

    /**
     * Zero means the stream gave no start time, and getCurrentPositionAsUTC then returns 0.
     */
    public long startTimeUtcMs = 0L;

    public long contentDurationMs;

    /**
     * The playlist produced by the last successful start-time update, passed as the previous
     * playlist the next time the timeline changes.
     */
    public com.google.android.exoplayer2.source.hls.playlist.e hlsPlaylist = null;

    /**
     * Keeps the last value given to setPlayWhenReady; getPlayWhenReady asks the current player
     * instead of reading this.
     */
    public boolean playWhenReady = false;


    /**
     * Stores the dependencies, registers both player listeners and builds the handlers; the ad
     * components are built later by initAdComponents.
     */
    public CompositeVideoPlayer(@NonNull Context context
            , @NonNull com.google.android.exoplayer2.n contentPlayer
            , @NonNull com.google.android.exoplayer2.trackselection.c trackSelector
            , com.google.android.exoplayer2.n adPlayer
            , @NonNull com.google.android.exoplayer2.trackselection.c adTrackSelector
            , @NonNull PlayerDataSourceProvider dataSourceProvider
            , View playerView
            , Surface surface
            , ImaAdListener adListener
            , PlaybackMonitor monitor
            , ImaSdkSettings imaSdkSettings) {

        // Each required dependency goes through util.a.a before being stored, adPlayer included
        // though it is not marked @NonNull.
        com.google.android.exoplayer2.util.a.a(context);
        com.google.android.exoplayer2.util.a.a(contentPlayer);
        com.google.android.exoplayer2.util.a.a(trackSelector);
        com.google.android.exoplayer2.util.a.a(dataSourceProvider);
        com.google.android.exoplayer2.util.a.a(adPlayer);
        com.google.android.exoplayer2.util.a.a(adTrackSelector);

        this.context = context;
        this.contentPlayer = contentPlayer;
        this.trackSelector = trackSelector;
        this.adPlayer = adPlayer;
        this.adTrackSelector = adTrackSelector;
        this.dataSourceProvider = dataSourceProvider;

        this.view = playerView;
        this.surface = surface;

        this.adListener = adListener;
        this.imaSdkSettings = imaSdkSettings;

        this.monitor = monitor;

        // The factory is fixed here; every SDK object is created through it.
        this.imaFactory = new DefaultImaFactory();

        // unset duration
        this.contentDurationMs = -9223372036854775807L;

        // The same listener objects are passed to a in release, so they must stay the final fields
        // declared below.
        contentPlayer.b(this.contentPlayerListener);
        adPlayer.b(this.adPlayerListener);

        mainHandler = new Handler(Looper.getMainLooper());
        progressRunnable = new ProgressRunnable(this);
        playerHandler = new Handler(contentPlayer.t());
    }

    public abstract int isPreRollFinished();

    public abstract int isPostRollFinished();

    public long getAdDuration() {
        return this.adPlayer.getDuration();
    }

    public long getAdCurrentPosition() {
        return this.adPlayer.getCurrentPosition();
    }

    /**
     * Pairs a list with a cursor index that starts at -1, so a new instance counts as empty until
     * both are set.
     */
    public static class AdIndexes<T> {
        public static final String TAG = "AdIndexes";

        public int index = -1;
        public List<T> list = null;


        /**
         * Returns null for a null or empty list or an index outside it; with three items, index 3
         * or -1 gives null.
         */
        public final T getItem(int index) {
            if(this.list != null && !this.list.isEmpty() && index >= 0 && this.list.size() > index) {
                return this.list.get(index);
            }
            return null;
        }


        /**
         * Resets to the same state as a new instance.
         */
        public void clear() {
            this.list = null;
            this.index = -1;
        }


        /**
         * @return リストが空、または現在のindexが有効な要素を指していない場合 {@code true}
         */
        public final boolean isEmpty() {
            // A list of two with index still -1 reports empty, and so does index 2, because both
            // are outside the list.
            if(this.list == null || this.list.isEmpty()) {
                return true;
            }
            if(this.index < 0
                    || this.list.size() <= this.index
                    ) {
                return true;
            }
            return false;
        }
    }


    /**
     * Reset to null on release.
     */
    @Nullable
    public StreaksAdsMediaSource.AdLoadException adLoadException;

    /**
     * Releases both players and detaches their listeners first, then resets the ad state and tears
     * down the manager, the loader and the display container in that order.
     */
    @Override
    public void release() {
        contentPlayer.release();
        contentPlayer.a(this.contentPlayerListener);

        adPlayer.release();
        adPlayer.a(this.adPlayerListener);

        this.adPlaybackState = 0;
        this.released = true;

        // Drops any pending progress update so it does not run after the players are released.
        this.mainHandler.removeCallbacks(this.progressRunnable);
        // The manager is destroyed before its loader is released.
        this.releaseAdsManager();
        this.releaseAdsLoader();
        if (this.adDisplayContainer != null) {
            // Friendly obstructions are unregistered before the container reference is dropped,
            // and the next requestAds builds a new container.
            this.adDisplayContainer.unregisterAllFriendlyObstructions();
            this.adDisplayContainer = null;
        }
        this.currentAdMediaInfo = null;

        this.adPlaybackState = 0;
        this.adLoadException = null;
        this.view = null;

        this.startTimeUtcMs = 0;
        this.hlsPlaylist = null;

        this.monitor = null;
        this.live = false;
    }

    @Override
    public void seekTo(long position) {
        // Delegates to the PlayerWrapper default seek.
        PlayerWrapper.super.seekTo(position);
    }

    // Internal methods.

    public final void releaseAdsManager() {
        if (this.adsManager == null) {
            return;
        }
        this.adsManager.removeAdErrorListener(this.componentListener);
        this.adsManager.removeAdEventListener(this.componentListener);
        if (this.imaAdEventListener != null) {
            this.adsManager.removeAdEventListener(this.imaAdEventListener);
        }
        this.adsManager.destroy();
        this.adsManager = null;
    }

    /**
     * Must run before requestAds; SDK settings are touched only when adParams is set, and
     * adParams.language overrides the language the factory picks.
     */
    public final void initAdComponents() {
        if (this.adParams != null) {
            if (this.imaSdkSettings == null) {
                this.imaSdkSettings = this.imaFactory.createImaSdkSettings();
            }
            if (this.adParams.language != null) {
                this.imaSdkSettings.setLanguage(this.adParams.language);
            }
            // Reports the player type and version to the SDK on each call.
            this.imaSdkSettings.setPlayerType("google/exo.ext.ima");
            this.imaSdkSettings.setPlayerVersion("2.18.6");
        }
        // The factory built here is used by loadAd to create the ad media source and by
        // onAdsManagerLoaded to list supported MIME types.
        this.adMediaSourceFactory = this.dataSourceProvider.createAdMediaSourceFactory();
        this.componentListener = new ComponentListener();
    }

    /**
     * Builds the loader and display container on first use and reuses them on later calls; each
     * call sets a new request context so managers from older requests are destroyed on arrival.
     */
    public final void requestAds(@STRCSAIAd.AD_OFFSET_TYPE int periodIndex, @NonNull String adTagUri) {
        if(this.adParams == null) {
            return;
        }
        if (this.adsLoader == null) {
            // With an ad view provider the container draws into its view group; without one an
            // audio-only container is created.
            if (this.adDisplayContainer == null) {
                if (this.adParams.adViewProvider != null) {
                    this.adDisplayContainer =
                            this.imaFactory.createAdDisplayContainer(this.adParams.adViewProvider.getAdViewGroup(), this.componentListener);
                } else {
                    this.adDisplayContainer =
                            this.imaFactory.createAudioAdDisplayContainer(this.context, this.componentListener);
                }
                if (this.adParams.companionAdSlots != null) {
                    this.adDisplayContainer.setCompanionSlots(this.adParams.getCompanionAdSlots());
                }
            }

            this.adsLoader = this.imaFactory.createAdsLoader(this.context.getApplicationContext(), this.imaSdkSettings, this.adDisplayContainer);
            this.adsLoader.addAdErrorListener(this.componentListener);
            this.adsLoader.addAdsLoadedListener(this.componentListener);
        }

        AdsRequest request = this.imaFactory.createAdsRequest();
        request.setAdTagUrl(adTagUri);

        // 0: プリロール, -1: ポストロール, それ以外: ミッドロール
        if(periodIndex == 0) {
            this.currentRoll = STRAd.STRAdRoll.PRE_ROLL;

            if(this.adParams.preRollVastLoadTimeout > 0) {
                request.setVastLoadTimeout(this.adParams.preRollVastLoadTimeout);
            }
        } else if(periodIndex == -1) {
            this.currentRoll = STRAd.STRAdRoll.POST_ROLL;

            if(this.adParams.postRollVastLoadTimeout > 0) {
                request.setVastLoadTimeout(this.adParams.postRollVastLoadTimeout);
            }
        } else {
            this.currentRoll = STRAd.STRAdRoll.MID_ROLL;

            if(this.adParams.midRollVastLoadTimeout > 0) {
                request.setVastLoadTimeout(this.adParams.midRollVastLoadTimeout);
            }
        }

        // Set request user context so that ads loaded for a stale request can be ignored.
        this.userRequestContext = new Object();
        request.setUserRequestContext(this.userRequestContext);

        // The SDK reads content progress through getContentProgress on this listener.
        request.setContentProgressProvider(this.componentListener);

        this.adsLoader.requestAds(request);
        // The loading notification goes out only with a listener present, and adLoading makes sure
        // the false notification is sent once.
        if (this.adListener != null) {
            this.adLoading = true;
            this.adListener.onAdLoadingChanged(true, 1);
        }
    }

    public abstract Pair<long[], boolean[]> getAdPlayingStatus();

    public abstract long[][] getAdPositions();

    /*******
     * IMSDKからのCallbackの変換
     ***/

    public abstract void handleAdError(AdErrorEvent adErrorEvent);

    /**
     * Called at the end of onAdEvent for every event type, after monitor reporting and before the
     * event is forwarded to adListener.
     */
    public abstract void handleAdEvent(AdEvent adEvent);

    public abstract void onAdBreakEnd();

    /**
     * Called when the content player ends within one second of its duration, after each SDK
     * callback's onContentComplete.
     */
    public abstract void onContentCompleted();

    /**
     * Called first in every playAd, before adPlaybackState changes.
     */
    public abstract void prepareAdPlayback();

    /**
     * Called with true when the ad player becomes ready with playWhenReady, and with false when
     * the content player does so while no ad is playing.
     */
    public abstract void onAdPlaybackReady(boolean autoPlay);

    @Override
    public boolean isPlaying() {
        // Follows whichever player is current, while the position and duration getters below
        // always read the content player.
        return this.getCurrentPlayer().isPlaying();
    }

    @Override
    public long getContentPosition() {
        // Reads the content player even during an ad; getAdCurrentPosition gives the ad position.
        return contentPlayer.getContentPosition();
    }

    @Override
    public long getDuration() {
        return contentPlayer.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return contentPlayer.getCurrentPosition();
    }

    @Override
    public long getCurrentPositionAsUTC() {
        // ストリームのプレイリストに日時情報が含まれていない場合は 0 をリターン
        long utcTimeMs = 0;
        // With startTimeUtcMs 5_000_000 and content position 12_000 the result is 5_012_000; with
        // startTimeUtcMs 0 the result stays 0.
        if(startTimeUtcMs > 0) {
            long position = this.contentPlayer.getContentPosition();
            utcTimeMs = startTimeUtcMs + position;
        }

        return utcTimeMs;
    }

    @Override
    public boolean getPlayWhenReady() {
        // Reports the current player, not the stored playWhenReady field.
        return getCurrentPlayer().getPlayWhenReady();
    }

    @Override
    public boolean isLive() {
        return live;
    }


    @Override
    public float getRate() {
        return this.contentPlayer.b().a_4;
    }

    @Override
    public void setRate(float rate) {
        // Rate and pitch are read from one object and written back together as a new e0, so
        // changing one keeps the other; setPitch does the same in reverse.
        float pitch = this.contentPlayer.b().b;

        this.contentPlayer.a(new e0(rate, pitch));
    }

    public long getWindowDurationMs(r0 timeline) {
        // Returns -1 when the timeline is null or c() reports true; otherwise converts field d of
        // entry 0 through j0.c, using the shared period scratch object.
        if(timeline != null && !timeline.c()) {
            return j0.c(timeline.a(0, this.period).d);
        }
        return -1L;
    }

    @Override
    public float getPitch() {
        return this.contentPlayer.b().b;
    }

    @Override
    public void setPitch(float pitch) {
        final float rate = this.contentPlayer.b().a_4;

        this.contentPlayer.a(new e0(rate, pitch));
    }

    @Override
    public void prepare() {
        // Prepares only the content player; the ad player is prepared in loadAd.
        this.contentPlayer.prepare();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Applies to the current player only; switchPlayer decides the other player's value.
        this.getCurrentPlayer().setPlayWhenReady(playWhenReady);
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void seekToDefaultPosition() {
        this.contentPlayer.seekToDefaultPosition();
    }


    /**
     * @return 現在再生中のビデオのTrack(解像度情報，帯域等の情報)を返します。
     */
    @Override
    public STRTrackGroupArray getCurrentTrackGroupArray() {
        return STRUtil.convertTracks(this.contentPlayer.h());
    }


    /**
     *
     * @param utcMs UTCタイムスタンプ
     * @return UNIX Timeスタンプの経過ミリ秒時刻が存在しないor再生できない場合 {@code false}
     */
    @Override
    public boolean seekToUtc(long utcMs) {
        // A negative position or one past the player's duration returns false without seeking;
        // with duration 60_000, position 60_000 seeks and 60_001 does not.
        final long position = convertUtcToPosition(utcMs, this.timeline, this.window);

        if(position >= 0) {
            if(this.getVideoPlayer().getDuration() >= position) {
                this.seekTo(position);
            } else {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean isPlayingAd() {
        // Reflects the last switchPlayer call, not the IMA state in adPlaybackState.
        return this.playingAd;
    }

    /**
     * @return プレイバック中のプレイヤーを取得
     */
    @NonNull
    public com.google.android.exoplayer2.n getCurrentPlayer() {
        return playingAd ? adPlayer : contentPlayer;
    }

    @Override
    public void setVolume(float volume) {
        // Both players get the same volume, so switching between them keeps the level.
        contentPlayer.setVolume(volume);
        adPlayer.setVolume(volume);
    }

    /**
     * Only managers adopted after this call get the listener; it is added in onAdsManagerLoaded.
     */
    public void setImaAdEventListener(AdEvent.AdEventListener adEventListener) {
        this.imaAdEventListener = adEventListener;
    }

    public void skipAd() {
        if (this.adsManager != null) {
            this.adsManager.skip();
        }
    }

    /**
     * Jumps the ad player to the end of the current ad; does nothing without a manager, without a
     * current ad or when the ad player is not current.
     */
    public void finishAd() {
        if(this.adsManager == null) {
            return;
        }
        Ad ad = this.adsManager.getCurrentAd();

        if(ad == null) {
            return;
        }

        if(isPlayingAd()) {
            // The SDK gives the duration in seconds; the cast drops the fraction before scaling to
            // milliseconds, so 15.7 s becomes a seek to 15_000.
            long duration = (long)ad.getDuration();
            getAdPlayer().seekTo(duration * 1000);
        }
    }

    @Override
    public void setMediaSource(com.google.android.exoplayer2.source.r mediaSource, Long startPosition) {
        // A zero or positive start position is passed along and a negative one uses the overload
        // without a position; a null Long throws NullPointerException on unboxing.
        if(0 <= startPosition) {
            contentPlayer.a(mediaSource, startPosition);
        } else {
            contentPlayer.a(mediaSource);
        }
    }

    public final boolean isPlaybackActive() {
        f0 playerInner = this.contentPlayer;

        final boolean isPlayer = playerInner.getPlayWhenReady();
        final int state = playerInner.getPlaybackState();

        // 2: バッファリング中, 3: 再生準備完了
        return isPlayer && (state == 2 || state == 3);
    }

    @Override
    public com.google.android.exoplayer2.trackselection.c getTrackSelector() {
        return trackSelector;
    }

    public com.google.android.exoplayer2.trackselection.c getAdTrackSelector() {
        return adTrackSelector;
    }

    @Override
    public int getRendererType(int trackIndex) {
        return contentPlayer.getRendererType(trackIndex);
    }

    /**
     * Mirrors releaseAdsManager: listeners are removed before release and the field is cleared so
     * requestAds builds a new loader.
     */
    public final void releaseAdsLoader() {
        if (this.adsLoader == null) {
            return;
        }
        this.adsLoader.removeAdsLoadedListener(this.componentListener);
        this.adsLoader.removeAdErrorListener(this.componentListener);
        this.adsLoader.release();
        this.adsLoader = null;
    }

    public com.google.android.exoplayer2.n getAdPlayer() {
        return this.adPlayer;
    }

    @Override
    @NonNull
    public com.google.android.exoplayer2.n getVideoPlayer() {
        return this.contentPlayer;
    }

    /**
     * Handles only reason 1; other reasons leave live, the start time, the timeline and the
     * duration unchanged. It first decides live from the manifest type, then derives the UTC start
     * time, then stores the timeline and its duration.
     */
    public void handleTimelineChanged(r0 timeline, int reason) {
        if(reason == 1) {
            // ライブ判定
            if (timeline != null && !timeline.c()) {
                // Fills the shared window object for the index contentPlayer.m() returns, so the
                // checks below read that window's field d.
                timeline.a(this.contentPlayer.m(), this.window);

                // When the window has no d value, live keeps its previous value.
                if(this.window.d != null) {
                    if(this.window.d instanceof h) {
                        // HLS

                        h manifest = (h)this.window.d;
                        // For an h manifest, live unless its field c is null or c.o is set.
                        this.live = !(manifest.c == null || manifest.c.o);
                    } else if(this.window.d instanceof com.google.android.exoplayer2.source.dash.manifest.c) {
                        // MPD

                        com.google.android.exoplayer2.source.dash.manifest.c manifest =
                                (com.google.android.exoplayer2.source.dash.manifest.c)this.window.d;
                        // For a dash c manifest, live unless its field d is false or its field e
                        // holds the same unset value used for contentDurationMs.
                        this.live = !(manifest.d == false || manifest.e == -9223372036854775807L);
                    } else {
                        // Unknown

                        this.live = this.contentPlayer.x();
                    }
                }
            } else {
                // A null or empty timeline always means not live.
                this.live = false;
            }

            StringBuilder sb = new StringBuilder();
            // This local shadows the field and stays 0 unless a branch below sets it, so an
            // unknown start time gives 0 to j0.c.
            long startTimeUtcMs = 0;
            if (timeline != null && !timeline.c()) {
                timeline.a(this.contentPlayer.m(), this.window);

                if (this.window.d instanceof h) {

                    // HLS

                    h manifest = (h) this.window.d;
                    // With no earlier playlist and a new playlist whose p flag is false, no start
                    // time is derived and it stays 0.
                    if(this.hlsPlaylist == null && manifest.c != null && manifest.c.p == false) {
                        sb.append("新Playlistが日付タグを持たないため差し替え不可");
                    }else {
                        long preStartTimeUtcMs = 0;
                        if(manifest.c != null) {
                            sb.append("【新playlist】日付タグを持つか:");
                            sb.append(manifest.c.p);
                            sb.append(", 連番:");
                            sb.append(manifest.c.k);
                            sb.append(", 開始時刻:");
                            sb.append(manifest.c.h);
                            if(this.hlsPlaylist != null) {
                                sb.append("【古playlist】日付タグを持つか:");
                                sb.append(manifest.c.p);
                                sb.append(", 連番:");
                                sb.append(this.hlsPlaylist.k);
                                sb.append(", 開始時刻:");
                                sb.append(this.hlsPlaylist.h);
                            }

                            preStartTimeUtcMs = manifest.c.h;
                        }
                        // The start time is derived from the previous stored playlist and the new
                        // one; hlsPlaylist is null on the first call after release.
                        startTimeUtcMs = PlayerWrapper.getStartTimeUsFromHLSPlaylist(this.hlsPlaylist, manifest.c);

                        if(sb.length() != 0) {
                            sb.append(", ");
                        }
                        sb.append("計算された時刻:");
                        sb.append(startTimeUtcMs);
                        if(0 < preStartTimeUtcMs) {
                            sb.append(" 差分:");
                            sb.append(preStartTimeUtcMs - startTimeUtcMs);
                        }

                        // Only a positive start time replaces hlsPlaylist, with the result of c.a
                        // built from that time and c.j, and the next update compares against it.
                        if(0 < startTimeUtcMs) {
                            // playlistの差し替え

                            this.hlsPlaylist = manifest.c.a(startTimeUtcMs, manifest.c.j);
                        }
                    }
                } else if (this.window.d instanceof com.google.android.exoplayer2.source.dash.manifest.c) {

                    // MPEG-DASH

                    com.google.android.exoplayer2.source.dash.manifest.c manifest =
                            (com.google.android.exoplayer2.source.dash.manifest.c) this.window.d;
                    // Field n of the manifest is used first and window field f replaces it when n
                    // is negative; e.g. n -1 and f 2_000 give 2_000, then 2_000_000 after the
                    // scaling below.
                    startTimeUtcMs = manifest.n;
                    sb.append("SupplementalPropertyの値セット:");
                    sb.append(startTimeUtcMs);
                    if(startTimeUtcMs < 0) {
                        startTimeUtcMs = this.window.f;
                        if(sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append("window.windowStartTimeMs").append("セット:").append(startTimeUtcMs);
                    }
                    if(0 <= startTimeUtcMs) {
                        startTimeUtcMs *= 1000; // ミリ秒 → マイクロ秒
                    }
                } else {
                    // Other manifest types leave the start time at 0.
                    sb.append("想定外のManifest型 ").append(this.window.d);
                }
            }
            this.startTimeUtcMs = j0.c(startTimeUtcMs);

            // The timeline and its duration are stored only for reason 1, together with the start
            // time above.
            this.timeline = timeline;
            contentDurationMs = this.getWindowDurationMs(timeline);
        }
    }

    /**
     * Turns content player state changes into content-complete notifications and ad readiness
     * calls; both event methods pass through one helper.
     */
    public final f0.d contentPlayerListener = new f0.d() {

        private void handleContentState(int playbackState, boolean playWhenReady) {
            // 4: 再生終了, 3: 再生準備完了
            if (playbackState == 4) {
                // Runs once per completion and needs a timeline to compute the position.
                if(timeline != null && !contentCompleted) {
                    long position = PlayerWrapper.getContentPeriodPositionMs(contentPlayer, timeline, period);
                    // 長さや位置が不明な場合、または終端から1秒以内の場合はコンテンツ終了とみなす
                    if(0 >= contentDurationMs || 0 >= position || position + 1000 >= contentDurationMs) {
                        // With duration 60_000, position 59_200 counts as complete since 60_200 >=
                        // 60_000, while position 58_000 does not and the flag stays false.
                        for (int index = 0; index < adCallbacks.size(); index++) {
                            adCallbacks.get(index).onContentComplete();
                        }
                        // The SDK callbacks are told before the subclass hook, and the flag is set
                        // after both.
                        onContentCompleted();
                        contentCompleted = true;
                    }
                }
                // An ad the SDK already marked as playing takes over with autoplay once content
                // ends.
                if(adPlaybackState == 1) {
                    CompositeVideoPlayer.this.switchPlayer(true,true);
                }
            } else if (playbackState == 3 && !CompositeVideoPlayer.this.isPlayingAd() && playWhenReady) {
                onAdPlaybackReady(false);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Each event gives only one value, so the other is read from the player before calling
            // the shared helper.
            this.handleContentState(contentPlayer.getPlaybackState(), playWhenReady);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            this.handleContentState(playbackState, contentPlayer.getPlayWhenReady());
        }

        @Override
        public void onPositionDiscontinuity(f0.e oldPosition, f0.e newPosition, int reason) {
            if(timeline != null) {
                long position = PlayerWrapper.getContentPeriodPositionMs(contentPlayer, timeline, period);
                // Re-arms completion only when the new position is more than five seconds before
                // the end; with duration 60_000, position 50_000 re-arms and 56_000 does not.
                if(contentCompleted && position + 5000 < contentDurationMs) {
                    contentCompleted = false;
                }
            }
        }

        @Override
        public void onTimelineChanged(r0 timeline, int reason) {
            handleTimelineChanged(timeline, reason);
        }
    };

    /**
     * Turns ad player state changes into SDK callbacks, readiness calls and paired loading
     * notifications.
     */
    public final f0.d adPlayerListener = new f0.d() {
        // Makes sure each buffering stretch gives exactly one true and one false loading
        // notification.
        private boolean loadingReported = false;

        private void handleAdState(int playbackState, boolean playWhenReady) {
            // 1: アイドル, 2: バッファリング中, 3: 再生準備完了, 4: 再生終了
            if (playbackState == 3) {
                CompositeVideoPlayer.this.contentReady = true;
                // Readiness alone sets contentReady; the subclass hook runs only when the ad
                // player also wants to play.
                if (playWhenReady) {
                    CompositeVideoPlayer.this.onAdPlaybackReady(true);
                }
            } else if (playbackState == 1 || playbackState == 4) {
                CompositeVideoPlayer.this.contentReady = false;
            }
            AdMediaInfo info = currentAdMediaInfo;
            // SDK callbacks need the current AdMediaInfo, so nothing is reported before the first
            // playAd.
            if (info != null) {
                ArrayList<VideoAdPlayer.VideoAdPlayerCallback> videoAdPlayerCallbacks =
                        CompositeVideoPlayer.this.adCallbacks;
                if (playbackState == 2) {
                    for (int i = 0; i < videoAdPlayerCallbacks.size(); i++) {
                        videoAdPlayerCallbacks.get(i).onBuffering(info);
                    }
                } else if (playbackState == 4) {
                    for (int i = 0; i < videoAdPlayerCallbacks.size(); i++) {
                        videoAdPlayerCallbacks.get(i).onEnded(info);
                    }
                }
            }

            ImaAdListener listener = CompositeVideoPlayer.this.adListener;
            if (playbackState == 2) {
                // States 2, 2, 3 give one true at the first 2 and one false at the 3; the repeated
                // 2 adds nothing.
                if (!loadingReported) {
                    loadingReported = true;
                    if (listener != null) {
                        listener.onAdLoadingChanged(true, 2);
                    }
                }
            } else {
                if (loadingReported) {
                    if (listener != null) {
                        listener.onAdLoadingChanged(false, 2);
                    }
                }
                loadingReported = false;
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            this.handleAdState(adPlayer.getPlaybackState(), playWhenReady);
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            this.handleAdState(playbackState, adPlayer.getPlayWhenReady());
        }

        // Player errors reach the SDK as onError for the current ad only when one is recorded.
        @Override
        public void onPlayerError(StreaksPlaybackException error) {
            AdMediaInfo adMediaInfo = currentAdMediaInfo;
            if (adMediaInfo != null) {
                for (int i = 0; i < CompositeVideoPlayer.this.adCallbacks.size(); i++) {
                    CompositeVideoPlayer.this.adCallbacks.get(i).onError(adMediaInfo);
                }
            }
        }

        @Override
        public void onPositionDiscontinuity(f0.e oldPosition, f0.e newPosition, int reason) {
            // Do nothing.
        }

        @Override
        public void onTimelineChanged(r0 timeline, int reason) {
            // Do nothing.
        }
    };


    /**
     * One object acts as the SDK's video player, content progress source and error, load and event
     * listener, so the SDK talks to this class through a single instance.
     */
    public final class ComponentListener implements VideoAdPlayer, ContentProgressProvider, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener {

        @Override
        public void addCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            CompositeVideoPlayer.this.adCallbacks.add(videoAdPlayerCallback);
        }

        @Override
        public VideoProgressUpdate getAdProgress() {
            // While the ad duration is the unset value the SDK is told the time is not ready.
            long adDuration = adPlayer.getDuration();
            return adDuration == -9223372036854775807L
                    ? VideoProgressUpdate.VIDEO_TIME_NOT_READY
                    : new VideoProgressUpdate(adPlayer.getCurrentPosition(), adDuration);
        }

        @Override
        public VideoProgressUpdate getContentProgress() {
            if (timeline == null
            ) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            long position = PlayerWrapper.getContentPeriodPositionMs(contentPlayer, timeline, period);

            // An unset content duration is reported as -1; the position comes from the content
            // period, not the window.
            return new VideoProgressUpdate(
                    position, contentDurationMs == -9223372036854775807L ? -1 : contentDurationMs);
        }

        @Override
        public int getVolume() {
            // Reads the content player even during an ad, on a 0 to 100 scale when a(22) is true;
            // otherwise 100 or 0 depending on h().a(1).
            f0 playerNow = CompositeVideoPlayer.this.contentPlayer;

            if(playerNow == null) {
                return 0;
            }
            boolean isPlayerEnabled = false;

            if(playerNow.a(22)) {
                isPlayerEnabled = true;
            }

            if(isPlayerEnabled) {
                return (int)(100.0F * playerNow.getVolume());
            } else {
                if(playerNow.h().a(1)) {
                    return 100;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
            // Ignored without an adopted manager or ad params; the media is only set and prepared
            // here, and playback starts through playAd and the subclass hooks.
            if(adsManager == null || adParams == null) {
                return;
            }
            Uri uri = Uri.parse(adMediaInfo.getUrl());
            com.google.android.exoplayer2.source.r source =
                    adMediaSourceFactory.createMediaSource(com.google.android.exoplayer2.v.a(uri));

            adPlayer.a(source);
            adPlayer.prepare();
        }

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            ImaAdListener adListener = CompositeVideoPlayer.this.adListener;
            // The loading-ended notification is sent before the subclass handles the error, and
            // only if loading was reported.
            if (adListener != null && CompositeVideoPlayer.this.adLoading) {
                CompositeVideoPlayer.this.adLoading = false;
                adListener.onAdLoadingChanged(false, 1);
            }

            CompositeVideoPlayer.this.handleAdError(adErrorEvent);
        }

        @Override
        public void onAdEvent(AdEvent adEvent) {
            // Events from a destroyed manager are dropped once releaseAdsManager clears the field.
            if(adsManager == null) {
                return;
            }
            switch (adEvent.getType()) {
                case STARTED:
                case RESUMED:
                    // The break is built only once per break, so later STARTED or RESUMED events
                    // reuse it and do not send onBreakStart again.
                    if(currentAdBreak == null) {
                        updateCurrentAdBreak();

                        if(monitor != null) {
                            if(currentAdBreak != null) {
                                String breakId = currentAdBreak.breakId;
                                // The offset is reported as "-2" when the break has no time
                                // offset.
                                String breakTime = "-2";
                                if(currentAdBreak.timeOffset != null) {
                                    breakTime = String.valueOf(currentAdBreak.timeOffset.getFloatOffset());
                                }
                                String type = currentAdBreak.brakeTypeStr;
                                ((AdPlaybackMonitor)monitor).onBreakStart(breakId, breakTime, type);
                            }
                        }
                    }
                    if(monitor != null && adsManager != null) {
                        if(currentAdBreak == null) {
                            break;
                        }

                        // Offset 0 or missing maps to PRE_ROLL, -1 to POST_ROLL and anything else,
                        // such as 30.0, to MID_ROLL.
                        float offset = currentAdBreak.timeOffset == null ? 0 : currentAdBreak.timeOffset.getFloatOffset();
                        STRAd.STRAdRoll periodIndex = offset == 0 ? STRAd.STRAdRoll.PRE_ROLL : offset == -1 ? STRAd.STRAdRoll.POST_ROLL : STRAd.STRAdRoll.MID_ROLL;
                        STRAd strAd = STRAdUtil.createSTRAdFromImaAd(adsManager.getCurrentAd(), periodIndex);

                        // currentAd is replaced even when conversion gives null, and only a
                        // non-null ad reaches the tracking listener.
                        currentAd = strAd;

                        if (strAd == null) {
                            break;
                        }
                        AdTrackingListener listener = ((AdPlaybackMonitor)monitor).trackingListener;
                        if(listener == null) {
                            break;
                        }
                        listener.onAdStart(strAd);
                    }
                    break;
                case COMPLETED:
                case PAUSED:
                    // COMPLETED and PAUSED both report onAdEnd, so a paused ad is tracked as ended
                    // and a resume starts it again.
                    if(monitor != null && adsManager != null) {
                        if(currentAdBreak == null) {
                            break;
                        }
                        float offset = currentAdBreak.timeOffset == null ? 0 : currentAdBreak.timeOffset.getFloatOffset();
                        STRAd.STRAdRoll periodIndex = offset == 0 ? STRAd.STRAdRoll.PRE_ROLL : offset == -1 ? STRAd.STRAdRoll.POST_ROLL : STRAd.STRAdRoll.MID_ROLL;
                        STRAd strAd = STRAdUtil.createSTRAdFromImaAd(adsManager.getCurrentAd(), periodIndex);

                        currentAd = strAd;

                        if (strAd == null) {
                            break;
                        }
                        AdTrackingListener listener = ((AdPlaybackMonitor)monitor).trackingListener;
                        if(listener == null) {
                            break;
                        }
                        listener.onAdEnd(strAd);
                    }
                    break;
                case CONTENT_RESUME_REQUESTED:
                    if (monitor != null) {
                        if(currentAdBreak == null) {
                            break;
                        }

                        String first = currentAdBreak.breakId;
                        String breakTime = "-2";
                        if(currentAdBreak.timeOffset != null) {
                            breakTime = String.valueOf(currentAdBreak.timeOffset.getFloatOffset());
                        }
                        String type = currentAdBreak.brakeTypeStr;
                        ((AdPlaybackMonitor)monitor).onBreakEnd(first, breakTime, type);

                        // Clearing the break lets the next STARTED event build a new one; with no
                        // monitor it is kept.
                        currentAdBreak = null;
                        currentAd = null;
                    }
                    break;

                default:
                    break;
            }
            // Runs for every event type, including those the switch ignores.
            handleAdEvent(adEvent);


            ImaAdListener adListener = CompositeVideoPlayer.this.adListener;
            if(adListener == null) {
                return;
            }

            AdParams adParams = CompositeVideoPlayer.this.adParams;
            if(adParams == null) {
                return;
            }

            // Converted events reach adListener only when ad events are enabled in adParams.
            if(adParams.adEventEnabled == false) {
                return;
            }

            adListener.onAdEvent(STRAdUtil.convertImaAd(adEvent, currentRoll));
        }

        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();

            // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
            // events for ad playback and errors.

            if (!j0.a(userRequestContext, adsManagerLoadedEvent.getUserRequestContext())) {
                // The ads belong to a stale request, so ignore them.
                adsManager.destroy();
                return;
            }

            ImaAdListener adListener = CompositeVideoPlayer.this.adListener;
            if (adListener != null && adLoading) {
                // The loading-ended notification goes out before the rendering settings are built.
                adLoading = false;
                adListener.onAdLoadingChanged(false, 1);
            }

            AdsRenderingSettings localAdsRenderingSettings = adsRenderingSettings;

            // Settings are built once and cached in adsRenderingSettings for later managers; with
            // no adParams none are built and the manager is never adopted or started.
            if (localAdsRenderingSettings == null) {
                if(adParams == null) {
                    localAdsRenderingSettings = null;
                } else {
                    localAdsRenderingSettings = imaFactory.createAdsRenderingSettings();
                    localAdsRenderingSettings.setMimeTypes(getSupportedContentTypes(adMediaSourceFactory.getSupportedTypes()));


                    // The load timeout is applied only when positive and the bitrate only when not
                    // -1, so those values leave the SDK defaults.
                    if(adParams.mediaLoadTimeout > 0) {
                        localAdsRenderingSettings.setLoadVideoTimeout(adParams.mediaLoadTimeout);
                    }
                    if(adParams.bitrateKbps != -1) {
                        localAdsRenderingSettings.setBitrateKbps(adParams.bitrateKbps);
                    }
                    localAdsRenderingSettings.setFocusSkipButtonWhenAvailable(adParams.focusSkipButtonWhenAvailable);


                    if(adParams.uiElements != null) {
                        localAdsRenderingSettings.setUiElements(adParams.uiElements);
                    }
                }
            }
            adsRenderingSettings = localAdsRenderingSettings;

            if(localAdsRenderingSettings == null) {
                return;
            }

            // The manager is adopted and its listeners added before init and start, so its first
            // events reach onAdEvent.
            CompositeVideoPlayer.this.adsManager = adsManager;

            adsManager.addAdErrorListener(this);
            adsManager.addAdEventListener(this);
            if (imaAdEventListener != null) {
                adsManager.addAdEventListener(imaAdEventListener);
            }

            adsManager.init(localAdsRenderingSettings);
            adsManager.start();
        }

        @Override
        public void pauseAd(AdMediaInfo adMediaInfo) {
            int playerState = CompositeVideoPlayer.this.adPlaybackState;

            // Pause is ignored when no ad is active, so a stopped ad is not moved to the paused
            // state.
            if(playerState == 0) {
                return;
            }

            CompositeVideoPlayer.this.adPlaybackState = 2;

            // Only the state and the callbacks change here; the ad player itself is not paused.
            for (int i = 0; i < CompositeVideoPlayer.this.adCallbacks.size(); i++) {
                CompositeVideoPlayer.this.adCallbacks.get(i).onPause(adMediaInfo);
            }
        }

        @Override
        public void playAd(AdMediaInfo adMediaInfo) {
            // The subclass hook runs before the state changes, so it still sees the previous
            // adPlaybackState.
            CompositeVideoPlayer.this.prepareAdPlayback();

            int playerState = CompositeVideoPlayer.this.adPlaybackState;
            ArrayList<VideoAdPlayer.VideoAdPlayerCallback> localCallbackList = CompositeVideoPlayer.this.adCallbacks;

            CompositeVideoPlayer.this.adPlaybackState = 1;

            // From idle, the ad counts as new: its media info is recorded and callbacks get
            // onPlay; from playing or paused they get onResume for the same ad.
            if (playerState == 0) {
                CompositeVideoPlayer.this.currentAdMediaInfo = adMediaInfo;
                for (int i = 0; i < localCallbackList.size(); i++) {
                    localCallbackList.get(i).onPlay(adMediaInfo);
                }
            } else {
                for (int i = 0; i < localCallbackList.size(); i++) {
                    localCallbackList.get(i).onResume(adMediaInfo);
                }
            }
        }

        @Override
        public void release() {
            // Do nothing.
        }

        @Override
        public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
            CompositeVideoPlayer.this.adCallbacks.remove(videoAdPlayerCallback);
        }

        @Override
        public void stopAd(AdMediaInfo adMediaInfo) {
            // Only resets the state, so the next playAd counts as a new ad and records its media
            // info again.
            CompositeVideoPlayer.this.adPlaybackState = 0;
        }
    }

    /**
     * Passes every call straight to ImaSdkFactory.
     */
    public static final class DefaultImaFactory implements com.google.android.exoplayer2.ext.ima.c.b {

        @Override
        public AdDisplayContainer createAdDisplayContainer(ViewGroup container, VideoAdPlayer player) {
            return ImaSdkFactory.createAdDisplayContainer(container, player);
        }

        @Override
        public AdDisplayContainer createAudioAdDisplayContainer(Context context, VideoAdPlayer player) {
            return ImaSdkFactory.createAudioAdDisplayContainer(context, player);
        }

        @Override
        public ImaSdkSettings createImaSdkSettings() {
            ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
            // The default language is the first entry j0.e() returns; initAdComponents may replace
            // it with adParams.language.
            settings.setLanguage(j0.e()[0]);
            return settings;
        }

        @Override
        public AdsRenderingSettings createAdsRenderingSettings() {
            return ImaSdkFactory.getInstance().createAdsRenderingSettings();
        }

        @Override
        public AdsRequest createAdsRequest() {
            return ImaSdkFactory.getInstance().createAdsRequest();
        }

        @Override
        public AdsLoader createAdsLoader(Context context, ImaSdkSettings imaSdkSettings, AdDisplayContainer adDisplayContainer) {
            return ImaSdkFactory.getInstance().createAdsLoader(context, imaSdkSettings, adDisplayContainer);
        }

        @Override
        public FriendlyObstruction createFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, @Nullable String reason) {
            return ImaSdkFactory.getInstance().createFriendlyObstruction(view, purpose, reason);
        }
    }

    /**
     * Builds a break with an empty id and no type from the current ad's pod; the offset is
     * floored, so 12.7 becomes 12, and a missing pod gives 0, which onAdEvent treats as pre-roll.
     */
    public void updateCurrentAdBreak() {
        if (null == this.adsManager) {
            return;
        }

        final Ad ad = this.adsManager.getCurrentAd();
        if (null == ad) {
            return;
        }

        final AdBreak adBreak = new AdBreak();
        adBreak.breakId = "";
        adBreak.breakType = AdBreak.BreakType.None;
        final AdPodInfo info = ad.getAdPodInfo();
        adBreak.timeOffset = new TimeOffset(null == info ? 0 : (int) Math.floor(info.getTimeOffset()));

        this.currentAdBreak = adBreak;
    }

    @Override
    public void setSurfaceView() {
        // Attaches the stored view and surface to whichever player is current.
        setVideoView(getCurrentPlayer(), view, surface);
    }

    @Override
    public void setSurfaceViewClear() {
        // Calls w() on both players.
        contentPlayer.w();
        adPlayer.w();
    }

    @Override
    public void updatePlayerView(View view, Surface surface) {
        // The new view and surface are stored before being attached, so later switchPlayer calls
        // use them too.
        this.view = view;
        this.surface = surface;

        setSurfaceView();
    }

    /**
     * Moves the view and surface to the chosen player only when the choice changes, but sets
     * playWhenReady on every call; switching to ads with autoplay true starts the ad player and
     * holds the content player paused.
     */
    public final void switchPlayer(boolean playAd, boolean autoPlay) {
        boolean wasPlayingAd = playingAd;
        playingAd = playAd;

        com.google.android.exoplayer2.n adPlayer = this.adPlayer;
        com.google.android.exoplayer2.n contentPlayer = this.contentPlayer;

        if (playAd) {
            if(wasPlayingAd != playAd) {
                contentPlayer.w();
                setVideoView(adPlayer, view, surface);
            }
            adPlayer.setPlayWhenReady(autoPlay);
            contentPlayer.setPlayWhenReady(false);
        } else {
            if(wasPlayingAd != playAd) {
                adPlayer.w();
                setVideoView(contentPlayer, view, surface);
            }
            adPlayer.setPlayWhenReady(false);
            contentPlayer.setPlayWhenReady(autoPlay);
        }
    }

    /**
     * Holds no members and is kept only in source, so it documents the 0, 1 and 2 values of
     * adPlaybackState without checking them.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImaAdState {}
}
