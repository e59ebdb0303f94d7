// Stand-in for the STREAKS Player SDK's ext.datasource.StreaksDefaultDataSource (its media3 fork, vendor AAR):
// its factory of data sources for any URI scheme, handed on to media3's DefaultDataSource.Factory; a base URI
// set on it resolves relative URIs.
package jp.melrovio.streaksplayer.ext.datasource;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.util.UriUtil;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.ResolvingDataSource;

public final class StreaksDefaultDataSource {
    private StreaksDefaultDataSource() {
    }

    public static class Factory implements DataSource.Factory {
        private final DefaultDataSource.Factory media3;
        private String baseUri;

        public Factory(Context context) {
            media3 = new DefaultDataSource.Factory(context);
        }

        public Factory(Context context, DataSource.Factory httpDataSourceFactory) {
            media3 = new DefaultDataSource.Factory(context, httpDataSourceFactory);
        }

        public Factory setBaseUri(String baseUri) {
            this.baseUri = baseUri;
            return this;
        }

        @Override
        public DataSource createDataSource() {
            String base = baseUri;
            return base == null ? media3.createDataSource() : new ResolvingDataSource(media3.createDataSource(),
                    dataSpec -> dataSpec.withUri(Uri.parse(UriUtil.resolve(base, dataSpec.uri.toString()))));
        }
    }
}
