// Stand-in for the STREAKS Player SDK's ext.upstream.BandwidthMeter (its media3 fork, vendor AAR): estimates the
// network's bitrate from the player's loads and reports each sample.
package jp.melrovio.streaksplayer.ext.upstream;

import android.os.Handler;

public interface BandwidthMeter {
    void addEventListener(Handler eventHandler, LoaderEvents.LoaderEventListener listener);

    void removeEventListener(LoaderEvents.LoaderEventListener listener);

    /** A load of the given size and time ended. */
    void onTransfer(long bytes, long elapsedMs);

    long getBitrateEstimate();
}
