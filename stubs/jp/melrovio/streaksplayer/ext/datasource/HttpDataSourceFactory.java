// Stand-in for the STREAKS Player SDK's ext.datasource.HttpDataSourceFactory (its media3 fork, vendor AAR):
// builds StreaksHttpDataSources on media3's DefaultHttpDataSource.Factory.
package jp.melrovio.streaksplayer.ext.datasource;

import androidx.media3.datasource.DefaultHttpDataSource;

public class HttpDataSourceFactory {
    public static class HttpDataSourceBuilder {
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

        public HttpDataSourceBuilder setFollowRedirects(boolean followRedirects) {
            factory.setAllowCrossProtocolRedirects(followRedirects);
            return this;
        }

        public StreaksHttpDataSource build() {
            return new StreaksHttpDataSource(factory);
        }
    }
}
