// Stand-in for the STREAKS Player SDK's ext.dash.DashMediaSourceFactory (its media3 fork, vendor AAR): DASH
// sources. A source reads its MPD with media3's parser: its length and whether it is live.
package jp.melrovio.streaksplayer.ext.dash;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.StatsDataSource;
import androidx.media3.exoplayer.dash.manifest.DashManifestParser;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import java.io.IOException;

import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.dash.manifest.DashManifest;
import jp.melrovio.streaksplayer.ext.source.BaseMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider;

public final class DashMediaSourceFactory {
    private DashMediaSourceFactory() {
    }

    public static class Builder extends BaseMediaSourceFactory {
        private final DataSource.Factory dataSourceFactory;

        public Builder(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        @Override
        public MediaSourceProvider createMediaSource(MediaItemFactory mediaItem) {
            return source(dataSourceFactory, mediaItem);
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_DASH};
        }
    }

    public static MediaSourceProvider source(DataSource.Factory dataSourceFactory, MediaItemFactory mediaItem) {
        return new MediaSourceProvider() {
            @Override
            public MediaItemFactory getMediaItem() {
                return mediaItem;
            }

            @Override
            public SourceInfo load() throws IOException {
                StatsDataSource dataSource = new StatsDataSource(dataSourceFactory.createDataSource());
                androidx.media3.exoplayer.dash.manifest.DashManifest manifest = ParsingLoadable.load(dataSource,
                        new DashManifestParser(), mediaItem.localConfiguration.uri, C.DATA_TYPE_MANIFEST);
                long durationMs = manifest.durationMs;
                return new SourceInfo(durationMs == C.TIME_UNSET ? C.TIME_UNSET : durationMs * 1000, manifest.dynamic,
                        new DashManifest(manifest), null, dataSource.getBytesRead());
            }
        };
    }
}
