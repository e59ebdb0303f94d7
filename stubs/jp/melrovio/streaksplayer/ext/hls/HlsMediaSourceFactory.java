// Stand-in for the STREAKS Player SDK's ext.hls.HlsMediaSourceFactory (its media3 fork, vendor AAR): HLS sources.
// A source reads its multivariant playlist and the first variant's media playlist with media3's parser.
package jp.melrovio.streaksplayer.ext.hls;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.StatsDataSource;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist;
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.source.BaseMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider;

public final class HlsMediaSourceFactory {
    private HlsMediaSourceFactory() {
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
            return new int[] {C.CONTENT_TYPE_HLS};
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
                HlsPlaylist playlist = parse(dataSource, mediaItem.localConfiguration.uri);
                HlsMultivariantPlaylist multivariant = null;
                List<Format> formats = new ArrayList<>();
                if (playlist instanceof HlsMultivariantPlaylist) {
                    multivariant = (HlsMultivariantPlaylist) playlist;
                    for (HlsMultivariantPlaylist.Variant variant : multivariant.variants) {
                        formats.add(variant.format);
                    }
                    if (multivariant.variants.isEmpty()) {
                        throw new IOException("No variant in " + mediaItem.localConfiguration.uri);
                    }
                    playlist = parse(dataSource, multivariant.variants.get(0).url);
                }
                if (!(playlist instanceof HlsMediaPlaylist)) {
                    throw new IOException("No media playlist at " + mediaItem.localConfiguration.uri);
                }
                HlsMediaPlaylist media = (HlsMediaPlaylist) playlist;
                return new SourceInfo(media.durationUs, !media.hasEndTag, new HlsManifest(multivariant,
                        new jp.melrovio.streaksplayer.ext.hls.playlist.HlsMediaPlaylist(media)), formats,
                        dataSource.getBytesRead());
            }
        };
    }

    private static HlsPlaylist parse(DataSource dataSource, Uri uri) throws IOException {
        return ParsingLoadable.load(dataSource, new HlsPlaylistParser(), uri, C.DATA_TYPE_MANIFEST);
    }
}
