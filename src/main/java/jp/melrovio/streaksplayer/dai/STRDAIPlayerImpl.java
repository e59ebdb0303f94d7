/*
 * Plays a stream through a content player whose media source factory has an IMA DAI ad-insertion
 * factory for server-side ads. When client-side VMAP or VAST ads are configured, it also plays
 * them, pre-rolls first, on a second player that shares the same SurfaceView. createPlayer builds
 * both players and starts ad loading. prepare, both VMAP callbacks and the CSAI loader's
 * onSetupFinished each call preparePreRolls, and the last of these to arrive decides whether
 * pre-rolls play or content setup starts. The flags setupReady, setupStarted, prepared and
 * setupFinished control when the content player is prepared, and setAdPlayerActive moves the
 * surface and play-when-ready between the players. Player, ad and load callbacks become
 * DAIPlayerListener calls, each posted to playerHandler, and MonitorDelegate reports.
 */
package jp.melrovio.streaksplayer.dai;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.ext.DecoderCounters;
import jp.melrovio.streaksplayer.ext.MediaCodecRenderersFactory;
import jp.melrovio.streaksplayer.ext.PlayerWrapper2;
import jp.melrovio.streaksplayer.ext.StreaksExoPlaybackException;
import jp.melrovio.streaksplayer.ext.ads.StreaksAdsMediaSource;
import jp.melrovio.streaksplayer.ext.analytics.AnalyticsListener;
import jp.melrovio.streaksplayer.ext.common.Format;
import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.common.StreaksPlayer;
import jp.melrovio.streaksplayer.ext.common.Timeline2;
import jp.melrovio.streaksplayer.ext.common.Tracks;
import jp.melrovio.streaksplayer.ext.common.util.PlayerUtil;
import jp.melrovio.streaksplayer.ext.dash.manifest.DashManifest;
import jp.melrovio.streaksplayer.ext.datasource.StreaksDefaultDataSource;
import jp.melrovio.streaksplayer.ext.hls.HlsManifest;
import jp.melrovio.streaksplayer.ext.hls.HlsPlaylistUtil;
import jp.melrovio.streaksplayer.ext.hls.playlist.HlsMediaPlaylist;
import jp.melrovio.streaksplayer.ext.ima.ImaDaiMediaSource;
import jp.melrovio.streaksplayer.ext.ima.ImaUriBuilder;
import jp.melrovio.streaksplayer.ext.source.LoadEventInfo;
import jp.melrovio.streaksplayer.ext.source.MediaLoadData;
import jp.melrovio.streaksplayer.ext.source.StreaksMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.trackselection.TrackSelectionParams;
import jp.melrovio.streaksplayer.ext.upstream.BandwidthMeter;
import jp.melrovio.streaksplayer.ext.upstream.DefaultBandwidthMeter;
import jp.melrovio.streaksplayer.ext.util.EventLogger;
import jp.melrovio.streaksplayer.imaad.AdListener2;
import jp.melrovio.streaksplayer.imaad.AdsController;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.imaad.VmapLoadDispatcher;
import jp.melrovio.streaksplayer.imaad.VmapLoadError;
import jp.melrovio.streaksplayer.imaad.VmapLoader;
import jp.melrovio.streaksplayer.model.CSAIAdWrapper;
import jp.melrovio.streaksplayer.model.KeySystems;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAdPodInfo;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.monitor.DefaultInfoAdapter;
import jp.melrovio.streaksplayer.monitor.MonitorDelegate;
import jp.melrovio.streaksplayer.monitor.MonitorLoader;
import jp.melrovio.streaksplayer.player.AdPositionHelper;
import jp.melrovio.streaksplayer.player.CSAIAdsLoaderImpl;
import jp.melrovio.streaksplayer.player.PlaybackParams;
import jp.melrovio.streaksplayer.player.PlayerDataSourceProvider;
import jp.melrovio.streaksplayer.player.PlayerParams;
import jp.melrovio.streaksplayer.player.PlayerWrapper;
import jp.melrovio.streaksplayer.trackselection.TrackGroupController;
import jp.melrovio.streaksplayer.util.PlayerParamsUtil;
import jp.melrovio.streaksplayer.util.STRAdUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

class STRDAIPlayerImpl implements STRDAIPlayer {

  public static final String TAG = "STRDAIPlayerImpl";

  /**
   * Main-looper handler; VMAP load results and CSAI ad requests are posted here before they touch
   * ad or player state.
   */
  private final Handler mainHandler;
  /**
   * Every DAIPlayerListener call, and some monitor notifications, are posted through this handler,
   * bound at construction to the looper from PlayerUtil.getCurrentOrMainLooper, so listeners run
   * on that looper in posting order.
   */
  private final Handler playerHandler;

  private Context context;
  /**
   * IMA DAI ads loader, built in createPlayer and bound to the content player;
   * getCurrentPositionAsUTC also asks it for the stream time at which an SSAI ad starts.
   */
  private ImaDaiMediaSource.AdsLoader imaAdsLoader;

  private final DAIAdParams adParams;
  private final DAIComponentListener imaListener;
  /**
   * Progress through the CSAI ad list being played: start position, group and in-group indexes,
   * and an isLoading flag that stays set while a requested ad has not yet started.
   */
  private final AdsController.AdIndexes adState;
  /**
   * Enabled VAST ads from DAIAdParams.csaiAds, stored only when the list is non-empty;
   * AdPositionHelper combines them with the VMAP result to pick pre-rolls.
   */
  private List adTags;
  /**
   * True when CSAI pre-rolls were found; updateAdState then reports SSAI ad group numbers shifted
   * up by one.
   */
  private boolean hasPreRolls;
  /**
   * Set once no CSAI ad must play before content; startSetup does nothing until it is true.
   */
  private boolean setupReady;
  /**
   * Latch making startSetup prepare the content player at most once, until prepare() clears it
   * again.
   */
  private boolean setupStarted;
  /**
   * Set by prepare(); preparePreRolls waits for it, so pre-rolls are not chosen before the app
   * asks to prepare.
   */
  private boolean prepared;
  /**
   * Latched result of isSetupComplete; createPlayer resets it to false.
   */
  private boolean setupFinished;
  /**
   * Null while the VMAP request is outstanding; VmapResult.EMPTY when there is no VMAP URL or its
   * load failed.
   */
  private VmapLoadDispatcher.VmapResult adsLoadResult;
  /**
   * Dispatcher for the VMAP load; release() stops it and drops the reference.
   */
  private VmapLoadDispatcher imaAdsRequester;
  private AdsController adsLoader;
  /**
   * Pre-roll indexes waiting to be applied; preparePreRolls fills it and applyPendingAds consumes
   * it, either at once under autoplay or on the next play().
   */
  private AdsController.AdIndexes pendingAdTags;

  private MonitorDelegate monitor;
  private TrackSelectionParams trackSelector;
  private TrackGroupController trackGroupController;
  private SurfaceView surfaceView;
  final String userAgent;

  private PlayerWrapper2 contentPlayer;
  /**
   * Bandwidth meter shared with the content player; the monitor receives its events until release
   * removes it.
   */
  private BandwidthMeter upstreamCache;
  private DAIPlaybackParams playbackParams;
  private DAIUriParams uriParams;

  /**
   * Listener set; being copy-on-write, each iteration below walks a snapshot that add or remove
   * calls made during dispatch do not change.
   */
  private final CopyOnWriteArrayList listeners;
  private boolean firstFrameRendered;
  /**
   * Fallback as (content URL, (license URL, DrmType)) or (content URL, null); tryFallback consumes
   * and clears it.
   */
  private Pair fallbackSource;

  /**
   * Reusable holders filled by Timeline2.getPeriod and getWindow, so position queries do not
   * allocate.
   */
  private final Timeline2.Period periodHolder;
  private final Timeline2.TimelineWindow windowHolder;
  /**
   * Absolute start of the content timeline in milliseconds, set by updateStartTime from the
   * manifest; zero or negative makes getCurrentPositionAsUTC return 0.
   */
  private long timelineStartOffset;
  /**
   * Previous HLS media playlist, carrying its computed start time, passed as the old playlist to
   * PlayerWrapper.getStartTimeUsFromHLSPlaylist on the next timeline update.
   */
  private HlsMediaPlaylist hlsPlaylist;
  /**
   * Ensures seekToLiveStart acts only once per setup; startSetup clears it.
   */
  private boolean liveSeekDone;

