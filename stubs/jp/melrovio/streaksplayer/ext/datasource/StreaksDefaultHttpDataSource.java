// Stand-in for the STREAKS Player SDK's ext.datasource.StreaksDefaultHttpDataSource (its media3 fork, vendor
// AAR): its builder of HTTP data sources, handed on to media3's DefaultHttpDataSource.Factory.
package jp.melrovio.streaksplayer.ext.datasource;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;

public final class StreaksDefaultHttpDataSource {
    private StreaksDefaultHttpDataSource() {
    }

    public static class HttpDataSourceBuilder implements StreaksHttpDataSource.HttpDataSourceFactory {
        private final DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();

        public HttpDataSourceBuilder setUserAgent(String userAgent) {
            factory.setUserAgent(userAgent);
            return this;
        }

        public HttpDataSourceBuilder setConnectTimeoutMs(int connectTimeoutMs) {
            factory.setConnectTimeoutMs(connectTimeoutMs);
            return this;
        }

        public HttpDataSourceBuilder setReadTimeoutMs(int readTimeoutMs) {
            factory.setReadTimeoutMs(readTimeoutMs);
            return this;
        }

        public HttpDataSourceBuilder setAllowCrossProtocolRedirects(boolean allowCrossProtocolRedirects) {
            factory.setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
            return this;
        }

        @Override
        public DataSource createDataSource() {
            return factory.createDataSource();
        }
    }
}
