// Stand-in for the STREAKS Player SDK's ext.source.ProgressiveMediaSourceFactory (its media3 fork, vendor AAR):
// sources of single media files (an ad's MP4). The file is opened to see that it can be had; its length is the
// item's clipping end when one is set (decoding it is not rebuilt).
package jp.melrovio.streaksplayer.ext.source;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;

import java.io.IOException;

import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;

public final class ProgressiveMediaSourceFactory {
    private ProgressiveMediaSourceFactory() {
    }

    public static class Builder extends BaseMediaSourceFactory {
        private final DataSource.Factory dataSourceFactory;

        public Builder(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        @Override
        public MediaSourceProvider createMediaSource(MediaItemFactory mediaItem) {
            return new MediaSourceProvider() {
                @Override
                public MediaItemFactory getMediaItem() {
                    return mediaItem;
                }

                @Override
                public SourceInfo load() throws IOException {
                    return open(dataSourceFactory, mediaItem);
                }
            };
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_OTHER};
        }
    }

    static MediaSourceProvider.SourceInfo open(DataSource.Factory dataSourceFactory, MediaItemFactory mediaItem)
            throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        long length;
        try {
            length = dataSource.open(new DataSpec(mediaItem.localConfiguration.uri));
        } finally {
            dataSource.close();
        }
        long endMs = mediaItem.mediaItem.clippingConfiguration.endPositionMs;
        long durationUs = endMs == C.TIME_END_OF_SOURCE ? C.TIME_UNSET : endMs * 1000;
        return MediaSourceProvider.SourceInfo.ofFile(durationUs, Math.max(0, length));
    }

    /** An item that ends after the given length. */
    public static MediaItemFactory withDuration(MediaItemFactory item, long durationMs) {
        return new MediaItemFactory(item.mediaItem.buildUpon().setClippingConfiguration(
                new MediaItem.ClippingConfiguration.Builder().setEndPositionMs(durationMs).build()).build());
    }
}
