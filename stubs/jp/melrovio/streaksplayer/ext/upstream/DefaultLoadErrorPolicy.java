// Stand-in for the STREAKS Player SDK's ext.upstream.DefaultLoadErrorPolicy (its media3 fork, vendor AAR):
// handed on to media3's DefaultLoadErrorHandlingPolicy.
package jp.melrovio.streaksplayer.ext.upstream;

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

public class DefaultLoadErrorPolicy implements LoadErrorPolicy {
    private final DefaultLoadErrorHandlingPolicy media3;

    public DefaultLoadErrorPolicy(int minLoadableRetryCount) {
        media3 = new DefaultLoadErrorHandlingPolicy(minLoadableRetryCount);
    }

    @Override
    public long getRetryDelayMs(LoadErrorInfo loadErrorInfo) {
        return media3.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(
                new androidx.media3.exoplayer.source.LoadEventInfo(0, new androidx.media3.datasource.DataSpec(
                        android.net.Uri.EMPTY), 0),
                new androidx.media3.exoplayer.source.MediaLoadData(0),
                loadErrorInfo.exception, loadErrorInfo.errorCount));
    }

    @Override
    public int getMinRetryCount(int dataType) {
        return media3.getMinimumLoadableRetryCount(dataType);
    }
}