  /**
   * Tri-state: null until setAdPlayerActive first runs, so that first call always attaches the
   * surface; true while the CSAI ad player owns playback.
   */
  private Boolean adPlayerActive;
  /**
   * Second player for client-side ads; created only when a VMAP URL or an enabled VAST ad is
   * supplied.
   */
  private PlayerWrapper2 adPlayer;

  /**
   * Stores configuration and creates the monitor and the two handlers; the players are built later
   * by createPlayer.
   */
  STRDAIPlayerImpl(
      Context context,
      DAIAdParams adParams,
      @Nullable MonitorLoader.MonitorInfoAdapter monitorInfoAdapter) {

    imaListener = new DAIComponentListener();
    adState = new AdsController.AdIndexes();
    adTags = null;
    hasPreRolls = false;
    setupReady = false;
    setupStarted = false;
    prepared = false;
    setupFinished = false;
    periodHolder = new Timeline2.Period();
    windowHolder = new Timeline2.TimelineWindow();
    timelineStartOffset = 0L;
    hlsPlaylist = null;
    liveSeekDone = false;

    Assertions.checkNotNull(context);
    // Checks the context and the ad view provider up front, since the IMA loader built in
    // createPlayer is constructed with that view provider.
    Assertions.checkNotNull(adParams.adViewProvider,"AdParams.adLayoutがnullです。広告表示用Viewは必須です。");

    this.context = context;
    this.adParams = adParams;
    userAgent = STRUtil.getDefaultUserAgent(context);
    // Without a supplied adapter, a default adapter built from the context feeds the monitor.
    if (monitorInfoAdapter == null) {
      monitorInfoAdapter = new DefaultInfoAdapter(context) {};
    }
    monitor = new MonitorDelegate(context, monitorInfoAdapter, userAgent);
    listeners = new CopyOnWriteArrayList();
    mainHandler = new Handler(Looper.getMainLooper());
    playerHandler = new Handler(PlayerUtil.getCurrentOrMainLooper());
  }

  @Override
  public void addListener(DAIPlayerListener listener) {
    // addIfAbsent makes a second registration of the same listener a no-op, so it receives each
    // event once.
    listeners.addIfAbsent(listener);
  }

  /**
   * Builds the IMA DAI loader, the content player and its track selection, sets the stream as the
   * media item and starts ad setup; the content player is prepared later by startSetup, not here.
   */
  @Override
  public void createPlayer(@Nullable PlayerParams playerParams, DAIPlaybackParams daiPlaybackParams, DAIUriParams daiUriParams, SurfaceView sv) {
    setupFinished = false;
    surfaceView = sv;

    // Missing playback params become a fresh DAIPlaybackParams; shouldAutoPlay also treats a null
    // value as autoplay.
    playbackParams = daiPlaybackParams != null ? daiPlaybackParams : new DAIPlaybackParams();
    uriParams = daiUriParams;

    final PlayerParams paramSetting = playerParams != null ? playerParams : new PlayerParams();

    final ImaDaiMediaSource.AdsLoader.Builder imaBuilder = new ImaDaiMediaSource.AdsLoader.Builder(context, adParams.adViewProvider);
    imaBuilder.setAdErrorListener(imaListener);
    imaBuilder.setAdEventListener(imaListener);
    imaBuilder.setCompanionAdSlots(STRAdUtil.getCompanionAdSlots(adParams.companionAdSlotParams));
    imaBuilder.setFocusSkipButtonWhenAvailable(adParams.adsRenderingSettings.isFocusSkipButtonWhenAvailable());
    imaBuilder.setImaSdkSettings(DAIUtil.setImaSdkSettingParams(ImaSdkFactory.getInstance().createImaSdkSettings(), adParams));
    imaAdsLoader = imaBuilder.build();

    final StreaksMediaSourceFactory mediaSourceFactory = new StreaksMediaSourceFactory(new StreaksDefaultDataSource.Factory(context));
    // The ad-insertion source factory wraps this same factory, so DAI streams load their content
    // through StreaksMediaSourceFactory as well.
    mediaSourceFactory.setAdInsertionMediaSourceFactory(new ImaDaiMediaSource.Factory(imaAdsLoader, mediaSourceFactory));

    trackSelector = new TrackSelectionParams(context);
    // Player params are applied to the selector's current parameters before the player is built
    // with that selector.
    trackSelector.setParameters(PlayerParamsUtil.setParamsToTrackSelector(trackSelector.getParameters().buildUpon(), paramSetting));

    MediaCodecRenderersFactory renderersFactory = new MediaCodecRenderersFactory(context);
    PlayerParamsUtil.setParamsToRenderersFactory(renderersFactory, paramSetting);
    upstreamCache = new DefaultBandwidthMeter.Builder(context).build();
    contentPlayer = new PlayerWrapper2.Builder(context, renderersFactory).setMediaSourceFactory(mediaSourceFactory).setTrackSelector(trackSelector).setBandwidthMeter(upstreamCache).build();

    // Non-positive rate or pitch falls back to normal: a rate of 0 becomes 1.0, while 1.5 stays
    // 1.5.
    float qspeed = paramSetting.getRate() <= 0.0F ? 1.0F : paramSetting.getRate();
    float qpitch = paramSetting.getPitch() <= 0.0F ? 1.0F : paramSetting.getPitch();
    contentPlayer.setPlaybackParameters(new PlaybackParameters(qspeed, qpitch));
    contentPlayer.addAnalyticsListener(new EventLogger());
    // TrackGroupController works against this player and selector and backs getSwitchableTracks
    // and updateTrackSelection.
    trackGroupController = new TrackGroupController(contentPlayer, trackSelector);
    contentPlayer.addListener(contentPlayerListener);
    contentPlayer.addAnalyticsListener(analyticsListener);
    // Binds the IMA loader to the content player it inserts ads into; this needs the player built
    // above.
    imaAdsLoader.setPlayer(contentPlayer);

    // The monitor follows the content player through monitorInfoHandler and the SurfaceView.
    if (monitor != null) {
      monitor.setPlayer(1, monitorInfoHandler);
      monitor.attachPlayerView(sv);

      if (upstreamCache != null) {
        // Bandwidth events reach the monitor on playerHandler's looper.
        upstreamCache.addEventListener(playerHandler, monitor);
      }
    }

    // The stream URI is built from the DAI URI params; ImaUriBuilder decides whether it is a
    // server-side ad insertion URI.
    Uri streamUri = DAIUtil.makeUriBuilder(daiUriParams).build();
    // A start position is passed only for a non-SSAI URI with startPositionMs given; an SSAI
    // stream always starts at its default position.
    if (ImaUriBuilder.isServerSideAdInsertionUri(streamUri) || daiPlaybackParams == null || daiPlaybackParams.startPositionMs == null) {
      contentPlayer.setStreaksMediaItem(MediaItemFactory.fromUri(streamUri));
    } else {
      contentPlayer.setStreaksMediaItem(MediaItemFactory.fromUri(streamUri), daiPlaybackParams.startPositionMs.longValue());
    }

    // Ad setup comes last because it can call setAdPlayerActive, which needs contentPlayer and
    // surfaceView already set.
    setupAds(adParams);
  }

