// Stand-in for the STREAKS Player SDK's ext.source.LoadEventInfo (its media3 fork, vendor AAR): what one load
// did, as media3's LoadEventInfo.
package jp.melrovio.streaksplayer.ext.source;

import android.net.Uri;

import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.ext.datasource.DataSpec;

public class LoadEventInfo {
    public final long loadTaskId;
    public final DataSpec dataSpec;
    public final Map<String, List<String>> responseHeaders;
    public final Uri uri;
    public final long elapsedRealtimeMs;
    public final long loadDurationMs;
    public final long bytesLoaded;

    public LoadEventInfo(long loadTaskId, DataSpec dataSpec, Map<String, List<String>> responseHeaders, Uri uri,
            long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
        this.loadTaskId = loadTaskId;
        this.dataSpec = dataSpec;
        this.responseHeaders = responseHeaders;
        this.uri = uri;
        this.elapsedRealtimeMs = elapsedRealtimeMs;
        this.loadDurationMs = loadDurationMs;
        this.bytesLoaded = bytesLoaded;
    }
}
