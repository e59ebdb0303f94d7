// Stand-in for the STREAKS Player SDK's ext.upstream.LoadErrorContext (its media3 fork, vendor AAR): a load
// error with the load that failed.
package jp.melrovio.streaksplayer.ext.upstream;

import java.io.IOException;

import jp.melrovio.streaksplayer.ext.source.LoadEventInfo;
import jp.melrovio.streaksplayer.ext.source.MediaLoadData;

public class LoadErrorContext {
    public static class LoadErrorInfo extends LoadErrorPolicy.LoadErrorInfo {
        public final LoadEventInfo loadEventInfo;
        public final MediaLoadData mediaLoadData;

        public LoadErrorInfo(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException exception,
                int errorCount) {
            super(exception, errorCount);
            this.loadEventInfo = loadEventInfo;
            this.mediaLoadData = mediaLoadData;
        }
    }
}
