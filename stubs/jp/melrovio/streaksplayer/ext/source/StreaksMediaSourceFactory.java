// Stand-in for the STREAKS Player SDK's ext.source.StreaksMediaSourceFactory (its media3 fork, vendor AAR): the
// default source factory. It picks HLS, DASH or a single file by the URI and MIME type, and hands
// "ssai://dai.google.com" URIs to the ad insertion factory it is given.
package jp.melrovio.streaksplayer.ext.source;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;

import jp.melrovio.streaksplayer.ext.common.MediaItemFactory;
import jp.melrovio.streaksplayer.ext.dash.DashMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.hls.HlsMediaSourceFactory;
import jp.melrovio.streaksplayer.ext.ima.ImaUriBuilder;

public class StreaksMediaSourceFactory extends BaseMediaSourceFactory {
    private final DataSource.Factory dataSourceFactory;
    private MediaSourceProvider.MediaSourceFactory adInsertionMediaSourceFactory;

    public StreaksMediaSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public StreaksMediaSourceFactory setAdInsertionMediaSourceFactory(
            MediaSourceProvider.MediaSourceFactory adInsertionMediaSourceFactory) {
        this.adInsertionMediaSourceFactory = adInsertionMediaSourceFactory;
        return this;
    }

    @Override
    public MediaSourceProvider createMediaSource(MediaItemFactory mediaItem) {
        Uri uri = mediaItem.localConfiguration.uri;
        if (ImaUriBuilder.isServerSideAdInsertionUri(uri) && adInsertionMediaSourceFactory != null) {
            return adInsertionMediaSourceFactory.createMediaSource(mediaItem);
        }
        switch (Util.inferContentTypeForUriAndMimeType(uri, mediaItem.localConfiguration.mimeType)) {
            case C.CONTENT_TYPE_HLS:
                return HlsMediaSourceFactory.source(dataSourceFactory, mediaItem);
            case C.CONTENT_TYPE_DASH:
                return DashMediaSourceFactory.source(dataSourceFactory, mediaItem);
            default:
                return new ProgressiveMediaSourceFactory.Builder(dataSourceFactory).createMediaSource(mediaItem);
        }
    }

    @Override
    public int[] getSupportedTypes() {
        return new int[] {C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_HLS, C.CONTENT_TYPE_OTHER};
    }
}
