// Stand-in for the STREAKS Player SDK's ext.datasource.DataSpec (its media3 fork, vendor AAR): a request,
// handed on to media3's DataSpec.
package jp.melrovio.streaksplayer.ext.datasource;

import android.net.Uri;

public class DataSpec {
    public final Uri uri;
    public final androidx.media3.datasource.DataSpec media3;

    DataSpec(androidx.media3.datasource.DataSpec media3) {
        this.media3 = media3;
        this.uri = media3.uri;
    }

    public static class DataSpecBuilder {
        private final androidx.media3.datasource.DataSpec.Builder builder =
                new androidx.media3.datasource.DataSpec.Builder();

        public DataSpecBuilder setUri(String uri) {
            builder.setUri(uri);
            return this;
        }

        /** 1 GET, 2 POST, 3 HEAD, as media3's DataSpec.HTTP_METHOD_*. */
        public DataSpecBuilder setHttpMethod(int httpMethod) {
            builder.setHttpMethod(httpMethod);
            return this;
        }

        public DataSpecBuilder setHttpBody(byte[] body) {
            builder.setHttpBody(body);
            return this;
        }

        public DataSpecBuilder setFlags(int flags) {
            builder.setFlags(flags);
            return this;
        }

        public DataSpec build() {
            return new DataSpec(builder.build());
        }
    }
}
