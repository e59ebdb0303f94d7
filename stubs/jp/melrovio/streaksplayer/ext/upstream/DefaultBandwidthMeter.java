// Stand-in for the STREAKS Player SDK's ext.upstream.DefaultBandwidthMeter (its media3 fork, vendor AAR): the
// bitrate estimate is the bytes and time of all loads so far.
package jp.melrovio.streaksplayer.ext.upstream;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultBandwidthMeter implements BandwidthMeter {
    private final CopyOnWriteArrayList<Pair<Handler, LoaderEvents.LoaderEventListener>> listeners =
            new CopyOnWriteArrayList<>();
    private long totalBytes;
    private long totalElapsedMs;

    @Override
    public void addEventListener(Handler eventHandler, LoaderEvents.LoaderEventListener listener) {
        listeners.add(Pair.create(eventHandler, listener));
    }

    @Override
    public void removeEventListener(LoaderEvents.LoaderEventListener listener) {
        for (Pair<Handler, LoaderEvents.LoaderEventListener> entry : listeners) {
            if (entry.second == listener) {
                listeners.remove(entry);
            }
        }
    }

    @Override
    public synchronized void onTransfer(long bytes, long elapsedMs) {
        totalBytes += bytes;
        totalElapsedMs += Math.max(1, elapsedMs);
        long estimate = getBitrateEstimate();
        for (Pair<Handler, LoaderEvents.LoaderEventListener> entry : listeners) {
            entry.first.post(() -> entry.second.onBandwidthSample((int) elapsedMs, bytes, estimate));
        }
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return totalElapsedMs == 0 ? 0 : totalBytes * 8000 / totalElapsedMs;
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public DefaultBandwidthMeter build() {
            return new DefaultBandwidthMeter();
        }
    }
}
