// Stand-in for the STREAKS Player SDK's ext.ima.ImaDaiMediaSource (its media3 fork, vendor AAR): IMA DAI
// streams. The stream request that an "ssai://dai.google.com" URI names is handed on to Google's IMA SDK
// (StreamRequest, StreamManager); the stream URL it hands back plays as the content. An IMA error goes to the
// ad error listener and the source stays without a stream. Ad breaks are not marked in the timeline.
package jp.melrovio.streaksplayer.ext.ima;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.drm.DrmSessionManagerProvider;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider;
import jp.melrovio.streaksplayer.ext.upstream.LoadErrorContext;

public final class ImaDaiMediaSource {
    private ImaDaiMediaSource() {
    }

    public static final class AdsLoader {
        private final Context context;
        private final AdViewProvider adViewProvider;
        private final AdErrorEvent.AdErrorListener adErrorListener;
        private final AdEvent.AdEventListener adEventListener;
        private final List<CompanionAdSlot> companionAdSlots;
        private final boolean focusSkipButtonWhenAvailable;
        private final ImaSdkSettings imaSdkSettings;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Callbacks are only stored and never called here, whereas media3's IMA DAI source passes
         * the stream's timed metadata to them through onUserTextReceived.
         */
        private final List<VideoStreamPlayer.VideoStreamPlayerCallback> callbacks = new ArrayList<>();
        private com.google.ads.interactivemedia.v3.api.AdsLoader imaAdsLoader;
        private StreamManager streamManager;
        private CompletableFuture<String> pendingStream;
        private Player player;

        private AdsLoader(Builder builder) {
            context = builder.context;
            adViewProvider = builder.adViewProvider;
            adErrorListener = builder.adErrorListener;
            adEventListener = builder.adEventListener;
            companionAdSlots = builder.companionAdSlots;
            focusSkipButtonWhenAvailable = builder.focusSkipButtonWhenAvailable;
            imaSdkSettings = builder.imaSdkSettings != null ? builder.imaSdkSettings
                    : ImaSdkFactory.getInstance().createImaSdkSettings();
        }

        public void setPlayer(Player player) {
            this.player = player;
        }

        /** Ad breaks are not marked in the timeline, so no ad has a stream position. */
        public long getAdStreamPositionUs(Object adsId, int adGroupIndex, int adIndexInAdGroup) {
            return C.TIME_UNSET;
        }

        public void release() {
            if (streamManager != null) {
                streamManager.destroy();
                streamManager = null;
            }
            if (imaAdsLoader != null) {
                imaAdsLoader.release();
                imaAdsLoader = null;
            }
            completeStream(null);
            player = null;
        }

        /** Runs on the main thread; the future gets the stream URL, or null on an IMA error. */
        void requestStream(Uri uri, CompletableFuture<String> stream) {
            completeStream(null);
            pendingStream = stream;
            if (imaAdsLoader == null) {
                ImaSdkFactory factory = ImaSdkFactory.getInstance();
                StreamDisplayContainer container = ImaSdkFactory.createStreamDisplayContainer(
                        adViewProvider.getAdViewGroup(), streamPlayer);
                container.setCompanionSlots(companionAdSlots);
                imaAdsLoader = factory.createAdsLoader(context, imaSdkSettings, container);
                imaAdsLoader.addAdErrorListener(event -> {
                    completeStream(null);
                    if (adErrorListener != null) {
                        adErrorListener.onAdError(event);
                    }
                });
                imaAdsLoader.addAdsLoadedListener(event -> {
                    streamManager = event.getStreamManager();
                    if (adErrorListener != null) {
                        streamManager.addAdErrorListener(adErrorListener);
                    }
                    if (adEventListener != null) {
                        streamManager.addAdEventListener(adEventListener);
                    }
                    AdsRenderingSettings settings = factory.createAdsRenderingSettings();
                    settings.setFocusSkipButtonWhenAvailable(focusSkipButtonWhenAvailable);
                    streamManager.init(settings);
                });
            }
            imaAdsLoader.requestStream(createStreamRequest(uri));
        }

        /**
         * The adsId and loadVideoTimeoutMs parameters that ImaUriBuilder can set are never read
         * here, unlike media3's IMA DAI source, which keys its ad state by the ads ID and bounds
         * the wait for the stream URL by the timeout.
         */
        private static StreamRequest createStreamRequest(Uri uri) {
            ImaSdkFactory factory = ImaSdkFactory.getInstance();
            String assetKey = uri.getQueryParameter(ImaUriBuilder.ASSET_KEY);
            String apiKey = uri.getQueryParameter(ImaUriBuilder.API_KEY);
            StreamRequest request = assetKey != null ? factory.createLiveStreamRequest(assetKey, apiKey)
                    : factory.createVodStreamRequest(uri.getQueryParameter(ImaUriBuilder.CONTENT_SOURCE_ID),
                            uri.getQueryParameter(ImaUriBuilder.VIDEO_ID), apiKey);
            request.setFormat(ImaUriBuilder.format(uri) == C.CONTENT_TYPE_DASH ? StreamRequest.StreamFormat.DASH
                    : StreamRequest.StreamFormat.HLS);
            request.setAdTagParameters(ImaUriBuilder.adTagParameters(uri));
            String authToken = uri.getQueryParameter(ImaUriBuilder.AUTH_TOKEN);
            if (authToken != null) {
                request.setAuthToken(authToken);
            }
            String manifestSuffix = uri.getQueryParameter(ImaUriBuilder.MANIFEST_SUFFIX);
            if (manifestSuffix != null) {
                request.setManifestSuffix(manifestSuffix);
            }
            String monitorId = uri.getQueryParameter(ImaUriBuilder.STREAM_ACTIVITY_MONITOR_ID);
            if (monitorId != null) {
                request.setStreamActivityMonitorId(monitorId);
            }
            return request;
        }

