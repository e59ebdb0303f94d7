// Stand-in for the STREAKS Player SDK's ext.upstream.LoadErrorPolicy (its media3 fork, vendor AAR): how a
// failed load is retried, as media3's LoadErrorHandlingPolicy.
package jp.melrovio.streaksplayer.ext.upstream;

import java.io.IOException;

public interface LoadErrorPolicy {
    /** The delay before the next try, or C.TIME_UNSET for none. */
    long getRetryDelayMs(LoadErrorInfo loadErrorInfo);

    int getMinRetryCount(int dataType);

    class LoadErrorInfo {
        public final IOException exception;
        public final int errorCount;

        public LoadErrorInfo(IOException exception, int errorCount) {
            this.exception = exception;
            this.errorCount = errorCount;
        }
    }
}
