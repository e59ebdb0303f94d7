// Stand-in for the STREAKS Player SDK's ext.datasource.StreaksFileDataSource (its media3 fork, vendor AAR):
// only its error type, which the SDK's retry rules test for.
package jp.melrovio.streaksplayer.ext.datasource;

import java.io.IOException;

public class StreaksFileDataSource {
    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(Throwable cause) {
            super(cause);
        }
    }
}
