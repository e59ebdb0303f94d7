// Stand-in for the STREAKS Player SDK's player.STRPlayBackController (vendor AAR, served by no registry): the
// player an app drives. The playback engine and its renderers are not rebuilt: the media plays on the stand-in
// PlayerWrapper2 (its manifest read with media3's parsers, the playback clock, variants by bitrate), falling back
// to the media's next source on an error. Pre-roll ads go through the SDK's own VMAP/VAST code (VmapLoader,
// AdPositionHelper, AdSource/Ad): each linear ad's media file plays on a second PlayerWrapper2 for the VAST
// duration, with the SDK's ad events. Lifecycle events go to the STRPlayerListeners.
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.ext.PlayerWrapper2;
import jp.melrovio.streaksplayer.ext.ads.StreaksAdsMediaSource;
import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.source.ProgressiveMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.trackselection.TrackSelectionParams;
import jp.melrovio.streaksplayer.imaad.STRAdLoadException;
import jp.melrovio.streaksplayer.imaad.TimeParser;
import jp.melrovio.streaksplayer.imaad.VmapLoadDispatcher;
import jp.melrovio.streaksplayer.imaad.VmapLoadError;
import jp.melrovio.streaksplayer.imaad.VmapLoader;
import jp.melrovio.streaksplayer.imaad.model.vast.Ad;
import jp.melrovio.streaksplayer.imaad.model.vast.Creative;
import jp.melrovio.streaksplayer.imaad.model.vast.MediaFile;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdSource;
import jp.melrovio.streaksplayer.model.CSAIAdWrapper;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAdPodInfo;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.monitor.DefaultInfoAdapter;
import jp.melrovio.streaksplayer.trackselection.TrackGroupController;
import jp.melrovio.streaksplayer.util.PlayerParamsUtil;

public class STRPlayBackController {
    /** A VAST document that doesn't arrive within this time fails the ad. */
    private static final long AD_LOAD_TIMEOUT_MS = 8000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<STRPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private final TrackSelectionParams trackSelector;
    private final PlayerWrapper2 player;
    private final PlayerWrapper2 adPlayer;
    private final TrackGroupController trackGroupController;

    private PlayerParams playerParams = new PlayerParams();
    private AdParams adParams = new AdParams();
    private PlaybackParams playbackParams = new PlaybackParams();
    private DefaultInfoAdapter infoAdapter;
    private STRMedia media;
    private boolean readyReported;
    private boolean contentEnded;

    private List<CSAIAdWrapper> adQueue = new ArrayList<>();
    private int adIndex = -1;
    private boolean inAd;
    private STRAd currentAd;
    private final Runnable adTimeout = () -> adFailed(new java.util.concurrent.TimeoutException("No VAST answer"));

    public STRPlayBackController(Context context) {
        this.context = context;
        trackSelector = new TrackSelectionParams(context);
        player = new PlayerWrapper2.Builder(context).setTrackSelector(trackSelector).build();
        adPlayer = new PlayerWrapper2.Builder(context).build();
        trackGroupController = new TrackGroupController(player, trackSelector);
        player.addListener(contentListener);
        adPlayer.addListener(adListener);
    }

    public static class Builder {
        private final Context context;
        private DefaultInfoAdapter infoAdapter;

        public Builder(Context context) {
            this.context = context;
        }

        /** The analytics beacons' custom values. The analytics service is not rebuilt. */
        public Builder setUseMonitor(boolean useMonitor, DefaultInfoAdapter infoAdapter) {
            this.infoAdapter = useMonitor ? infoAdapter : null;
            return this;
        }

        public STRPlayBackController build() {
            STRPlayBackController controller = new STRPlayBackController(context);
            controller.infoAdapter = infoAdapter;
            return controller;
        }
    }

    /** The player plays on the params' surface, at their rate and within their track limits. */
    public void createPlayer(PlayerParams params) {
        playerParams = params;
        if (params.getSurfaceView() != null) {
            player.setVideoSurfaceView(params.getSurfaceView());
        }
        if (params.getRate() > 0) {
            player.setPlaybackParameters(new PlaybackParameters(params.getRate()));
        }
        trackSelector.setParameters(PlayerParamsUtil.setParamsToTrackSelector(trackSelector.buildUponParameters(),
                params));
    }