  /**
   * Chooses the ad path: with a VMAP URL or any enabled VAST ad it creates the ad player and
   * CSAIAdsLoaderImpl and starts the VMAP load; otherwise content is ready at once and the content
   * player takes the surface.
   */
  private void setupAds(DAIAdParams adParams) {
    String vmapUrl = DAIUtil.selectAdTagUrl(adParams);
    List<STRCSAIAd> vastAds = DAIUtil.selectEnableAds(adParams.csaiAds);

    if(!TextUtils.isEmpty(vmapUrl) || !vastAds.isEmpty()) {
      adPlayer = new PlayerWrapper2.Builder(context).build();
      adPlayer.addListener(adPlayerListener);
      // The loader plays CSAI ads on adPlayer and reports through the two listeners below; its
      // onSetupFinished is one of the triggers of preparePreRolls.
      adsLoader = new CSAIAdsLoaderImpl(
          context, adPlayer, new PlayerDataSourceProvider(userAgent, context, PlaybackParams::new), DAIUtil.convertAdParams(adParams),
          new AdListener2() {
        public void onAdChanged(boolean isAdMode, int adGroupIndex, int adIndexInAdGroup) {
        }

        public void onAdEvent(STRAd ad) {
        }

        // Loading changes of the CSAI loader reach listeners as onCSAILoadingChanged, the same
        // callback used for the VMAP load.
        public void onAdLoadingChanged(boolean isLoading, int adGroupIndex) {
          notifyCSAILoadingChanged(isLoading);
        }
      }, new AdsController.AdsListener() {
        public void onAdEvent(STRAd ad) {
          if (ad.getEventType() != STRAd.STRAdEventType.AD_PROGRESS) {
            String tag = STRDAIPlayerImpl.TAG;
            new StringBuilder("CSAI onAdEvent ad:").append(ad);
          }

          STRAd.STRAdEventType type = ad.getEventType();
          // STARTED and RESUMED clear the pending-request flag so requestNextAd may ask for
          // another ad; CONTENT_RESUME_REQUESTED moves to the next ad and returns to content only
          // when none is left.
          switch (type) {
            case STARTED:
            case RESUMED:
              STRDAIPlayerImpl.this.adState.isLoading = false;
              break;
            case CONTENT_RESUME_REQUESTED:
              if (!STRDAIPlayerImpl.this.requestNextAd()) {
                this.resumeContentAfterAds();
              }
              break;
            default:
              break;
          }

          STRDAIPlayerImpl.this.dispatchAdEvent(ad);
        }

        // A failed ad is skipped by requesting the next one; the error reaches listeners only when
        // nothing is left and content resumes. Example: with three ads, a failure on the second
        // moves to the third without any onAdError.
        public void onAdFail(Exception e) {
          String tag = STRDAIPlayerImpl.TAG;
          new StringBuilder("onAdFail e:").append(e);
          STRDAIPlayerImpl.this.adState.isLoading = false;
          if (!STRDAIPlayerImpl.this.requestNextAd()) {
            this.resumeContentAfterAds();
            STRDAIPlayerImpl.this.notifyAdError(StreaksAdsMediaSource.AdLoadException.create(e));
          }

        }

        public void onAdLoaded(String description) {
        }

        public void onSetupFinished() {
          STRDAIPlayerImpl.this.preparePreRolls();
        }

        // Common exit from the ad sequence: the content player takes the surface and plays, setup
        // is unblocked and started, and the ad indexes are cleared. Content resumes with
        // play-when-ready true here whatever autoPlay holds.
        private void resumeContentAfterAds() {
          STRDAIPlayerImpl.this.setAdPlayerActive(false, true);
          STRDAIPlayerImpl.this.setupReady = true;
          STRDAIPlayerImpl.this.startSetup();
          STRDAIPlayerImpl.this.adState.clear();
        }

        public AdsController.ContentProgress getContentProgress() {
          return null;
        }

        public int getVolume() {
          return 0;
        }
      });
      // Hands the VAST list and the VMAP URL to setupImaAds, which stores the list and starts the
      // VMAP load.
      setupImaAds(vastAds, vmapUrl);
    } else {
      // No client-side ads: content setup waits only for prepare(), and the EMPTY result with no
      // loader lets isSetupComplete succeed.
      setupReady = true;
      adsLoadResult = VmapLoadDispatcher.VmapResult.EMPTY;
      setAdPlayerActive(false, this.shouldAutoPlay());
    }
  }

  /**
   * Gives the SurfaceView to one player, sets play-when-ready on it and pauses the other. The
   * surface moves only on the first call or a real mode change, so repeated calls only update
   * play-when-ready. Example: (true, false) after (false, true) clears the content surface,
   * attaches the ad player and leaves both paused.
   */
  private void setAdPlayerActive(boolean toAd, boolean playWhenReady) {
    Boolean isAdMode = adPlayerActive;
    adPlayerActive = toAd;
    if (toAd) {
      if (adPlayer != null) {
        if (isAdMode == null || isAdMode.booleanValue() != toAd) {
          contentPlayer.clearVideoSurface();
          adPlayer.setVideoSurfaceView(surfaceView);
        }

        adPlayer.setPlayWhenReady(playWhenReady);
      }

      // With no ad player, content is still paused and the surface stays where it was.
      contentPlayer.setPlayWhenReady(false);
    } else {
      if (isAdMode == null || isAdMode.booleanValue() != toAd) {
        if (adPlayer != null) {
          adPlayer.clearVideoSurface();
        }

        contentPlayer.setVideoSurfaceView(surfaceView);
      }

      if (adPlayer != null) {
        adPlayer.setPlayWhenReady(false);
      }

      contentPlayer.setPlayWhenReady(playWhenReady);
    }

  }

  /**
   * Stores the VAST list when non-empty and, when a VMAP URL is given, loads it asynchronously;
   * adsLoadResult stays null until the load ends, which keeps preparePreRolls waiting.
   */
  private void setupImaAds(List adTags, String adTagResponse) {
    if (!adTags.isEmpty()) {
      this.adTags = adTags;
    }

    if (!TextUtils.isEmpty(adTagResponse)) {
      // The VMAP request uses the WebView default user agent of the application context, not the
      // player's userAgent field.
      String userAgent = STRUtil.getWebViewDefaultUserAgent(this.context.getApplicationContext());
      VmapLoadDispatcher dispatcher = new VmapLoadDispatcher();
      imaAdsRequester = dispatcher;
      dispatcher.addListener(new VmapLoadDispatcher.VmapLoadListener() {
        public void onSucceed(VmapLoadDispatcher.VmapResult result) {
          // Success and failure both move to the main looper, store a result, end the loading
          // indication and retry preparePreRolls, so a failed VMAP leads to no VMAP ads instead of
          // a stalled setup.
          mainHandler.post(() -> {
                String tag = STRDAIPlayerImpl.TAG;
                adsLoadResult = result;
                notifyCSAILoadingChanged(false);
                preparePreRolls();
              });
        }

        public void onFailure(VmapLoadError error) {
          mainHandler.post(() -> {
                String tag = STRDAIPlayerImpl.TAG;
                error.getError();
                // A failed load still yields EMPTY so setup continues, and the failure reaches
                // listeners as an ad error.
                adsLoadResult = VmapLoadDispatcher.VmapResult.EMPTY;
                notifyCSAILoadingChanged(false);
                AdError adError = error.getError();
                notifyAdError(StreaksAdsMediaSource.AdLoadException.create(adError));
                preparePreRolls();
              });
        }
      });
      VmapLoader vmapLoader = new VmapLoader(userAgent);
      vmapLoader.setUrl(adTagResponse);
      // Loading is announced before the request, so listeners see true before the false sent from
      // either callback.
      notifyCSAILoadingChanged(true);
      imaAdsRequester.load(vmapLoader, null);
    } else {
      // Without a VMAP URL only the VAST list is used.
      adsLoadResult = VmapLoadDispatcher.VmapResult.EMPTY;
    }

  }

  @Override
  public long getAdCurrentMsPosition() {
    // Reports the ad player's position while it owns playback, otherwise the content player's,
    // which during an SSAI ad is the position inside that ad.
    if (this.isAdPlayerActive()) {
      return adPlayer != null ? adPlayer.getCurrentPosition() : 0L;
    } else {
      return (contentPlayer != null) ? contentPlayer.getCurrentPosition() : 0L;
    }
  }



  @Override
  public long getCurrentMsPosition() {
    return contentPlayer != null ? contentPlayer.getCurrentPosition() : 0L;
  }

  @Override
  public long getCurrentPositionAsUTC() {
    if (timelineStartOffset > 0L && contentPlayer != null) {
      long currentPosition = contentPlayer.getCurrentPosition();
      if (currentTimeline != null && !currentTimeline.isEmpty()) {
        long startTimeOfStream;
        if (!contentPlayer.isPlayingAd()) {
          startTimeOfStream = timelineStartOffset;
        } else {
          // After release the IMA loader is gone, so the ad start cannot be resolved.
          if (imaAdsLoader == null) {
            return 0L;
          }

          currentTimeline.getWindow(contentPlayer.getCurrentMediaItemIndex(), windowHolder);
          currentTimeline.getPeriod(contentPlayer.getCurrentPeriodIndex(), periodHolder);
          // IMA gives the ad's start in stream time in microseconds; a negative value means it is
          // not known.
          long positionUntilThisPureAdAsStreamTime = imaAdsLoader.getAdStreamPositionUs(periodHolder.getAdsId(), contentPlayer.getCurrentAdGroupIndex(), contentPlayer.getCurrentAdIndexInAdGroup());
          if (0L > positionUntilThisPureAdAsStreamTime) {
            return 0L;
          }

          // Example: window start 1,000,000 ms, period offset 0 ms and an ad stream position of
          // 30,000,000 us give 1,030,000 ms, so 5,000 ms into the ad the result is 1,035,000 ms.
          startTimeOfStream = windowHolder.windowStartTimeMs + periodHolder.getPositionInWindowMs() + Util.usToMs(positionUntilThisPureAdAsStreamTime);
        }

        return startTimeOfStream + currentPosition;
      } else {
        return 0L;
      }
    } else {
      return 0L;
    }
  }

