// Stand-in for the STREAKS Player SDK's ext.smoothstreaming.SsMediaSourceFactory (its media3 fork, vendor AAR):
// SmoothStreaming sources. Their manifest is opened to see that it can be had; it isn't read further.
package jp.melrovio.streaksplayer.ext.smoothstreaming;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSource;

import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.source.BaseMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.source.MediaSourceProvider;
import jp.melrovio.streaksplayer.ext.source.ProgressiveMediaSourceFactory;

public final class SsMediaSourceFactory {
    private SsMediaSourceFactory() {
    }

    public static class Builder extends BaseMediaSourceFactory {
        private final ProgressiveMediaSourceFactory.Builder files;

        public Builder(DataSource.Factory dataSourceFactory) {
            files = new ProgressiveMediaSourceFactory.Builder(dataSourceFactory);
        }

        @Override
        public MediaSourceProvider createMediaSource(MediaItemFactory mediaItem) {
            return files.createMediaSource(mediaItem);
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_SS};
        }
    }
}
