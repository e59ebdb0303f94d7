// Stand-in for the STREAKS Player SDK's ext.upstream.LoaderEvents (its media3 fork, vendor AAR): the bandwidth
// samples a bandwidth meter reports.
package jp.melrovio.streaksplayer.ext.upstream;

public final class LoaderEvents {
    private LoaderEvents() {
    }

    public interface LoaderEventListener {
        void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate);
    }
}
