// Stand-in for the STREAKS Player SDK's ext.source.MediaSourceProvider (its media3 fork, vendor AAR): a media
// source a player plays, made by a MediaSourceFactory. The engine is not rebuilt: a source reads what playing
// needs before it starts (its manifest: length, live or not, variants) with media3's parsers, and nothing more.
package jp.melrovio.streaksplayer.ext.source;

import androidx.media3.common.C;
import androidx.media3.common.Format;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.drm.DrmSessionManagerProvider;
import jp.melrovio.streaksplayer.ext.upstream.LoadErrorContext;

public interface MediaSourceProvider {
    MediaItemFactory getMediaItem();

    /**
     * Reads the source off the main thread. Null while it has nothing to play yet (a stream that a server still
     * has to hand over).
     */
    SourceInfo load() throws IOException;

    /** What a source's manifest tells before playing. */
    final class SourceInfo {
        public final long durationUs;
        public final boolean live;
        public final Object manifest;
        public final List<Format> videoFormats;
        public final long bytesLoaded;

        public SourceInfo(long durationUs, boolean live, Object manifest, List<Format> videoFormats,
                long bytesLoaded) {
            this.durationUs = durationUs;
            this.live = live;
            this.manifest = manifest;
            this.videoFormats = videoFormats == null ? Collections.emptyList() : videoFormats;
            this.bytesLoaded = bytesLoaded;
        }

        static SourceInfo ofFile(long durationUs, long bytesLoaded) {
            return new SourceInfo(durationUs, false, null, null, bytesLoaded);
        }

        boolean hasDuration() {
            return durationUs != C.TIME_UNSET;
        }
    }

    interface MediaSourceFactory {
        MediaSourceProvider createMediaSource(MediaItemFactory mediaItem);

        MediaSourceFactory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider);

        MediaSourceFactory setLoadErrorHandlingPolicy(LoadErrorContext loadErrorHandlingPolicy);

        int[] getSupportedTypes();
    }
}