  @Override
  public long getMsDuration() {
    return contentPlayer != null ? contentPlayer.getDuration() : 0L;
  }

  @Override
  public Looper getMyLooper() {
    return playerHandler.getLooper();
  }

  @Override
  public float getPitch() {
    return contentPlayer != null ? contentPlayer.getPlaybackParameters().pitch : 1.0F;
  }

  @Override
  public float getRate() {
    return contentPlayer != null ? contentPlayer.getPlaybackParameters().speed : 1.0F;
  }

  @Override
  public STRSwitchableTrackGroup[] getSwitchableTracks() {
    return trackGroupController != null ? trackGroupController.getSwitchableTracks() : null;
  }

  @Override
  public float getVolume() {
    // Volume, playing state and ad position follow whichever player currently owns playback.
    if (adPlayer != null && this.isAdPlayerActive()) {
      return adPlayer.getVolume();
    } else {
      return contentPlayer != null ? contentPlayer.getVolume() : 0.0F;
    }
  }

  @Override
  public boolean isLive() {
    return contentPlayer != null && contentPlayer.isCurrentMediaItemLive();
  }

  @Override
  public boolean isPlaying() {
    if (adPlayer != null && this.isAdPlayerActive()) {
      return adPlayer.isPlaying();
    } else {
      return contentPlayer != null ? contentPlayer.isPlaying() : false;
    }
  }

  @Override
  public boolean isPlayingAd() {
    // True for either kind of ad: a CSAI ad on the ad player or an SSAI ad inside the content
    // stream.
    return this.isAdPlayerActive() || contentPlayer.isPlayingAd();
  }

  @Override
  public void pause() {
    if (monitor != null) {
      monitor.callPause(System.currentTimeMillis());
    }

    if (playbackParams != null) {
      playbackParams.autoPlay = false;
    }

    if (contentPlayer != null) {
      contentPlayer.setPlayWhenReady(false);
    }

    if (adPlayer != null) {
      adPlayer.setPlayWhenReady(false);
    }

  }

  @Override
  public void play() {
    if (this.monitor != null) {
      this.monitor.callPlay(System.currentTimeMillis());
    }

    if (this.playbackParams != null) {
      this.playbackParams.autoPlay = true;
    }

    if (applyPendingAds()) {
      setAdPlayerActive(true, true);
    } else {
      if (contentPlayer != null) {
        contentPlayer.setPlayWhenReady(true);
      }
      if (adPlayer != null) {
        adPlayer.setPlayWhenReady(true);
      }

    }
  }

  /**
   * Moves pendingAdTags into adState and requests the next ad from it, returning whether an ad
   * request is now outstanding; false when nothing is pending. A different start position first
   * clears the old indexes and destroys the loader's ads manager.
   */
  private boolean applyPendingAds() {
    if (pendingAdTags == null) {
      return false;
    } else {
      if (this.adState.startPositionMs != pendingAdTags.startPositionMs) {
        this.adState.clear();
        if (adsLoader != null) {
          adsLoader.destroyAdsManager();
        }
      }

      adState.set(pendingAdTags.startPositionMs, pendingAdTags.currentAdGroupIndex, pendingAdTags.getAllAdTags());
      pendingAdTags = null;
      return this.requestNextAd();
    }
  }

  @Override
  public void prepare() {
    prepared = true;
    setupStarted = false;
    this.preparePreRolls();
    startSetup();
  }

  @Override
  public void release() {
    this.notifyLifecycleEvent(DAILifecycleEvent.TERMINATE);
    if (imaAdsRequester != null) {
      imaAdsRequester.stop();
      imaAdsRequester = null;
    }

    if (adsLoader != null) {
      adsLoader.release();
      adsLoader = null;
    }

    if (imaAdsLoader != null) {
      imaAdsLoader.release();
      imaAdsLoader = null;

    }

    if (adPlayer != null) {
      adPlayer.release();
      adPlayer.removeListener(adPlayerListener);
      adPlayer = null;
    }


    if (monitor != null) {
      if (upstreamCache != null) {
        upstreamCache.removeEventListener(monitor);
      }

      MonitorLoader.MonitorInfoAdapter infoAdapter = monitor.getInfoAdapter();
      // The default adapter holds the player view, so it is detached before the monitor is
      // released.
      if (infoAdapter instanceof DefaultInfoAdapter) {
        ((DefaultInfoAdapter) infoAdapter).setPlayerView((SurfaceView) null);
      }

      monitor.release();
      monitor = null;
    }

    if (contentPlayer != null) {
      contentPlayer.removeListener(contentPlayerListener);
      contentPlayer.removeAnalyticsListener(analyticsListener);
      contentPlayer.release();
      contentPlayer = null;
    }

    firstFrameRendered = false;
    prepared = false;
    setupReady = false;
    timelineStartOffset = 0L;
    hlsPlaylist = null;
    uriParams = null;
  }