    public void addPlayerListener(STRPlayerListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removePlayerListener(STRPlayerListener listener) {
        listeners.remove(listener);
    }

    public void setAdParams(AdParams adParams) {
        this.adParams = adParams;
    }

    public void setPlaybackParams(PlaybackParams playbackParams) {
        this.playbackParams = playbackParams;
    }

    public void setMedia(STRMedia media) {
        this.media = media;
    }

    /** Prepares the current source, and plays its pre-roll ads first. */
    public void prepare() {
        STRSource source = media == null ? null : media.getCurrentSource();
        if (source == null) {
            return;
        }
        readyReported = false;
        contentEnded = false;
        MediaItemFactory item = MediaItemFactory.fromUri(Uri.parse(source.getVideoUrl()));
        if (playbackParams.getStartPositionMs() > 0) {
            player.setStreaksMediaItem(item, playbackParams.getStartPositionMs());
        } else {
            player.setStreaksMediaItem(item);
        }
        player.setPlayWhenReady(false);
        player.prepare();
        lifecycle(LifecycleEvent.BUFFERING);
        loadPreRolls(source);
    }

    private void loadPreRolls(STRSource source) {
        List<STRCSAIAd> ads = new ArrayList<>();
        if (adParams.csaiAds != null) {
            ads.addAll(adParams.csaiAds);
        }
        ads.addAll(source.getCsaiAds());
        if (TextUtils.isEmpty(adParams.adUri)) {
            playPreRolls(AdPositionHelper.selectPriRolls(VmapLoadDispatcher.VmapResult.EMPTY, ads));
            return;
        }
        VmapLoadDispatcher dispatcher = new VmapLoadDispatcher();
        dispatcher.addListener(new VmapLoadDispatcher.VmapLoadListener() {
            @Override
            public void onSucceed(VmapLoadDispatcher.VmapResult result) {
                dispatcher.stop();
                playPreRolls(AdPositionHelper.selectPriRolls(result, ads));
            }

            @Override
            public void onFailure(VmapLoadError error) {
                dispatcher.stop();
                notifyAdError(error.getCause());
                playPreRolls(AdPositionHelper.selectPriRolls(VmapLoadDispatcher.VmapResult.EMPTY, ads));
            }
        });
        VmapLoader loader = new VmapLoader(media.getId());
        loader.setUrl(adParams.adUri);
        dispatcher.load(loader, null);
    }

    private void playPreRolls(List<CSAIAdWrapper> preRolls) {
        adQueue = preRolls;
        adIndex = -1;
        if (preRolls.isEmpty()) {
            startContent();
            return;
        }
        adEvent(STRAd.STRAdEventType.CONTENT_PAUSE_REQUESTED, null);
        nextAd();
    }

    /** Fetches the next ad's VAST (following wrappers) and plays its linear creative. */
    private void nextAd() {
        adIndex++;
        if (adIndex >= adQueue.size()) {
            endAds();
            return;
        }
        CSAIAdWrapper wrapper = adQueue.get(adIndex);
        AdSource source = new AdSource();
        source.adTagURI = wrapper.adBreak != null && !TextUtils.isEmpty(wrapper.adBreak.adSource.adTagURI)
                ? wrapper.adBreak.adSource.adTagURI : wrapper.ad.getSrc();
        int index = adIndex;
        handler.postDelayed(adTimeout, AD_LOAD_TIMEOUT_MS);
        source.pullAd((ad, success) -> {
            if (index != adIndex) {
                return;
            }
            handler.removeCallbacks(adTimeout);
            Creative creative = success && ad != null && ad.hasInLine() ? ad.inline.getNextLinearCreative() : null;
            MediaFile file = creative == null ? null : creative.linearAd.getAndroidMediaFile();
            if (file == null) {
                adFailed(new IllegalStateException("No playable linear ad at " + source.adTagURI));
                return;
            }
            creative.setAppeared();
            playAd(ad, creative, file);
        });
    }

    private void playAd(Ad ad, Creative creative, MediaFile file) {
        STRAd strAd = new STRAd();
        strAd.setRole(STRAd.STRAdRoll.PRE_ROLL);
        strAd.setAdId(ad.id);
        strAd.setTitle(ad.inline.adTitle);
        strAd.setLinear(true);
        strAd.setSkippable(creative.linearAd.isSkippable());
        strAd.setDuration(creative.linearAd.duration == null ? 0 : TimeParser.toSeconds(creative.linearAd.duration));
        strAd.setAdPodInfo(new STRAdPodInfo(adQueue.size(), adIndex + 1));
        if (creative.linearAd.videoClicks != null && creative.linearAd.videoClicks.clickThrough != null) {
            strAd.setAdString("clickThroughUrl=" + creative.linearAd.videoClicks.clickThrough);
        }
        currentAd = strAd;
        MediaItemFactory item = MediaItemFactory.fromUri(Uri.parse(file.uri));
        adPlayer.setStreaksMediaItem(ProgressiveMediaSourceFactory.withDuration(item,
                (long) (strAd.getDuration() * 1000)));
        adPlayer.setVolume(player.getVolume());
        if (playerParams.getSurfaceView() != null) {
            player.clearVideoSurface();
            adPlayer.setVideoSurfaceView(playerParams.getSurfaceView());
        }
        adPlayer.setPlayWhenReady(playbackParams.isAutoPlay());
        adPlayer.prepare();
        adEvent(STRAd.STRAdEventType.LOADED, strAd);
    }

    private void adFailed(Exception e) {
        handler.removeCallbacks(adTimeout);
        notifyAdError(e);
        nextAd();
    }

    private void endAds() {
        if (inAd) {
            inAd = false;
            for (STRPlayerListener listener : listeners) {
                listener.onAdModeChanged(false, -1, -1);
            }
        }
        adPlayer.stop();
        if (playerParams.getSurfaceView() != null) {
            adPlayer.clearVideoSurface();
            player.setVideoSurfaceView(playerParams.getSurfaceView());
        }
        currentAd = null;
        adEvent(STRAd.STRAdEventType.CONTENT_RESUME_REQUESTED, null);
        adEvent(STRAd.STRAdEventType.ALL_ADS_COMPLETED, null);
        startContent();
    }

    private void startContent() {
        adQueue = new ArrayList<>();
        adIndex = -1;
        player.setPlayWhenReady(playbackParams.isAutoPlay());
    }

    public void play() {
        if (inAd || adIndex >= 0) {
            adPlayer.setPlayWhenReady(true);
            return;
        }
        if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        player.setPlayWhenReady(true);
    }

    public void pause() {
        if (inAd || adIndex >= 0) {
            adPlayer.setPlayWhenReady(false);
            return;
        }
        player.setPlayWhenReady(false);
    }

    public boolean isPlaying() {
        return (inAd ? adPlayer : player).isPlaying();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public long getCurrentMsPosition() {
        return player.getCurrentPosition();
    }

    public int getCurrentPosition() {
        return (int) getCurrentMsPosition();
    }

    /** The media's length, 0 while unknown. */
    public long getMsDuration() {
        long duration = player.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    /** The playing ad's position, 0 outside ads. */
    public long getAdCurrentPosition() {
        return inAd ? adPlayer.getCurrentPosition() : 0;
    }

    public void setVolume(float volume) {
        player.setVolume(volume);
        adPlayer.setVolume(volume);
    }

    public float getVolume() {
        return player.getVolume();
    }

    public void setRate(float rate) {
        player.setPlaybackParameters(new PlaybackParameters(rate));
    }

    public float getRate() {
        return player.getPlaybackParameters().speed;
    }

    public void setMaxBitrate(int maxBitrate) {
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(maxBitrate));
    }

    public void setMinBitrate(int minBitrate) {
        trackSelector.setParameters(trackSelector.buildUponParameters().setMinVideoBitrate(minBitrate));
    }

    /** The variants of the current HLS source, null before they are read. */
    public STRSwitchableTrackGroup[] getSwitchableTracks() {
        return trackGroupController.getSwitchableTracks();
    }

    public void release() {
        handler.removeCallbacks(adTimeout);
        adIndex = adQueue.size();
        lifecycle(LifecycleEvent.TERMINATE);
        listeners.clear();
        player.release();
        adPlayer.release();
    }

    private final Player.Listener contentListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            for (STRPlayerListener listener : listeners) {
                listener.onPlaybackStateChanged(state);
            }
            if (state == Player.STATE_READY && !readyReported) {
                readyReported = true;
                lifecycle(LifecycleEvent.READY);
                if (player.getPlayWhenReady()) {
                    lifecycle(LifecycleEvent.PLAY);
                }
            } else if (state == Player.STATE_BUFFERING && readyReported) {
                lifecycle(LifecycleEvent.BUFFERING);
            } else if (state == Player.STATE_ENDED && !contentEnded) {
                contentEnded = true;
                lifecycle(LifecycleEvent.END);
                lifecycle(LifecycleEvent.ALL_COMPLETE);
            } else if (state == Player.STATE_READY && contentEnded) {
                contentEnded = false;
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            for (STRPlayerListener listener : listeners) {
                listener.onPlayWhenReadyChanged(playWhenReady, reason);
            }
            if (player.getPlaybackState() == Player.STATE_READY && readyReported) {
                lifecycle(playWhenReady ? LifecycleEvent.PLAY : LifecycleEvent.PAUSE);
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            if (!timeline.isEmpty()) {
                lifecycle(LifecycleEvent.TIMELINE_UPDATE);
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            for (STRPlayerListener listener : listeners) {
                listener.onRenderedFirstFrame();
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            lifecycle(LifecycleEvent.PLAYBACK_PARAMETER_CHANGE);
        }

        @Override
        public void onVolumeChanged(float volume) {
            lifecycle(LifecycleEvent.VOLUME_CHANGE);
        }

        /** The media's next source is tried; with none left, the error is reported. */
        @Override
        public void onPlayerError(PlaybackException error) {
            STRSource source = media == null ? null : media.getCurrentSource();
            boolean canFallback = media != null && media.canFallback();
            if (source != null) {
                media.setError(source);
            }
            if (canFallback) {
                prepare();
                return;
            }
            for (STRPlayerListener listener : listeners) {
                listener.onPlayerError(error);
            }
            lifecycle(LifecycleEvent.SOURCE_ERROR);
        }
    };

    private final Player.Listener adListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int state) {
            for (STRPlayerListener listener : listeners) {
                listener.onAdPlayerStateChanged(adPlayer.getPlayWhenReady(), state);
            }
            if (currentAd == null) {
                return;
            }
            if (state == Player.STATE_READY && !inAd) {
                inAd = true;
                for (STRPlayerListener listener : listeners) {
                    listener.onAdModeChanged(true, 0, adIndex);
                }
                adEvent(STRAd.STRAdEventType.STARTED, currentAd);
            } else if (state == Player.STATE_ENDED && inAd) {
                adEvent(STRAd.STRAdEventType.COMPLETED, currentAd);
                nextAd();
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            for (STRPlayerListener listener : listeners) {
                listener.onAdPlayerError(error);
            }
            if (currentAd != null) {
                adFailed(error);
            }
        }
    };

    private void adEvent(STRAd.STRAdEventType type, STRAd ad) {
        STRAd event = new STRAd();
        if (ad != null) {
            event.setRole(ad.getRole());
            event.setAdId(ad.getAdId());
            event.setTitle(ad.getTitle());
            event.setDuration(ad.getDuration());
            event.setAdPodInfo(ad.getAdPodInfo());
            event.setAdString(ad.getAdString());
        } else {
            event.setRole(STRAd.STRAdRoll.PRE_ROLL);
        }
        event.setEventType(type);
        for (STRPlayerListener listener : listeners) {
            listener.onAdEvent(event);
        }
    }

    private void notifyAdError(Exception e) {
        STRAdLoadException error = new STRAdLoadException(StreaksAdsMediaSource.AdLoadException.create(e));
        for (STRPlayerListener listener : listeners) {
            listener.onAdError(error);
        }
    }

    private void lifecycle(LifecycleEvent event) {
        for (STRPlayerListener listener : listeners) {
            listener.onReceiveLifecycleEvent(event);
        }
    }
}
