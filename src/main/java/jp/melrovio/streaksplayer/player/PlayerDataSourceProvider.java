/*
 * Builds data-source and media-source factories that fetch over an HTTP data-source builder. That
 * builder is configured from the fixed user agent and from the PlaybackParams the adapter returns
 * at build time. buildDefaultDataSourceFactory wraps the HTTP factory in a
 * StreaksDefaultDataSource.Factory with an optional base URI. createAdMediaSourceFactory returns a
 * factory that picks a format-specific builder for each media item. Each call makes a new HTTP
 * builder, so timeout and redirect settings reflect the adapter's values at that moment.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;

import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.datasource.StreaksDefaultDataSource;
import jp.melrovio.streaksplayer.ext.datasource.StreaksDefaultHttpDataSource;
import jp.melrovio.streaksplayer.ext.datasource.StreaksHttpDataSource;
import jp.melrovio.streaksplayer.ext.drm.DrmSessionManagerProvider;
import jp.melrovio.streaksplayer.ext.hls.HlsMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.smoothstreaming.SsMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.dash.DashMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.source.BaseMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider.MediaSourceFactory;
import jp.melrovio.streaksplayer.ext.source.ProgressiveMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.upstream.LoadErrorContext;

public class PlayerDataSourceProvider {
    private final String userAgent;
    private final Context context;
    private final PlaybackParamAdapter playbackParamAdapter;

    public PlayerDataSourceProvider(String userAgent, Context context, PlaybackParamAdapter playbackParamAdapter) {
        this.userAgent = userAgent;
        this.context = context;
        this.playbackParamAdapter = playbackParamAdapter;
    }

    public StreaksDefaultDataSource.Factory buildDefaultDataSourceFactory(boolean overrideBaseUri, String baseUri) {
        StreaksDefaultDataSource.Factory factory = new StreaksDefaultDataSource.Factory(context, buildHttpDataSourceFactory());

        // The base URI is applied only when overriding is requested and the string is neither null
        // nor empty; otherwise the factory keeps its default.
        if (overrideBaseUri) {
            if (!TextUtils.isEmpty(baseUri)) {
                factory.setBaseUri(baseUri);
            }
        }

        return factory;
    }

    public StreaksDefaultHttpDataSource.HttpDataSourceBuilder buildDefaultHttpDataSourceFactory() {
        // Read on every call, so the adapter must return non-null params. A change there affects
        // only factories built afterwards.
        PlaybackParams playbackParams = playbackParamAdapter.getPlaybackParams();

        return new StreaksDefaultHttpDataSource.HttpDataSourceBuilder()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(playbackParams.connectTimeoutMs)
                .setReadTimeoutMs(playbackParams.readTimeoutMs)
                .setAllowCrossProtocolRedirects(playbackParams.allowCrossProtocolRedirects);
    }

    /**
     * Returns the same builder, typed as the HttpDataSourceFactory interface.
     */
    public StreaksHttpDataSource.HttpDataSourceFactory buildHttpDataSourceFactory() {
        return buildDefaultHttpDataSourceFactory();
    }

    public MediaSourceFactory createAdMediaSourceFactory() {
        return new BaseMediaSourceFactory() {
            // Held until createMediaSource runs, so these setters must be called before media
            // sources are created. Each created source gets whatever is set at that time.
            private DrmSessionManagerProvider drmSessionManagerProvider;
            private LoadErrorContext loadErrorHandlingPolicy;

            @Override
            public MediaSourceProvider createMediaSource(MediaItemFactory mediaItem) {
                // Throws when the item has no local configuration, because the URI and MIME type
                // are needed to choose a format.
                Assertions.checkNotNull(mediaItem.localConfiguration);
                MediaItemFactory.LocalConfiguration localConfiguration = mediaItem.localConfiguration;
                // media3 uses the MIME type when one is present and otherwise the URI. For
                // example, a null MIME type with a URI ending in .m3u8 maps to HLS.
                @C.ContentType
                int type = Util.inferContentTypeForUriAndMimeType(localConfiguration.uri, localConfiguration.mimeType);

                MediaSourceFactory mediaSourceFactory;

                // Each branch builds its own HTTP factory from the current params. Any other
                // inferred type throws IllegalStateException with the type in the message.
                switch (type) {
                    case C.CONTENT_TYPE_DASH:
                        mediaSourceFactory = new DashMediaSourceFactory.Builder(buildHttpDataSourceFactory());
                        break;
                    case C.CONTENT_TYPE_SS:
                        mediaSourceFactory = new SsMediaSourceFactory.Builder(buildHttpDataSourceFactory());
                        break;
                    case C.CONTENT_TYPE_HLS:
                        mediaSourceFactory = new HlsMediaSourceFactory.Builder(buildHttpDataSourceFactory());
                        break;
                    case C.CONTENT_TYPE_OTHER:
                        mediaSourceFactory = new ProgressiveMediaSourceFactory.Builder(buildHttpDataSourceFactory());
                        break;
                    default:
                        throw new IllegalStateException("\u30b5\u30dd\u30fc\u30c8\u5bfe\u8c61\u5916 type: " + type);
                }

                // The DRM provider and the load error policy are applied only when set; otherwise
                // the builder's defaults remain.
                DrmSessionManagerProvider drmProvider = drmSessionManagerProvider;
                if (drmProvider != null) {
                    mediaSourceFactory.setDrmSessionManagerProvider(drmProvider);
                }

                LoadErrorContext policy = loadErrorHandlingPolicy;
                if (policy != null) {
                    mediaSourceFactory.setLoadErrorHandlingPolicy(policy);
                }

                return mediaSourceFactory.createMediaSource(mediaItem);
            }

            @Override
            public MediaSourceFactory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
                this.drmSessionManagerProvider = drmSessionManagerProvider;
                return this;
            }

            @Override
            public MediaSourceFactory setLoadErrorHandlingPolicy(LoadErrorContext loadErrorHandlingPolicy) {
                this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
                return this;
            }

            @Override
            @C.ContentType
            public int[] getSupportedTypes() {
                // Reports DASH, HLS and other (progressive) content as supported.
                return new int[]{C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_HLS, C.CONTENT_TYPE_OTHER};
            }
        };
    }

    /**
     * Supplies the PlaybackParams that are read each time an HTTP builder is made.
     */
    public interface PlaybackParamAdapter {
        PlaybackParams getPlaybackParams();
    }
}