  @Override
  public void removeListener(DAIPlayerListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void seekTo(long seekTimeInms) {
    if (monitor != null) {
      monitor.callSeekTo(seekTimeInms, System.currentTimeMillis());
    }
    if (contentPlayer != null) {
      contentPlayer.seekTo(seekTimeInms);
    }
  }

  @Override
  public void seekToDefaultPosition() {
    if (contentPlayer != null) {
      contentPlayer.seekToDefaultPosition();
    }

  }

  @Override
  public void setAllowAudioCodecs(List<String> codecs) {
    if (trackSelector != null) {
      // Each setter below rebuilds from the selector's current parameters and changes one field,
      // so earlier settings are kept; before createPlayer the selector is null and calls are
      // ignored.
      trackSelector.setParameters(trackSelector.buildUponParameters().setAllowedAudioCodecs(codecs));
    }
  }

  @Override
  public void setAllowNoTrack(boolean enable) {
    if (trackSelector != null) {
      // Allowing no track means a track is no longer required, hence the negation.
      trackSelector.setParameters(trackSelector.buildUponParameters().setTrackRequired(!enable));
    }
  }

  @Override
  public void setDisableTextTrack(boolean disable) {
    if (trackSelector != null) {
      // Track type 3 is the media3 text track type, C.TRACK_TYPE_TEXT.
      trackSelector.setParameters(trackSelector.buildUponParameters().setTrackTypeDisabled(3, disable));
    }
  }

  @Override
  public void setFallbackUrl(
      @NonNull String contentUrl,
      @Nullable String licenseUrl,
      DrmType drmType) {
    Pair pair;

    if (licenseUrl != null){
      pair = Pair.create(
          contentUrl, Pair.create(
              licenseUrl, drmType != null ? drmType: DrmType.WIDE_VINE));
    } else if (TextUtils.isEmpty(contentUrl)){
      pair = null;
    } else {
      pair = Pair.create(contentUrl, null);
    }
    fallbackSource = pair;
  }

  @Override
  public void setForceHighestSupportedBitrate(boolean enable) {
    if (trackSelector != null) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setForceHighestSupportedBitrate(enable));
    }
  }

  @Override
  public void setForceLowestBitrate(boolean enable) {
    if (trackSelector != null) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setForceLowestBitrate(enable));
    }
  }

  @Override
  public void setMaxAudioBitrate(int maxBitrate) {
    if (trackSelector != null) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setMaxAudioBitrate(maxBitrate));
    }
  }

  @Override
  public void setMaxAudioChannelCount(int maxAudioChannelCount) {
    if (trackSelector != null) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setMaxAudioChannelCount(maxAudioChannelCount));
    }
  }

  @Override
  public void setMaxBitrate(int maxBitrate) {
    if (trackSelector != null) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(maxBitrate));
    }
  }

  @Override
  public void setMaxVideoSize(int maxVideoWidth, int maxVideoHeight) {
    if (trackSelector != null) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSize(maxVideoWidth, maxVideoHeight));
    }
  }

  @Override
  public void setMinBitrate(int minBitrate) {
    if (trackSelector != null) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setMinVideoBitrate(minBitrate));
    }
  }

  @Override
  public void setMinVideoSize(int minVideoWidth, int minVideoHeight) {
    if (trackSelector != null) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setMinVideoSize(minVideoWidth, minVideoHeight));
    }
  }

  @Override
  public void setPitch(float pitch) {
    if (contentPlayer != null) {
      contentPlayer.setPlaybackParameters(
          new PlaybackParameters(
              contentPlayer.getPlaybackParameters().speed,
              pitch));
    }
  }

  @Override
  public void setPreferredAudioLanguage(String language) {
    if (trackSelector != null) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredAudioLanguage(language));
    }
  }

  @Override
  public void setPreferredTextLanguage(String language) {
    if (trackSelector != null) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setPreferredTextLanguage(language));
    }

  }

  @Override
  public void setRate(float rate) {

    if (monitor != null) {
      // Unlike a pitch change, a rate change is reported to the monitor.
      monitor.callSetRate(rate, System.currentTimeMillis());
    }

    if (contentPlayer != null) {
      contentPlayer.setPlaybackParameters(
          new PlaybackParameters(
              rate,
              contentPlayer.getPlaybackParameters().pitch));
    }
  }

  @Override
  public void setViewportSize(int viewportWidth, int viewportHeight, boolean viewportOrientationMayChange) {
    if (trackSelector != null) {
      trackSelector.setParameters(trackSelector.buildUponParameters().setViewportSize(viewportWidth, viewportHeight, viewportOrientationMayChange));
    }

  }

  @Override
  public void setVolume(float volume) {
    if (contentPlayer != null) {
      contentPlayer.setVolume(volume);
    }

    if (adPlayer != null) {
      adPlayer.setVolume(volume);
    }
  }

  @Override
  public void updateTrackSelection(STRSwitchableTrackGroup[] switchableTracks) {
    if (trackGroupController != null) {
      trackGroupController.updateTrackSelection(switchableTracks);
    }
  }

  /**
   * Runs only once ad setup is complete, a VMAP result exists and prepare() was called; prepare,
   * both VMAP callbacks and onSetupFinished call it, and the last to arrive does the work.
   * Pre-rolls are queued and the ad player takes the surface; without them content setup is
   * unblocked and started.
   */
  private void preparePreRolls() {
    if (this.isSetupComplete() && adsLoadResult != null && prepared) {
      List<CSAIAdWrapper> prerolls = AdPositionHelper.selectPriRolls(adsLoadResult, adTags);
      if (!prerolls.isEmpty()) {
        hasPreRolls = true;
        pendingAdTags = new AdsController.AdIndexes();
        pendingAdTags.set(0L, 0, prerolls);
        // The first pre-roll is requested at once only under autoplay; otherwise play() applies
        // the queue later.
        if (this.shouldAutoPlay()) {
          applyPendingAds();
        }

        // Without autoplay the ad player takes the surface paused.
        setAdPlayerActive(true, this.shouldAutoPlay());
      } else {
        hasPreRolls = false;
        setupReady = true;
        startSetup();
        setAdPlayerActive(false, this.shouldAutoPlay());
      }
    }
  }

  /**
   * Switches the content player to the stored fallback URL and returns true if it did. The current
   * STRMedia source is marked as errored either way, and the fallback is cleared before use, so
   * each setFallbackUrl call gives at most one retry. Without a fallback the monitor is still
   * notified and false lets the caller report the error.
   */
  private boolean tryFallback() {
    Pair fallbackSource = this.fallbackSource;
    if (fallbackSource != null) {
      String first = (String) fallbackSource.first;
    }

    if (contentPlayer == null) {
      return false;
    } else {
      STRMedia sourceMedia = playbackParams.media;
      if (sourceMedia != null && sourceMedia.getCurrentSource() != null) {
        sourceMedia.setError(sourceMedia.getCurrentSource());
      }

      this.fallbackSource = null;
      MediaItemFactory.Builder builder;
      STRSource.Builder sourceBuilder;
      if (fallbackSource == null) {
        if (monitor != null) {
          MediaItemFactory currentItem = contentPlayer.getCurrentStreaksMediaItem();
          if (currentItem != null) {
            MediaItemFactory.LocalConfiguration localConfiguration = currentItem.localConfiguration;
            if (localConfiguration != null) {
              monitor.onFallBackExecuted(localConfiguration.uri.toString(), null);
            }
          }
        }

        return false;
      } else {
        builder = (new MediaItemFactory.Builder()).setUri((String) fallbackSource.first);
        sourceBuilder = null;
        // The delivery method is inferred from the content type of the fallback URL.
        DeliveryMethod method = STRUtil.selectDeliveryMethod(STRUtil.convertContentType(PlayerUtil.inferContentType(Uri.parse((String)fallbackSource.first))));
        STRSource sourceOriginal = null;
        // The monitor's source keeps the current source's other fields and replaces only URL and
        // delivery method; with no current source a new one is built.
        if (sourceMedia != null && sourceMedia.getCurrentSource() != null) {
          sourceOriginal = sourceMedia.getCurrentSource();
          if (sourceOriginal != null) {
            sourceBuilder = sourceOriginal.buildUpon().videoUrl((String) fallbackSource.first)
                .deliveryMethod(method);
          }
        }

        if (sourceBuilder == null) {
          sourceBuilder = new STRSource.Builder((String) fallbackSource.first, method);
        }

        Object drmAndLicense = fallbackSource.second;
        if (drmAndLicense != null) {
          // DrmType.WIDE_VINE selects the Widevine scheme UUID; any other type selects PlayReady.
          builder.setDrmConfiguration((new MediaItemFactory.DrmConfiguration.Builder(((Pair)drmAndLicense).second == DrmType.WIDE_VINE ? C.WIDEVINE_UUID : C.PLAYREADY_UUID)).setLicenseUri((String)((Pair)fallbackSource.second).first).build());
          sourceBuilder.keySystems((new KeySystems.Builder()).licenseUrl((String)((Pair)fallbackSource.second).first).drmType((DrmType)((Pair)fallbackSource.second).second).build());
        }

        if (this.monitor != null) {
          MediaItemFactory currentItem = contentPlayer.getCurrentStreaksMediaItem();
          if (currentItem != null) {
            MediaItemFactory.LocalConfiguration localConfiguration = currentItem.localConfiguration;
            if (localConfiguration != null) {
              monitor.onFallBackExecuted(localConfiguration.uri.toString(), null);
            }
          }

          monitor.onCurrentMediaSet(sourceBuilder.build());
        }

        // The fallback item replaces the current one and is prepared at once.
        contentPlayer.setStreaksMediaItem(builder.build());
        contentPlayer.prepare();
        this.notifyLifecycleEvent(DAILifecycleEvent.FALLBACK_EXECUTED);
        return true;
      }
    }
  }

  /**
   * Advances adState to the next ad and asks the loader for it, returning true while an ad is
   * pending or requested and false when the break is exhausted or there is no loader. A request
   * still loading counts as pending without advancing the index.
   */
  private boolean requestNextAd() {
    if (adState.isLoading) {
      return true;
    } else {
      adState.incrementAdIndexInGroupIndex();
      CSAIAdWrapper nextAd = (CSAIAdWrapper) adState.getCurrentAdTag();
      if (!adState.isFinishAllAdsInOffset() && nextAd != null) {
        if (adsLoader == null) {
          return false;
        } else {
          adState.isLoading = true;
          STRAdPodInfo adInfo = adState.getAdPodInfo();
          // Posted to the main looper, where adsLoader is checked again because release() may have
          // cleared it in the meantime.
          mainHandler.post(() -> {
            if (adsLoader != null) {
              adsLoader.requestAd(adInfo, nextAd.ad.getSrc());
            }
          });
          return true;
        }
      } else {
        return false;
      }
    }
  }

  /**
   * StreaksExoPlaybackException type 0 maps to SOURCE_ERROR and type 1 to RENDERER_ERROR; any
   * other type or exception class gives the generic ERROR event.
   */
  private void notifyPlaybackError(PlaybackException error) {
    DAILifecycleEvent eventType;
    if (error instanceof StreaksExoPlaybackException) {
      StreaksExoPlaybackException exo = (StreaksExoPlaybackException) error;
      switch(exo.type) {
        case 0:
          eventType = DAILifecycleEvent.SOURCE_ERROR;
          break;
        case 1:
          eventType = DAILifecycleEvent.RENDERER_ERROR;
          break;
        default:
          eventType = DAILifecycleEvent.ERROR;
      }
    } else {
      eventType = DAILifecycleEvent.ERROR;
    }

    this.notifyLifecycleEvent(eventType);
  }

  private void dispatchAdEvent(STRAd ad) {
    // Each notify and dispatch helper posts one runnable per listener to playerHandler, so
    // delivery never happens inside the caller and follows posting order.
    Iterator iterator = listeners.iterator();

    while(iterator.hasNext()) {
      DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
      this.playerHandler.post(() -> {
            listener.onAdEvent(ad);
          });
    }

  }

  private boolean isAdPlayerActive() {
    // A null state, before the first setAdPlayerActive, counts as content.
    return adPlayerActive != null && adPlayerActive;
  }

  /**
   * Remembers the started ad so onAdError can report its ad id to the monitor.
   */
  private void onAdStarted(STRAd ad) {
    if (ad == null) {
      return;
    }
    if (monitor != null) {
      monitor.onAdStart(ad);
    }
    currentAd = ad;
  }

  private void onAdCompleted(STRAd ad) {
    if (ad == null) {
      return;
    }
    if (monitor != null) {
      monitor.onAdStop(ad);
    }
    currentAd = null;
  }

  private void onAdBreakStarted(STRAd ad) {
    if (ad == null || monitor == null) {
      return;
    }

    // The pod's time offset is sent to the monitor as a string, for example 30 becomes "30.0", and
    // 0 when the ad has no pod info.
    float timeOffset = ad.getAdPodInfo() == null? 0F : (float)ad.getAdPodInfo().getTimeOffset();
    monitor.startAdBreak("", String.valueOf(timeOffset), "");
  }

  private void onAdBreakEnded(STRAd ad) {
    if (ad == null || monitor == null) {
      return;
    }

    float timeOffset = ad.getAdPodInfo() == null? 0F : (float)ad.getAdPodInfo().getTimeOffset();
    monitor.endAdBreak("", String.valueOf(timeOffset), "");
  }

  private void notifyCSAILoadingChanged(boolean isLoading) {
    Iterator iterator = listeners.iterator();

    while(iterator.hasNext()) {
      DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
      this.playerHandler.post(() -> {
            listener.onCSAILoadingChanged(isLoading);
          });
    }
  }

  /**
   * Compares the content player's SSAI ad state with the values last seen and reports any change
   * of mode, group or index; it does nothing until content setup is ready. Autoboxing yields the
   * shared Boolean.TRUE and Boolean.FALSE, so the reference comparison works by value, and the
   * initial null makes the first call report.
   */
  private void updateAdState() {
    if (contentPlayer != null && setupReady) {
      Boolean lastIsAdMode = lastIsPlayingAd;
      int previousAdGroupIndex = this.lastAdGroupIndex;
      int previousAdIndexInGroup = this.lastAdIndexInGroup;
      lastIsPlayingAd = contentPlayer.isPlayingAd();
      this.lastAdGroupIndex = contentPlayer.getCurrentAdGroupIndex();
      lastAdIndexInGroup = contentPlayer.getCurrentAdIndexInAdGroup();
      Boolean nowIsAdMode = lastIsPlayingAd;
      // Example: with CSAI pre-rolls, SSAI group 0 index 2 is reported as group 1 index 2; outside
      // an ad both numbers are -1.
      if (lastIsAdMode != nowIsAdMode || previousAdGroupIndex != this.lastAdGroupIndex || previousAdIndexInGroup != lastAdIndexInGroup) {
        // Ad group numbers are shifted by one when pre-rolls were played by the CSAI player.
        this.notifyAdModeChanged(nowIsAdMode, lastIsPlayingAd ? (this.hasPreRolls ? this.lastAdGroupIndex + 1 : this.lastAdGroupIndex) : -1, lastIsPlayingAd ? lastAdIndexInGroup : -1);
      }
    }

  }

  private void notifyAdModeChanged(boolean isAdMode, int adGroupStartNumber, int adIndexInGroup) {
    // The monitor update is posted before the listener updates, so on playerHandler the monitor
    // sees the change first.
    playerHandler.post(() -> {
          if (monitor != null) {
            monitor.onAdModeChanged(isAdMode, adGroupStartNumber, adIndexInGroup);
          }

        });
    Iterator iterator = listeners.iterator();

    while(iterator.hasNext()) {
      DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
      playerHandler.post(() -> {
            if (listener != null) {
              listener.onAdModeChanged(isAdMode, adGroupStartNumber, adIndexInGroup);
            }

          });
    }

  }

  /**
   * Ad tracking runs only while play-when-ready is set; PLAY or PAUSE is emitted only in state 3,
   * READY, so idle or buffering changes produce neither.
   */
  private void updateLifecycleForState(boolean playWhenReady, int playbackState) {
    if (playWhenReady) {
      this.updateAdState();
    }

    if (playbackState == 3) {
      this.notifyLifecycleEvent(playWhenReady ? DAILifecycleEvent.PLAY : DAILifecycleEvent.PAUSE);
    }

  }

  private void notifyAdError(StreaksAdsMediaSource.AdLoadException error) {
    Iterator iterator = listeners.iterator();

    while(iterator.hasNext()) {
      DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
      playerHandler.post(() -> {
            listener.onAdError(new STRAdLoadException(error));
          });
    }

  }

  private void notifyLifecycleEvent(DAILifecycleEvent eventType) {
    Iterator iterator = listeners.iterator();

    while(iterator.hasNext()) {
      DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
      playerHandler.post(() -> {
            listener.onReceiveLifecycleEvent(eventType);
          });
    }


  }

  /**
   * Once per setup, for a live HLS item, moves playback back to the start of the run of segments
   * that share the current segment's discontinuity sequence. If the walk reaches index 0, or the
   * current segment is the first, the target stays -1 and nothing seeks. Example: sequences
   * [0,0,1,1,1,1] with playback in segment 5 stop at segment 2 and seek to its relative start.
   */
  private void seekToLiveStart(Timeline2 timeline2) {
    if (!liveSeekDone && contentPlayer != null && contentPlayer.isCurrentMediaItemLive()) {
      Timeline2.TimelineWindow window = new Timeline2.TimelineWindow();
      timeline2.getWindow(contentPlayer.getCurrentMediaItemIndex(), window);
      long nearestStartTimeUs = -1L;
      Object manifest = window.manifest;
      if (manifest instanceof HlsManifest) {
        List segments = ((HlsManifest)manifest).mediaPlaylist.segments;
        HlsMediaPlaylist.SegmentBase segmentForPlaybackPosition = HlsPlaylistUtil.findSegmentAtPositionUs(segments, PlayerUtil.msToUs(contentPlayer.getCurrentPosition()));
        int currentSegmentIndex = segments.indexOf(segmentForPlaybackPosition);
        if (currentSegmentIndex >= 0 && currentSegmentIndex < segments.size()) {
          segments.size();
          nearestStartTimeUs = -1L;

          // Walk back to the earliest segment that shares the current discontinuity sequence.
          for(int i = currentSegmentIndex - 1; i >= 0; --i) {
            HlsMediaPlaylist.SegmentBase segment = (HlsMediaPlaylist.Segment)segments.get(i);
            if (segmentForPlaybackPosition.relativeDiscontinuitySequence != segment.relativeDiscontinuitySequence) {
              break;
            }

            if (i == 0) {
              nearestStartTimeUs = -1L;
            } else {
              // Dividing by 1000 yields milliseconds, the unit seekTo takes.
              nearestStartTimeUs = segment.relativeStartTimeUs / 1000L;
            }
          }
        }
      }

      // A target of 0 also skips the seek.
      if (0L < nearestStartTimeUs) {
        this.seekTo(nearestStartTimeUs);
      }

      // Marked done for any live item, including DASH or a failed lookup, so later timeline
      // updates never seek.
      liveSeekDone = true;
    }

  }

  private void notifyDAISetupState(boolean progress) {
    Iterator iterator = listeners.iterator();

    while(iterator.hasNext()) {
      DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
      playerHandler.post(() -> {
            listener.onDAISetupStateChanged(progress);
          });
    }

  }

  /**
   * Prepares the content player once setupReady allows it and the latch is clear, resetting
   * first-frame and live-seek tracking so READY and the live seek happen again; the content
   * player's first rendered frame ends the setup state announced here.
   */
  private void startSetup() {
    if (!setupStarted && setupReady) {
      setupStarted = true;
      firstFrameRendered = false;
      liveSeekDone = false;
      notifyDAISetupState(true);
      notifyLifecycleEvent(DAILifecycleEvent.START_SETUP_DAI);
      // The monitor learns the current source before preparation begins.
      setCurrentMediaSource();
      contentPlayer.prepare();
    }

  }

  /**
   * Complete when a VMAP result exists and the CSAI loader, if any, has finished setup; once true
   * it is latched in setupFinished and the loader is not asked again.
   */
  private boolean isSetupComplete() {
    if (setupFinished) {
      return true;
    } else if (adsLoadResult == null) {
      return false;
    } else if (adsLoader != null && !adsLoader.isSetupFinished()) {
      return false;
    } else {
      setupFinished = true;
      return true;
    }
  }

  private boolean shouldAutoPlay() {
    return playbackParams == null || playbackParams.autoPlay;
  }

  /**
   * Reports the current STRMedia source to the monitor with its URL replaced by the built stream
   * URI and a delivery method from the URI format; does nothing without a monitor, media, URI
   * params or current source.
   */
  private void setCurrentMediaSource() {

    if (monitor == null) {
      return;
    }

    STRMedia source = playbackParams.media;
    if (source == null || uriParams == null) {
      return;
    }

    STRSource current = source.getCurrentSource();
    if (current == null) {
      return;
    }

    Uri uri = DAIUtil.makeUriBuilder(uriParams).build();

    DeliveryMethod method = STRUtil.selectDeliveryMethod(uriParams.getFormat());

    STRSource.Builder builder = current.buildUpon().videoUrl(uri.toString()).deliveryMethod(method);

    monitor.onCurrentMediaSet(builder.build());
  }

  /**
   * Turns content player callbacks into listener calls, lifecycle events, ad tracking and fallback
   * handling.
   */
  private final Player.Listener contentPlayerListener = new StreaksPlayer.Listener() {
    public void onPlaybackStateChanged(int state) {
      String tag = STRDAIPlayerImpl.TAG;
      Iterator iterator = STRDAIPlayerImpl.this.listeners.iterator();

      while(iterator.hasNext()) {
        DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        STRDAIPlayerImpl.this.playerHandler.post(() -> {
              listener.onPlaybackStateChanged(state);
            });
      }

      // States 1, 2 and 4 are the media3 IDLE, BUFFERING and ENDED states; READY, 3, is handled by
      // updateLifecycleForState.
      switch(state) {
        case 1:
          STRDAIPlayerImpl.this.notifyLifecycleEvent(DAILifecycleEvent.IDOL);
          break;
        case 2:
          STRDAIPlayerImpl.this.notifyLifecycleEvent(DAILifecycleEvent.BUFFERING);
          break;
        case 4:
          STRDAIPlayerImpl.this.notifyContentComplete();
          break;
        default:
          break;
      }

      if (contentPlayer != null) {
        updateLifecycleForState(contentPlayer.getPlayWhenReady(), state);
      }

    }

    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      String tag = STRDAIPlayerImpl.TAG;
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();

        playerHandler.post(() -> {
          listener.onPlayWhenReadyChanged(playWhenReady, reason);
        });
      }

      if (contentPlayer != null) {
        // Uses the current playback state, so toggling play-when-ready while READY emits PLAY or
        // PAUSE.
        STRDAIPlayerImpl.this.updateLifecycleForState(playWhenReady, STRDAIPlayerImpl.this.contentPlayer.getPlaybackState());
      }

    }

    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
      notifyLifecycleEvent(DAILifecycleEvent.PLAYBACK_PARAMETER_CHANGE);
    }

    public void onVolumeChanged(float volume) {
      notifyLifecycleEvent(DAILifecycleEvent.VOLUME_CHANGE);
    }

    public void onIsLoadingChanged(boolean isLoading) {
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        playerHandler.post(() -> {
              listener.onLoadingChanged(isLoading);
            });
      }

    }

    // The fallback URL is tried first; listeners, lifecycle and monitor hear of the error only
    // when no fallback was taken.
    public void onPlayerError(PlaybackException error) {
      String tag = STRDAIPlayerImpl.TAG;
      new StringBuilder("本編　onPlayerError ").append(error);
      if (!tryFallback()) {
        Iterator iterator = listeners.iterator();

        while(iterator.hasNext()) {
          final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
          playerHandler.post(() -> {
            listener.onPlayerError(error);
          });
        }

        notifyPlaybackError(error);
        if (monitor != null) {
          monitor.onPlayerError(error);
        }
      }

    }

    public void onRenderedFirstFrame() {
      // The first frame after startSetup ends the setup state and emits READY once; later frames
      // only reach listeners' onRenderedFirstFrame.
      if (!firstFrameRendered) {
        firstFrameRendered = true;
        notifyDAISetupState(false);
        notifyLifecycleEvent(DAILifecycleEvent.READY);
      }

      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        playerHandler.post(listener::onRenderedFirstFrame);
      }

    }

    public void onStreaksTracksChanged(Tracks tracks) {
      if (tracks != null) {
        // Tracks are converted once and the same STRTrackGroupArray goes to every listener.
        final STRTrackGroupArray result = STRUtil.convertTracks(tracks);
        Iterator iterator = listeners.iterator();

        while(iterator.hasNext()) {
          final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
          playerHandler.post(() -> {
                listener.onTracksChanged(result);
              });
        }
      }

    }

    public void onSurfaceSizeChanged(int width, int height) {
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        playerHandler.post(() -> {
              listener.onSurfaceSizeChanged(width, height);
            });
      }

    }

    public void onVideoSizeChanged(VideoSize videoSize) {
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        playerHandler.post(() -> {
              listener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            });
      }

    }

    public void onStreaksTimelineChanged(Timeline2 timeline, int reason) {

      String tag = STRDAIPlayerImpl.TAG;
      timeline.isEmpty();

      // The start time is refreshed before the live seek and the ad-state update; the live seek
      // runs only for reason 1, the media3 source-update reason, on a non-empty timeline.
      updateStartTime(timeline);
      currentTimeline = timeline;
      if (!timeline.isEmpty() && reason == 1) {
        seekToLiveStart(timeline);
      }

      updateAdState();
      notifyLifecycleEvent(DAILifecycleEvent.TIMELINE_UPDATE);
    }

    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
      // Discontinuities such as entering or leaving an SSAI ad refresh ad tracking before
      // listeners are told.
      updateAdState();
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        playerHandler.post(() -> {
              listener.onPositionDiscontinuity(reason);
            });
      }

    }
  };

  /**
   * Derives timelineStartOffset from the window's manifest. For HLS the start comes from comparing
   * the previous and new playlists and is in microseconds despite the local name; for DASH it is
   * supplementalStartTimeMs, or the window start when that is negative, scaled to microseconds.
   * Any other manifest or an empty timeline leaves 0.
   */
  private void updateStartTime(Timeline2 timeline2) {
    StringBuffer b = new StringBuffer();
    long timelineStartTimeMs = 0L;
    if (timeline2 != null && !timeline2.isEmpty()) {
      timeline2.getWindow(contentPlayer.getCurrentMediaItemIndex(), windowHolder);
      Object manifest = windowHolder.manifest;
      if (manifest instanceof HlsManifest) {
        HlsManifest hlsManifest = (HlsManifest) manifest;
        long programDataTime;
        if (hlsManifest.mediaPlaylist != null) {
          b.append("【新playlist】日付タグを持つか:")
              .append(hlsManifest.mediaPlaylist.hasProgramDateTime).append(", 連番:")
              .append(hlsManifest.mediaPlaylist.mediaSequence).append(", 開始時刻:")
              .append(hlsManifest.mediaPlaylist.startTimeUs);
          if (hlsPlaylist != null){
            b.append("【古playlist】日付タグを持つか:")
                .append(hlsManifest.mediaPlaylist.hasProgramDateTime).append(", 連番:")
                .append(hlsPlaylist.mediaSequence).append(", 開始時刻:")
                .append(hlsPlaylist.startTimeUs);
          }
          programDataTime = hlsManifest.mediaPlaylist.startTimeUs;
        } else {
          programDataTime = 0L;
        }

        timelineStartTimeMs = PlayerWrapper.getStartTimeUsFromHLSPlaylist(hlsPlaylist, hlsManifest.mediaPlaylist);
        if (b.length() != 0) {
          b.append(", ");
        }

        b.append("計算された時刻:").append(timelineStartTimeMs);
        if (0L < programDataTime) {
          b.append(" 差分:").append(programDataTime - timelineStartTimeMs);
        }

        // Only a positive start replaces the stored playlist, with that start written into the
        // copy.
        if (0L < timelineStartTimeMs) {
          HlsMediaPlaylist mediaPlaylist = hlsManifest.mediaPlaylist;
          hlsPlaylist = mediaPlaylist.copyWith(timelineStartTimeMs, mediaPlaylist.discontinuitySequence);
        }
      } else if (manifest instanceof DashManifest) {
        DashManifest dashManifest = (DashManifest) manifest;
        long n = dashManifest.supplementalStartTimeMs;
        b.append("SupplementalPropertyの値セット:").append(n);
        if (n < 0L) {
          n = windowHolder.windowStartTimeMs;
          if (b.length() > 0) {
            b.append(", ");
          }
          b.append("window.windowStartTimeMsセット:").append(n);
        }

        // Example: n = 1,700,000 ms becomes 1,700,000,000 us and an offset of 1,700,000 ms; a
        // negative n stays negative and makes getCurrentPositionAsUTC return 0.
        timelineStartTimeMs = 0L <= n ? n * 1000L : n;
      } else {
        b.append("想定外のManifest型 ").append(windowHolder.manifest);
      }
    }

    timelineStartOffset = PlayerUtil.usToMs(timelineStartTimeMs);
  }

  /**
   * Posted in order on playerHandler: CONTENT_COMPLETE, then ALL_COMPLETE to the monitor, then END
   * to each listener.
   */
  private void notifyContentComplete() {
    playerHandler.post(() -> {
          if (monitor != null) {
            monitor.onReceiveLifecycleEvent(LifecycleEvent.CONTENT_COMPLETE);
          }

        });
    playerHandler.post(() -> {
          if (monitor != null) {
            monitor.onReceiveLifecycleEvent(LifecycleEvent.ALL_COMPLETE);
          }

        });
    Iterator iterator = listeners.iterator();

    while(iterator.hasNext()) {
      DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
      playerHandler.post(() -> {
            listener.onReceiveLifecycleEvent(DAILifecycleEvent.END);
          });
    }

  }

  /**
   * Last SSAI ad state seen by updateAdState; null and -1 mean nothing has been reported yet.
   */
  private Boolean lastIsPlayingAd = null;
  private int lastAdGroupIndex = -1;
  private int lastAdIndexInGroup = -1;
  /**
   * Ad most recently started by IMA, cleared on completion; its id goes with ad errors sent to the
   * monitor.
   */
  private STRAd currentAd;
  /**
   * Last timeline seen by the content listener, read by getCurrentPositionAsUTC.
   */
  private Timeline2 currentTimeline;

  /**
   * Forwards the content player's load results and decoder input formats to listeners.
   */
  private final AnalyticsListener analyticsListener = new AnalyticsListener() {
    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
      Throwable throwable = error;

      // Ad load failures are wrapped in STRAdLoadException; other IO errors pass through as they
      // are.
      if (error instanceof StreaksAdsMediaSource.AdLoadException) {
        throwable = new STRAdLoadException((StreaksAdsMediaSource.AdLoadException)error);
      }

      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        Throwable finalThrowable = throwable;
        playerHandler.post(() -> {
              listener.onLoadFailed(loadEventInfo.uri.toString(), finalThrowable);
            });
      }

    }

    public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        playerHandler.post(() -> {
              listener.onLoadSucceed(loadEventInfo.uri.toString());
            });
      }

    }

    public void onAudioInputFormatChanged(EventTime eventTime, Format format, DecoderCounters decoderCounters) {
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        playerHandler.post(() -> {
              listener.onAudioInputFormatChanged(new STRFormat(format));
            });
      }

    }

    public void onVideoInputFormatChanged(EventTime eventTime, Format format, DecoderCounters decoderCounters) {
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();

        playerHandler.post(() -> {
          listener.onVideoInputFormatChanged(new STRFormat(format));
        });
      }

    }
  };

  /**
   * Watches the CSAI ad player: reports ad mode when it plays and is ready, and forwards first
   * frame, video size and surface size.
   */
  private final Player.Listener adPlayerListener = new StreaksPlayer.Listener() {
    public void onPlaybackStateChanged(int state) {
      if (adPlayer == null) {
        return;
      } else {
        notifyAdModeIfReady(adPlayer.getPlayWhenReady(), state);
      }
    }

    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      if (adPlayer == null) {
        return;
      } else {
        notifyAdModeIfReady(playWhenReady, adPlayer.getPlaybackState());
      }
    }

    public void onRenderedFirstFrame() {
      // Emits READY only for the first frame since the last startSetup and, unlike the content
      // listener, leaves the DAI setup state unchanged.
      if (!firstFrameRendered) {
        firstFrameRendered = true;
        notifyLifecycleEvent(DAILifecycleEvent.READY);
      }

      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        playerHandler.post(listener::onRenderedFirstFrame);
      }

    }

    public void onVideoSizeChanged(VideoSize videoSize) {
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        playerHandler.post(() -> {
              listener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
            });
      }

    }

    public void onSurfaceSizeChanged(int width, int height) {
      Iterator iterator = listeners.iterator();

      while(iterator.hasNext()) {
        final DAIPlayerListener listener = (DAIPlayerListener)iterator.next();
        playerHandler.post(() -> {
              listener.onSurfaceSizeChanged(width, height);
            });
      }

    }

    // Reports ad mode with adState's indexes each time the ad player is READY, state 3, with
    // play-when-ready set, so it can repeat on every such transition.
    private void notifyAdModeIfReady(boolean playWhenReady, int state) {
      if (playWhenReady && state == 3) {
        notifyAdModeChanged(true, adState.currentAdGroupIndex, adState.currentAdIndexInGroupIndex);
      }

    }
  };
  /**
   * Lets the monitor read player state; positions, duration, live and ad mode come from the outer
   * methods.
   */
  private final MonitorLoader.PlayerStateProvider monitorInfoHandler = new MonitorLoader.PlayerStateProvider() {
    public PlayerWrapper2 getAdPlayer() {
      return null;
    }

    public PlayerWrapper2 getVideoPlayer() {
      return contentPlayer;
    }

    public long getAdCurrentPosition() {
      return getAdCurrentMsPosition();
    }

    public long getDuration() {
      return getMsDuration();
    }

    public long getCurrentPositionAsUTC() {
      return STRDAIPlayerImpl.this.getCurrentPositionAsUTC();
    }

    public boolean isLive() {
      return STRDAIPlayerImpl.this.isLive();
    }

    public boolean isPlayingAd() {
      return STRDAIPlayerImpl.this.isPlayingAd();
    }

    // Ad player duration while it owns playback, content duration during an SSAI ad, otherwise
    // Integer.MIN_VALUE as the not-in-ad value.
    public long getAdDuration() {
      if (isAdPlayerActive()) {
        return adPlayer == null ? 0L : adPlayer.getDuration();
      } else {
        return contentPlayer.isPlayingAd() ? contentPlayer.getDuration() : -2147483648L;
      }
    }
  };

  /**
   * Receives IMA DAI errors and events from the loader built in createPlayer.
   */
  private final class DAIComponentListener implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {
    private DAIComponentListener() {
    }

    /**
     * An IMA error is reported to the monitor with the current ad's id, forwarded to listeners and
     * followed by a posted fallback attempt on the content player.
     */
    public void onAdError(AdErrorEvent adErrorEvent) {
      String tag = STRDAIPlayerImpl.TAG;
      new StringBuilder("onAdError ").append(adErrorEvent);

      StreaksAdsMediaSource.AdLoadException exception = StreaksAdsMediaSource.AdLoadException.create(adErrorEvent.getError());
      if (monitor != null) {
        monitor.reportAdError(exception.getMessage(), "", currentAd == null ? null : currentAd.getAdId());
      }

      notifyAdError(exception);
      playerHandler.post(() -> {
            tryFallback();
          });
    }

    public void onAdEvent(AdEvent adEvent) {
      adEvent.getType();
      AdEvent.AdEventType progressType = AdEvent.AdEventType.AD_PROGRESS;

      // Each IMA event is converted as a MID_ROLL ad; monitor tracking of breaks and ads needs the
      // content player, while listeners always receive the event.
      final STRAd ad = STRAdUtil.convertImaAd(adEvent, STRAd.STRAdRoll.MID_ROLL);
      if (contentPlayer != null) {
        switch (adEvent.getType()) {
          case AD_BREAK_STARTED:
            STRDAIPlayerImpl.this.onAdBreakStarted(ad);
            break;
          case STARTED:
            STRDAIPlayerImpl.this.onAdStarted(ad);
            break;
          case COMPLETED:
            STRDAIPlayerImpl.this.onAdCompleted(ad);
            break;
          case AD_BREAK_ENDED:
            STRDAIPlayerImpl.this.onAdBreakEnded(ad);
            break;
          default:
            break;
        }
      }

      dispatchAdEvent(ad);
    }
  }
}