        private void completeStream(String url) {
            CompletableFuture<String> stream = pendingStream;
            pendingStream = null;
            if (stream != null) {
                stream.complete(url);
            }
        }

        /** The player IMA drives: it is given the stream URL and asks for the content's progress. */
        private final VideoStreamPlayer streamPlayer = new VideoStreamPlayer() {
            @Override
            public void loadUrl(String url, List<HashMap<String, String>> subtitles) {
                completeStream(url);
            }

            @Override
            public void pause() {
                if (player != null) {
                    player.pause();
                }
            }

            @Override
            public void resume() {
                if (player != null) {
                    player.play();
                }
            }

            @Override
            public void seek(long timeMs) {
                if (player != null) {
                    player.seekTo(timeMs);
                }
            }

            @Override
            public void addCallback(VideoStreamPlayerCallback callback) {
                callbacks.add(callback);
            }

            @Override
            public void removeCallback(VideoStreamPlayerCallback callback) {
                callbacks.remove(callback);
            }

            @Override
            public void onAdBreakStarted() {
            }

            @Override
            public void onAdBreakEnded() {
            }

            @Override
            public void onAdPeriodStarted() {
            }

            @Override
            public void onAdPeriodEnded() {
            }

            @Override
            public VideoProgressUpdate getContentProgress() {
                if (player == null || player.getDuration() == C.TIME_UNSET) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(player.getCurrentPosition(), player.getDuration());
            }

            @Override
            public int getVolume() {
                return player == null ? 0 : (int) (player.getVolume() * 100);
            }
        };

        public static final class Builder {
            private final Context context;
            private final AdViewProvider adViewProvider;
            private AdErrorEvent.AdErrorListener adErrorListener;
            private AdEvent.AdEventListener adEventListener;
            private List<CompanionAdSlot> companionAdSlots = new ArrayList<>();
            private boolean focusSkipButtonWhenAvailable = true;
            private ImaSdkSettings imaSdkSettings;

            public Builder(Context context, AdViewProvider adViewProvider) {
                this.context = context;
                this.adViewProvider = adViewProvider;
            }

            public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
                this.adErrorListener = adErrorListener;
                return this;
            }

            public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
                this.adEventListener = adEventListener;
                return this;
            }

            public Builder setCompanionAdSlots(List<CompanionAdSlot> companionAdSlots) {
                this.companionAdSlots = companionAdSlots;
                return this;
            }

            public Builder setFocusSkipButtonWhenAvailable(boolean focusSkipButtonWhenAvailable) {
                this.focusSkipButtonWhenAvailable = focusSkipButtonWhenAvailable;
                return this;
            }

            public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
                this.imaSdkSettings = imaSdkSettings;
                return this;
            }

            public AdsLoader build() {
                return new AdsLoader(this);
            }
        }
    }

    /** Sources of "ssai://" URIs: the stream IMA hands back is read by the content factory's sources. */
    public static final class Factory implements MediaSourceProvider.MediaSourceFactory {
        private final AdsLoader adsLoader;
        private final MediaSourceProvider.MediaSourceFactory contentMediaSourceFactory;

        public Factory(AdsLoader adsLoader, MediaSourceProvider.MediaSourceFactory contentMediaSourceFactory) {
            this.adsLoader = adsLoader;
            this.contentMediaSourceFactory = contentMediaSourceFactory;
        }

        @Override
        public MediaSourceProvider createMediaSource(MediaItemFactory mediaItem) {
            Uri uri = mediaItem.localConfiguration.uri;
            return new MediaSourceProvider() {
                @Override
                public MediaItemFactory getMediaItem() {
                    return mediaItem;
                }

                @Override
                public SourceInfo load() throws IOException {
                    CompletableFuture<String> stream = new CompletableFuture<>();
                    adsLoader.mainHandler.post(() -> adsLoader.requestStream(uri, stream));
                    String streamUrl;
                    try {
                        // Waits with no time limit until IMA hands back a URL, reports an error or
                        // the loader is released, where media3's source gives up after the load
                        // timeout.
                        streamUrl = stream.get();
                    } catch (InterruptedException e) {
                        throw new InterruptedIOException("Stream request stopped");
                    } catch (ExecutionException e) {
                        throw new IOException(e.getCause());
                    }
                    if (streamUrl == null) {
                        return null;
                    }
                    String mimeType = ImaUriBuilder.format(uri) == C.CONTENT_TYPE_DASH ? MimeTypes.APPLICATION_MPD
                            : MimeTypes.APPLICATION_M3U8;
                    return contentMediaSourceFactory.createMediaSource(new MediaItemFactory(new MediaItem.Builder()
                            .setUri(streamUrl).setMimeType(mimeType).build())).load();
                }
            };
        }

        @Override
        public MediaSourceProvider.MediaSourceFactory setDrmSessionManagerProvider(
                DrmSessionManagerProvider drmSessionManagerProvider) {
            contentMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
            return this;
        }

        @Override
        public MediaSourceProvider.MediaSourceFactory setLoadErrorHandlingPolicy(LoadErrorContext policy) {
            contentMediaSourceFactory.setLoadErrorHandlingPolicy(policy);
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return contentMediaSourceFactory.getSupportedTypes();
        }
    }
}
