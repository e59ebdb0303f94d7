/*
 * Requests client-side ads through the IMA SDK and plays each ad's media in the supplied player,
 * acting as IMA's video ad player and content progress provider. requestAd optionally gets a
 * nonce, appending it as the givn query parameter, then loadAds lazily builds the display
 * container and ads loader and issues the request tagged with a fresh context object.
 * onAdsManagerLoaded accepts only the result matching that context, then inits and starts the
 * manager, after which IMA calls loadAd and playAd. A player listener turns playback states into
 * IMA callbacks and tracks playState, while a main-looper runnable polls every 100 ms to report ad
 * progress and fire the load timeout. release must be called to detach listeners and free the SDK
 * objects.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.FriendlyObstruction;
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import jp.melrovio.streaksplayer.ext.PlayerWrapper2;
import jp.melrovio.streaksplayer.ext.common.AdsSdkFactory;
import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.ima.ImaFactoryHolder;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider;
import jp.melrovio.streaksplayer.imaad.AdListener2;
import jp.melrovio.streaksplayer.imaad.AdsController;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAdPodInfo;
import jp.melrovio.streaksplayer.util.STRAdUtil;
import jp.melrovio.streaksplayer.widget.STRAdLayout;

public class CSAIAdsLoaderImpl implements AdsController {
    /**
     * adsloaderのstate (0: 停止, 1: 再生中, 2: 一時停止)
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface ImaAdState {
    }

    /**
     * The ImaAdState annotation above has source retention and declares no value set, so nothing
     * checks the ints it marks; playState values are kept by hand.
     */
    public static final String TAG = "CSAIAdsLoaderImpl";
    /**
     * Identity token for the latest request; replaced on every loadAds and set to null on timeout,
     * so a loaded event whose user request context differs is treated as stale and its manager
     * destroyed.
     */
    private Object requestContext;
    /**
     * Bound to the main looper, so polling, timeout handling and the posted timeout teardown all
     * run on the main thread.
     */
    private final Handler handler;
    /**
     * The polling tick; updateAdProgress reschedules it every 100 ms until progressPaused is set.
     */
    private final Runnable progressRunnable;
    /**
     * Checked at the end of each tick; true stops the rescheduling, set by stopProgressPolling and
     * cleared by startProgressPolling.
     */
    private boolean progressPaused = false;
    private ImaSdkSettings imaSdkSettings;
    private AdsLoader adsLoader;
    /**
     * Set only once a manager passes the request-context check and rendering settings exist; null
     * while no ad is active, which makes onAdEvent and loadAd ignore calls.
     */
    AdsManager adsManager;

    // ima: The container for the ad's UI.
    // 広告のView
    private AdDisplayContainer adDisplayContainer;

    // 広告再生状態のトラッキング (0: 停止, 1: 再生中, 2: 一時停止)
    @ImaAdState
    int playState;


    // 広告をタイムアウトとして扱う時間(ms)
    private long timeoutAt = Integer.MIN_VALUE;
    /**
     * Total timeout of the current request, kept only for the timeout error message; timeoutAt
     * holds the wall-clock deadline, negative meaning none pending.
     */
    private long timeoutMs = Integer.MIN_VALUE;
    /**
     * Media the player is currently playing for IMA; every callback sent from the player listener
     * and progress polling carries it, and nothing is sent while it is null.
     */
    @Nullable
    AdMediaInfo currentAdMediaInfo;
    private com.google.ads.interactivemedia.v3.api.AdsRenderingSettings adsRenderingSettings;

    /**
     * Handles interaction with the IMA SDK.
     */
    private final class ComponentListener
            implements
            VideoAdPlayer,
            ContentProgressProvider,
            AdErrorEvent.AdErrorListener,
            AdsLoader.AdsLoadedListener,
            AdEvent.AdEventListener,
            STRAdLayout.Callback {
        /**
         * Accepts the manager only for the latest request, stops the timeout and loading
         * indicator, then attaches this listener and starts the manager with cached rendering
         * settings.
         */
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
            // A late result after a timeout (requestContext null) or from an earlier request fails
            // this check and is destroyed without being used.
            if (!Util.areEqual(requestContext, adsManagerLoadedEvent.getUserRequestContext())) {
                adsManager.destroy();
                return;
            }
            resetAdTimeout();
            if (playbackListener != null && adLoading) {
                adLoading = false;
                playbackListener.onAdLoadingChanged(false, 1);
            }

            // Null only when adParams is null; in that case the manager is neither kept nor
            // started.
            com.google.ads.interactivemedia.v3.api.AdsRenderingSettings renderingSettings = getRenderingSettings();
            if (renderingSettings == null) {
                return;
            }
            CSAIAdsLoaderImpl.this.adsManager = adsManager;
            adsManager.addAdErrorListener(this);
            adsManager.addAdEventListener(this);
            adsManager.init(renderingSettings);
            adsManager.start();
        }

        /**
         * Load errors from both the ads loader and the manager arrive here; they end the timeout
         * and loading indicator before reporting the failure.
         */
        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            resetAdTimeout();
            if (playbackListener != null && adLoading) {
                adLoading = false;
                playbackListener.onAdLoadingChanged(false, 1);
            }
            if (adCallback != null) {
                adCallback.onAdFail(adErrorEvent.getError());
            }
        }

        /**
         * Events count only while a manager is held; each one is converted to an STRAd using the
         * roll kind and pod info saved by the last loadAds.
         */
        @Override
        @SuppressWarnings({"EnumSwitchStatementWhichMissesCases", "ReferenceEquality"})
        public void onAdEvent(AdEvent adEvent) {
            if (adsManager != null) {
                switch (adEvent.getType()) {
                    case CLICKED:
                        // Clicks are forwarded to the nonce loader only once the ad has started
                        // playing (playState not 0).
                        if (playState != 0 && nonceLoader != null) {
                            nonceLoader.sendAdClick();
                        }
                        break;
                    // Resetting to 0 makes the next ready-and-playing state report onPlay rather
                    // than onResume.
                    case CONTENT_PAUSE_REQUESTED:
                        playState = 0;
                        break;
                    // Halting polling also halts the timeout check, which lives in the same tick.
                    case CONTENT_RESUME_REQUESTED:
                        stopProgressPolling();
                        break;
                    default:
                        break;
                }

                STRAd ad = STRAdUtil.convertImaAd(adEvent, adRoll, podInfo);
                if (adCallback != null) {
                    adCallback.onAdEvent(ad);
                }
                // The playback listener receives events only when the ad params ask for them via
                // needAdEventCallback.
                if (playbackListener != null && adParams != null && adParams.needAdEventCallback) {
                    playbackListener.onAdEvent(ad);
                }
            }
        }

        /**
         * Touches on the ad layout reach the nonce loader only while an ad is playing or paused.
         */
        @Override
        public void onAdViewTouchEvent(MotionEvent ev) {
            if (playState != 0 && nonceLoader != null) {
                nonceLoader.sendAdTouch(ev);
            }
        }

        // VideoAdPlayer implementation.

        @Override
        public void playAd(AdMediaInfo adMediaInfo) {
            if (adCallback != null) {
                adCallback.onAdLoaded(adMediaInfo.getUrl());
            }
            if (playState == 0) {
                currentAdMediaInfo = adMediaInfo;
            }

        }

        /**
         * Replaces the player's source with the ad URL and prepares it; the pod info from IMA is
         * not used here, and nothing happens without a manager or ad params.
         */
        @Override
        public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
            if (adsManager == null || adParams == null) {
                return;
            }
            Uri adUri = Uri.parse(adMediaInfo.getUrl());
            if (player != null) {
                player.setMediaSource(mediaSourceFactory.createMediaSource(MediaItemFactory.createMediaItem(adUri)));
                player.prepare();
            }
        }

        /**
         * Marks the ad stopped so clicks and touches stop being forwarded and the next ready state
         * reports onPlay.
         */
        @Override
        public void stopAd(AdMediaInfo adMediaInfo) {
            playState = 0;
        }

        @Override
        public void pauseAd(AdMediaInfo adMediaInfo) {
        }

        /**
         * IMA registers its callbacks here; the player listener and polling loop iterate this
         * list.
         */
        @Override
        public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
            callbacks.add(videoAdPlayerCallback);
        }

        @Override
        public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
            callbacks.remove(videoAdPlayerCallback);
        }

        /**
         * Reports VIDEO_TIME_NOT_READY until the player knows the duration, otherwise position and
         * duration in milliseconds from the player.
         */
        @Override
        public VideoProgressUpdate getAdProgress() {
            long duration = player == null ? C.TIME_UNSET : player.getDuration();
            if (duration == C.TIME_UNSET) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(player.getCurrentPosition(), duration);

        }

        @NonNull
        @Override
        public VideoProgressUpdate getContentProgress() {
            // Content progress comes from the host's callback; without one, or when it returns
            // null, IMA gets VIDEO_TIME_NOT_READY.
            if (adCallback != null) {
                AdsController.ContentProgress contentProgress = adCallback.getContentProgress();
                if (contentProgress != null) {
                    return new VideoProgressUpdate(contentProgress.currentTime, contentProgress.duration);
                }
            }
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }

        @Override
        public int getVolume() {
            // Volume is 0 when no host callback is set.
            return adCallback != null ? adCallback.getVolume() : 0;
        }

        @Override
        public void release() {
        }
    }

    /**
     * Created only when ad params carry nonce params; its presence decides whether requestAd waits
     * for a nonce.
     */
    private NonceLoader nonceLoader = null;
    @Nullable
    private final ImaFactoryHolder.ImaFactory imaFactory;
    /**
     * Initial capacity 1; it may grow if IMA registers more callbacks.
     */
    final List<VideoAdPlayer.VideoAdPlayerCallback> callbacks = new ArrayList<>(1);
    private final Context context;
    private final PlayerWrapper2 player;
    final AdListener2 playbackListener;
    AdParams adParams;
    /**
     * True from construction until the first nonce attempt finishes, either way; isSetupFinished
     * reports its inverse.
     */
    private boolean setupPending;
    private final Player.Listener playerListener;
    @Nullable
    MediaSourceProvider.MediaSourceFactory mediaSourceFactory;
    ComponentListener componentListener;
    /**
     * True between issuing a request and its load, error or timeout, so onAdLoadingChanged(false)
     * is sent only once per request.
     */
    private boolean adLoading;
    private AdsController.AdsListener adCallback;
    /**
     * Follows the player state: true on READY, false on IDLE or ENDED, unchanged while buffering;
     * polling reports progress only while it is true.
     */
    boolean playerReady;
    private STRAd.STRAdRoll adRoll = null;
    private STRAdPodInfo podInfo = null;

    /**
     * context and dataSourceProvider must be non-null, since checkNotNull throws otherwise;
     * player, adParams and the listeners may be null.
     */
    public CSAIAdsLoaderImpl(Context context, PlayerWrapper2 player, @Nullable PlayerDataSourceProvider dataSourceProvider, @Nullable AdParams adParams, @Nullable final AdListener2 playbackListener,
                      @Nullable AdsController.AdsListener adCallback) {
        // Each callback reads the other half of the state from the player, so
        // handleOnPlayerStateChanged always sees current play-when-ready and playback state
        // together.
        playerListener = new AdsSdkFactory.PlayerStateListener() {
            // Local to this listener, so the loading-changed event for ad video fires once on
            // entering buffering and once on leaving it.
            private boolean buffering = false;

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
                if (CSAIAdsLoaderImpl.this.player == null) {
                    return;
                }
                int actualState = CSAIAdsLoaderImpl.this.player.getPlaybackState();
                handleOnPlayerStateChanged(playWhenReady, actualState);
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                if (CSAIAdsLoaderImpl.this.player == null) {
                    return;
                }
                boolean actualPlayWhenReady = CSAIAdsLoaderImpl.this.player.getPlayWhenReady();
                handleOnPlayerStateChanged(actualPlayWhenReady, state);
            }

            public void handleOnPlayerStateChanged(boolean playWhenReady, int state) {
                if (state == Player.STATE_READY) {
                    playerReady = true;
                } else if (state == Player.STATE_IDLE || state == Player.STATE_ENDED) {
                    playerReady = false;
                }
                AdMediaInfo mediaInfo = currentAdMediaInfo;
                if (mediaInfo != null) {
                    if (state == Player.STATE_BUFFERING) {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).onBuffering(mediaInfo);
                        }
                    } else if (state == Player.STATE_ENDED) {
                        for (int i = 0; i < callbacks.size(); i++) {
                            callbacks.get(i).onEnded(mediaInfo);
                        }
                    } else if (state == Player.STATE_READY) {
                        if (playWhenReady) {
                            int playStateOld = playState;
                            playState = 1;
                            // From playState 0 the ad counts as started and IMA gets onPlay; from
                            // 1 or 2 it gets onResume. For example 0 to ready-and-playing gives
                            // onPlay, then pause gives 2 with onPause, then ready-and-playing
                            // again gives onResume.
                            if (playStateOld == 0) {
                                for (int i = 0; i < callbacks.size(); i++) {
                                    callbacks.get(i).onPlay(mediaInfo);
                                }
                            } else {
                                for (int i = 0; i < callbacks.size(); i++) {
                                    callbacks.get(i).onResume(mediaInfo);
                                }
                            }
                        } else {
                            // Pausing is reported only after the ad has started, so a
                            // ready-but-paused player before the first play sends nothing.
                            if (playState != 0) {
                                playState = 2;
                                for (int i = 0; i < callbacks.size(); i++) {
                                    callbacks.get(i).onPause(mediaInfo);
                                }
                            }
                        }
                    }
                }
                // This part runs whether or not an ad media is current, so the loading indicator
                // tracks any buffering of the shared player.
                if (state == Player.STATE_BUFFERING) {
                    if (!buffering) {
                        buffering = true;
                        if (playbackListener != null) {
                            playbackListener.onAdLoadingChanged(true, C.TRACK_TYPE_VIDEO);
                        }
                    }
                } else {
                    if (buffering) {
                        if (playbackListener != null) {
                            playbackListener.onAdLoadingChanged(false, C.TRACK_TYPE_VIDEO);
                        }
                    }
                    buffering = false;
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException e) {
                AdMediaInfo mediaInfo = currentAdMediaInfo;
                if (mediaInfo != null) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).onError(mediaInfo);
                    }
                }
            }
        };
        Assertions.checkNotNull(context);
        Assertions.checkNotNull(dataSourceProvider);
        this.context = context;
        this.player = player;
        this.adParams = adParams;
        this.playbackListener = playbackListener;
        this.adCallback = adCallback;
        if (player != null) {
            // The listener is attached at once, so state changes of the player drive IMA callbacks
            // from this point until release removes it.
            player.addListener(playerListener);
        }
        this.imaFactory = new DefaultImaFactory();
        this.handler = new Handler(Looper.getMainLooper());
        this.progressRunnable = this::updateAdProgress;

        // Must run before loadAds creates the ads loader, which captures imaSdkSettings.
        configureSdkSettings(adParams);
        this.mediaSourceFactory = dataSourceProvider.createAdMediaSourceFactory();
        componentListener = new ComponentListener();
        // The ad layout needs componentListener, so this runs after the listener is built.
        setAdViewCallback(adParams);
        if (adParams != null && adParams.nonceParams != null) {
            setupPending = true;
            // Requests a nonce up front only to end the pending setup; either outcome reports
            // onSetupFinished and signals playback start to the nonce loader.
            getOrCreateNonceLoader(context, handler.getLooper(), adParams.palConsentSettings, adParams.nonceParams).getNonce(new NonceLoader.Callback() {
                @Override
                public void onGetNonce(String nonce) {
                    setupPending = false;
                    if (adCallback != null) {
                        adCallback.onSetupFinished();
                    }
                    if (nonceLoader != null) {
                        nonceLoader.sendPlaybackStart();
                    }
                }

                @Override
                public void onError(Exception exception) {
                    setupPending = false;
                    if (adCallback != null) {
                        adCallback.onSetupFinished();
                    }
                    if (nonceLoader != null) {
                        nonceLoader.sendPlaybackStart();
                    }
                }
            });
        }
    }

    /**
     * Only an STRAdLayout ad layout gets touch forwarding; other view providers are left alone.
     */
    private void setAdViewCallback(@Nullable AdParams adParams) {
        if (adParams != null) {
            AdViewProvider viewProvider = adParams.adLayout;
            if (viewProvider instanceof STRAdLayout) {
                STRAdLayout adLayout = (STRAdLayout) viewProvider;
                adLayout.setCallback(componentListener);
            }
        }
    }

    /**
     * Counterpart of setAdViewCallback, called on release so the layout no longer calls into this
     * instance.
     */
    private void clearAdViewCallback(@Nullable AdParams adParams) {
        if (adParams != null) {
            AdViewProvider viewProvider = adParams.adLayout;
            if (viewProvider instanceof STRAdLayout) {
                STRAdLayout adLayout = (STRAdLayout) viewProvider;
                adLayout.setCallback(null);
            }
        }
    }

    /**
     * Settings are created once and reused; the language from ad params overrides the system
     * language set by the factory, and the player type and version are set on every call.
     */
    private void configureSdkSettings(@Nullable AdParams adParams) {
        if (adParams == null) {
            return;
        }
        if (imaSdkSettings == null) {
            imaSdkSettings = imaFactory.createImaSdkSettings();
        }
        if (adParams.language != null) {
            imaSdkSettings.setLanguage(adParams.language);
        }
        imaSdkSettings.setPlayerType("StreaksPlayer-Android");
        imaSdkSettings.setPlayerVersion("5.0.0");
    }

    /**
     * Built on first use and cached for every later manager; a null result is not cached, so it is
     * rebuilt next time.
     */
    private com.google.ads.interactivemedia.v3.api.AdsRenderingSettings getRenderingSettings() {
        if (adsRenderingSettings != null) {
            return adsRenderingSettings;
        }
        adsRenderingSettings = createRenderingSettings();
        return adsRenderingSettings;
    }

    private void releaseNonceLoader() {
        if (nonceLoader != null) {
            nonceLoader.release();
            nonceLoader = null;
        }
    }

    /**
     * Returns null without ad params; otherwise copies the host's rendering settings into IMA's,
     * leaving unset values at the SDK defaults.
     */
    private com.google.ads.interactivemedia.v3.api.AdsRenderingSettings createRenderingSettings() {
        if (adParams == null) {
            return null;
        }
        AdsRenderingSettings settings = adParams.adsRenderingSettings;
        com.google.ads.interactivemedia.v3.api.AdsRenderingSettings adsRenderingSettings =
                imaFactory.createAdsRenderingSettings();
        List<String> mimeTypes = settings.mimeTypes;
        // An empty list means the MIME types are derived from what the ad media source factory can
        // play.
        adsRenderingSettings.setMimeTypes(mimeTypes.isEmpty() ? toMimeTypes(mediaSourceFactory.getSupportedTypes()) : mimeTypes);
        int loadVideoTimeout = settings.loadVideoTimeoutMillis;
        // Only a positive timeout is applied; zero or negative keeps the SDK default.
        if (loadVideoTimeout > 0) {
            adsRenderingSettings.setLoadVideoTimeout(loadVideoTimeout);
        }
        int bitrate = settings.bitrateKbps;
        // The value -1 means no bitrate limit is passed to IMA.
        if (bitrate != -1) {
            adsRenderingSettings.setBitrateKbps(bitrate);
        }
        adsRenderingSettings.setFocusSkipButtonWhenAvailable(settings.focusSkipButtonWhenAvailable);
        // Only attribution and countdown are mapped; any other element is dropped, and a null set
        // leaves IMA's default UI elements.
        if (settings.adUiElements != null) {
            Set<UiElement> result = new HashSet<>();
            for (AdsRenderingSettings.UiElement e : settings.adUiElements) {
                if (e == AdsRenderingSettings.UiElement.AD_ATTRIBUTION) {
                    result.add(UiElement.AD_ATTRIBUTION);
                } else if (e == AdsRenderingSettings.UiElement.COUNTDOWN) {
                    result.add(UiElement.COUNTDOWN);
                }
            }
            adsRenderingSettings.setUiElements(result);
        }
        adsRenderingSettings.setEnableCustomTabs(settings.enableCustomTabs);
        return adsRenderingSettings;
    }

    /**
     * Maps media3 content types to MIME types, skipping unknown ones; for example TYPE_HLS plus
     * TYPE_OTHER gives the M3U8 type followed by the five progressive video and audio types. The
     * result is unmodifiable.
     */
    private List toMimeTypes(int... segmentFormat) {
        List<String> mimeTypes = new ArrayList<>();
        for (int type : segmentFormat) {
            switch (type) {
                case C.TYPE_DASH:
                    mimeTypes.add(MimeTypes.APPLICATION_MPD);
                    break;
                case C.TYPE_HLS:
                    mimeTypes.add(MimeTypes.APPLICATION_M3U8);
                    break;
                case C.TYPE_OTHER:
                    mimeTypes.addAll(Arrays.asList(MimeTypes.VIDEO_MP4, MimeTypes.VIDEO_WEBM, MimeTypes.VIDEO_H263, MimeTypes.AUDIO_MP4, MimeTypes.AUDIO_MPEG));
                    break;
                default:
                    break;
            }
        }
        return Collections.unmodifiableList(mimeTypes);
    }

    /**
     * Reuses an existing loader, so calling this again keeps the first loader's consent settings
     * and params.
     */
    private NonceLoader getOrCreateNonceLoader(Context context, Looper looper, STRPalConsentSettings palConsentSettings, STRPalNonceParams params) {
        if (nonceLoader != null) {
            return nonceLoader;
        }
        nonceLoader = new NonceLoader(context, looper, palConsentSettings, params);
        return nonceLoader;
    }

    @Override
    public boolean isSetupFinished() {
        return !setupPending;
    }

    /**
     * Without ad params nothing is requested. With a nonce loader the request waits for a nonce; a
     * non-empty nonce is appended to the tag URL as the givn query parameter, keeping any existing
     * query, while an empty nonce, null tag or nonce error sends the tag unchanged.
     */
    @Override
    @SuppressWarnings({"EnumSwitchStatementWhichMissesCases", "ReferenceEquality"})
    public void requestAd(@NonNull final STRAdPodInfo podInfo, @Nullable final String adTagUrl) {
        if (adParams == null) {
            return;
        }
        if (this.nonceLoader != null) {
            this.nonceLoader.getNonce(new NonceLoader.Callback() {
                @Override
                public void onGetNonce(String nonce) {
                    String url = adTagUrl;
                    if (!TextUtils.isEmpty(nonce) && adTagUrl != null) {
                        Uri uri = Uri.parse(adTagUrl);
                        url = uri.buildUpon().appendQueryParameter("givn", nonce).build().toString();
                    }
                    loadAds(podInfo, url);
                }

                @Override
                public void onError(Exception exception) {
                    loadAds(podInfo, adTagUrl);
                }
            });
        } else {
            loadAds(podInfo, adTagUrl);
        }
    }


    /**
     * Called only from requestAd after its adParams check, so adParams is non-null here. Polling
     * starts first so the timeout set below is checked on the next tick.
     */
    private void loadAds(@NonNull STRAdPodInfo podInfo, String uri) {
        // 広告オブジェクトの作成を行う
        startProgressPolling();
        // The display container and loader are built once and reused; the container is created
        // only when the loader is too, so after releasing just the container a new one is made on
        // the next request only if the loader was also released.
        if (adsLoader == null) {
            if (adDisplayContainer == null) {
                // With an ad view group the ads render into it; without one an audio-only
                // container is used.
                @Nullable ViewGroup adViewGroup = adParams.adLayout == null ? null : adParams.adLayout.getAdViewGroup();
                if (adViewGroup != null) {
                    adDisplayContainer = imaFactory.createAdDisplayContainer(
                            adViewGroup, componentListener);
                } else {
                    adDisplayContainer = imaFactory.createAudioAdDisplayContainer(context, componentListener);
                }
                adDisplayContainer.setCompanionSlots(STRAdUtil.getCompanionAdSlots(adParams.getCompanionAdSlotParams()));
            }
            adsLoader = imaFactory.createAdsLoader(context, imaSdkSettings, adDisplayContainer);
            adsLoader.addAdErrorListener(componentListener);
            adsLoader.addAdsLoadedListener(componentListener);
        }
        AdsRequest request = imaFactory.createAdsRequest();
        request.setAdTagUrl(uri);

        // vastLoadTimeoutを段階によって変えるようにする
        long timeoutMs;
        // Pod index 0 is a preroll, -1 a postroll, anything else a midroll. A configured positive
        // timeout is passed to IMA as the VAST load timeout; otherwise IMA keeps its default and
        // only the local timeout uses 4000 ms for prerolls or 8000 ms for the others.
        if (podInfo.getPodIndex() == 0) {
            // プリroll
            // prerollTimeoutMillisをvastLoadTimeoutに設定する
            if (adParams.prerollTimeoutMillis > 0) {
                request.setVastLoadTimeout(adParams.prerollTimeoutMillis);
                timeoutMs = adParams.prerollTimeoutMillis;
            } else {
                // 初期値
                timeoutMs = 4000L;
            }
            adRoll = STRAd.STRAdRoll.PRE_ROLL;
        } else if (podInfo.getPodIndex() == -1) {
            // ポストroll
            if (adParams.postrollTimeoutMillis > 0) {
                request.setVastLoadTimeout(adParams.postrollTimeoutMillis);
                timeoutMs = adParams.postrollTimeoutMillis;
            } else {
                // 初期値は8秒
                timeoutMs = 8000L;
            }
            adRoll = STRAd.STRAdRoll.POST_ROLL;
        } else {
            // ミッドロール
            if (adParams.vastLoadTimeoutMillis > 0) {
                request.setVastLoadTimeout(adParams.vastLoadTimeoutMillis);
                timeoutMs = adParams.vastLoadTimeoutMillis;
            } else {
                // ８秒
                timeoutMs = 8000L;
            }
            adRoll = STRAd.STRAdRoll.MID_ROLL;
        }
        this.podInfo = podInfo;
        // A new token per request makes any result from an earlier request fail the check in
        // onAdsManagerLoaded.
        requestContext = new Object();
        request.setUserRequestContext(requestContext);
        long prefetchMs = adParams.adsRenderingSettings.prefetchMillis;
        // The local timeout is the load timeout plus prefetch time, never under 10 s: a preroll
        // with no configured timeout and 2000 ms prefetch gives max(6000, 10000) = 10000 ms, while
        // 9000 ms with 3000 ms prefetch gives 12000 ms.
        setAdTimeout(Math.max(timeoutMs + prefetchMs, 10000));
        adsLoader.requestAds(request);
        // adLoading is set only when a playback listener exists, which is the only receiver of the
        // loading events.
        if (playbackListener != null) {
            adLoading = true;
            playbackListener.onAdLoadingChanged(true, 1);
        }
    }

    /**
     * The deadline is absolute wall-clock time, compared against System.currentTimeMillis on each
     * polling tick.
     */
    private void setAdTimeout(long ms) {
        timeoutAt = System.currentTimeMillis() + ms;
        timeoutMs = ms;
    }


    @Override
    public void skipAd() {
        if (adsManager != null) {
            adsManager.skip();
        }
    }

    /**
     * Listeners are removed before destroy so no further events reach this instance; the null
     * check makes repeated calls harmless.
     */
    @Override
    public void destroyAdsManager() {
        if (adsManager == null) {
            return;
        }
        adsManager.removeAdErrorListener(componentListener);
        adsManager.removeAdEventListener(componentListener);
        adsManager.destroy();
        adsManager = null;
    }

    @Override
    @Nullable
    public AdDisplayContainer getAdDisplayContainer() {
        return adDisplayContainer;
    }

    /**
     * Removing first keeps a single tick chain even if polling is already running; the first tick
     * comes 100 ms later.
     */
    private void startProgressPolling() {
        progressPaused = false;
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 100L);
    }

    /**
     * Only stops the chain; any timeout deadline stays set, so it is checked again only after
     * polling restarts.
     */
    private void stopProgressPolling() {
        progressPaused = true;
        handler.removeCallbacks(progressRunnable);
    }

    /**
     * Posted to the handler so the failure report and release run after the current tick finishes;
     * it ends the loading indicator, reports a TimeoutException carrying the total timeout, and
     * frees the loader and display container.
     */
    private void backgroundDestroyAd() {
        handler.post(() -> {
            if (playbackListener != null && adLoading) {
                adLoading = false;
                playbackListener.onAdLoadingChanged(false, 1);
            }
            if (adCallback != null) {
                adCallback.onAdFail(new TimeoutException("ima-sdkから応答がありません。timeoutMs:" + timeoutMs));
            }
            releaseAdsLoader();
            releaseAdDisplayContainer();
        });
    }

    /**
     * Each tick sends progress to every IMA callback while the player is ready and an ad media is
     * current, then checks the timeout, then schedules the next tick unless polling is paused.
     */
    private void updateAdProgress() {
        if (componentListener != null) {
            // Update the progress provider with the current and total durations.
            if (playerReady) {
                VideoProgressUpdate videoProgressUpdate = componentListener.getAdProgress();
                AdMediaInfo mediaInfo = currentAdMediaInfo;
                if (mediaInfo != null) {
                    for (int i = 0; i < callbacks.size(); i++) {
                        callbacks.get(i).onAdProgress(Assertions.checkNotNull(mediaInfo), videoProgressUpdate);
                    }
                }
            }
            checkAdTimeout();
            handler.removeCallbacks(progressRunnable);
            if (!progressPaused) {
                handler.postDelayed(progressRunnable, 100L);
            }
        }
    }

    /**
     * A negative deadline means none pending. On expiry the deadline is cleared first so it fires
     * once, and requestContext is nulled so a late loaded event is destroyed.
     */
    private void checkAdTimeout() {
        if (timeoutAt >= 0 && handler != null) {
            if (System.currentTimeMillis() >= timeoutAt) {
                resetAdTimeout();
                requestContext = null;
                backgroundDestroyAd();
            }
        }
    }

    /**
     * Resetting to a negative value disables checkAdTimeout until the next loadAds sets a new
     * deadline.
     */
    private void resetAdTimeout() {
        timeoutAt = Integer.MIN_VALUE;
    }

    /**
     * Thin wrappers over ImaSdkFactory, held behind the ImaFactory interface that this class calls
     * for every SDK object it creates.
     */
    private static final class DefaultImaFactory
            implements ImaFactoryHolder.ImaFactory {
        @Override
        public ImaSdkSettings createImaSdkSettings() {
            // The first system language is set here so ad strings are localized;
            // configureSdkSettings may override it with the language from ad params.
            ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
            // Set the language so that ad strings (e.g. skip ad, learn more) are localized.
            settings.setLanguage(Util.getSystemLanguageCodes()[0]);
            return settings;
        }

        @Override
        public AdsLoader createAdsLoader(
                Context context, ImaSdkSettings settings, AdDisplayContainer adDisplayContainer) {
            return ImaSdkFactory.getInstance().createAdsLoader(context, settings, adDisplayContainer);
        }

        @Override
        public AdsRequest createAdsRequest() {
            return ImaSdkFactory.getInstance().createAdsRequest();
        }

        @Override
        public AdDisplayContainer createAudioAdDisplayContainer(Context context, VideoAdPlayer player) {
            return ImaSdkFactory.createAudioAdDisplayContainer(context, player);
        }

        @Override
        public AdDisplayContainer createAdDisplayContainer(
                ViewGroup container, VideoAdPlayer player) {
            return ImaSdkFactory.createAdDisplayContainer(container, player);
        }

        @Override
        public FriendlyObstruction createFriendlyObstruction(
                View view,
                FriendlyObstructionPurpose purpose,
                @Nullable String reasonDetail) {
            return ImaSdkFactory.getInstance()
                    .createFriendlyObstruction(view, purpose, reasonDetail);
        }

        @Override
        @Nullable
        public com.google.ads.interactivemedia.v3.api.AdsRenderingSettings createAdsRenderingSettings() {
            return ImaSdkFactory.getInstance().createAdsRenderingSettings();
        }
    }

    /**
     * Releases all player resources managed by this instance.
     */
    @Override
    public void release() {
        // Playback end is signalled before the nonce loader is released at the end of this method.
        if (nonceLoader != null) {
            nonceLoader.sendPlaybackEnd();
        }
        clearAdViewCallback(adParams);
        // Dropping the host callback first keeps events raised during teardown from being
        // reported.
        adCallback = null;
        if (player != null) {
            player.removeListener(playerListener);
        }
        // Polling stops before the SDK objects are freed, so no tick runs against released
        // objects; playState and the current media are reset last so a later ready state reports
        // nothing.
        stopProgressPolling();
        destroyAdsManager();
        releaseAdsLoader();
        releaseAdDisplayContainer();
        releaseNonceLoader();
        currentAdMediaInfo = null;
        playState = 0;
    }

    /**
     * Listeners are detached before release, and the null check makes repeated calls harmless; the
     * next loadAds then builds a new loader.
     */
    @Override
    public void releaseAdsLoader() {
        if (adsLoader == null) {
            return;
        }
        adsLoader.removeAdsLoadedListener(componentListener);
        adsLoader.removeAdErrorListener(componentListener);
        adsLoader.release();
        adsLoader = null;
    }

    /**
     * Friendly obstructions are unregistered before the reference is dropped, so a container built
     * later starts with none.
     */
    @Override
    public void releaseAdDisplayContainer() {
        if (adDisplayContainer == null) {
            return;
        }
        adDisplayContainer.unregisterAllFriendlyObstructions();
        adDisplayContainer = null;
    }
}
