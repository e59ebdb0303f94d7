/*
 * Routes playback, ad, bandwidth, lifecycle and media-source events to one lazily created Monitor,
 * and drops each event while no monitor exists. setPlayer creates the monitor, hands it the
 * MonitorPlayer and replays listeners that were registered early. The delegate also tracks the
 * current video URL and any URL announced by a fallback, so onCurrentMediaSet can decide whether a
 * new source counts as a change before it restarts the monitor. release tears the monitor down and
 * clears the shared state.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;
import android.view.View;

import androidx.media3.common.PlaybackException;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.ext.upstream.LoaderEvents.LoaderEventListener;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.player.STRPlayerListener;

public class MonitorDelegate
        implements MonitorLoader, STRPlayerListener, AdEventListener, RateChangeListener, LoaderEventListener {
    private final Context context;
    private final String sessionId;
    /**
     * Holds listeners added before a monitor exists; addIfAbsent keeps each listener at most once,
     * and setPlayer copies the list into the monitor.
     */
    private final CopyOnWriteArrayList pendingListeners = new CopyOnWriteArrayList();
    private Monitor monitor;
    /**
     * URL of the last source passed to the monitor; null until the first source arrives, which is
     * how onCurrentMediaSet detects the first source.
     */
    private String currentUrl;
    /**
     * URL announced by onFallBackExecuted and not yet seen as a source; every source the monitor
     * accepts clears it.
     */
    private String fallbackUrl;
    private MonitorInfoAdapter infoAdapter;

    @Override
    public void startAdBreak(String adBreakId, String breakTimeOffset, String breakType) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.startAdBreak(adBreakId, breakTimeOffset, breakType);
        }
    }

    @Override
    public void endAdBreak(String adBreakId, String breakTimeOffset, String breakType) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.endAdBreak(adBreakId, breakTimeOffset, breakType);
        }
    }

    public MonitorInfoAdapter getInfoAdapter() {
        return this.infoAdapter;
    }

    @Override
    public void reportAdError(String message, String adBreakId, String adId) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.reportAdError(message, adBreakId, adId);
        }
    }

    @Override
    public void onAdStop(STRAd ad) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.onAdStop(ad);
        }
    }

    /**
     * Disables the monitor without releasing it, so notifyStart can turn it back on later.
     */
    public void notifyStop() {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.disable();
        }
    }

    @Override
    public void onAdStart(STRAd ad) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.onAdStart(ad);
        }
    }

    public void notifyStart() {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.enable();
        }
    }

    /**
     * Sets the view only when the adapter is a DefaultInfoAdapter that has no view yet, so the
     * first non-null view wins and later calls change nothing.
     */
    public void attachPlayerView(View view) {
        MonitorInfoAdapter monitorInfoAdapter;
        if (view != null && (monitorInfoAdapter = this.infoAdapter) != null && (monitorInfoAdapter instanceof DefaultInfoAdapter) && !((DefaultInfoAdapter) monitorInfoAdapter).hasPlayerView()) {
            ((DefaultInfoAdapter) this.infoAdapter).setPlayerView(view);
        }
    }

    public MonitorDelegate(Context context, MonitorInfoAdapter infoAdapter, String sessionId) {
        this.context = context;
        this.infoAdapter = infoAdapter;
        this.sessionId = sessionId;
    }

    /**
     * With no monitor yet, the listener is parked in pendingListeners and attached when setPlayer
     * runs.
     */
    @Override
    public void addEventListener(MonitorEventListener monitorEventListener) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.addEventListener(monitorEventListener);
        } else {
            this.pendingListeners.addIfAbsent(monitorEventListener);
        }
    }

    @Override
    public void callPause(long timeMs) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.onPause(timeMs);
        }
    }

    @Override
    public void callPlay(long timeMs) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.onPlay(timeMs);
        }
    }

    @Override
    public void callSeekTo(long positionMs, long timeMs) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.onSeekStart(positionMs, timeMs);
        }
    }

    @Override
    public void onAdModeChanged(boolean isAd, int adGroupIndex, int adIndexInAdGroup) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.onAdModeChanged(isAd, adGroupIndex, adIndexInAdGroup);
        }
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.onThroughput(elapsedMs, bytesTransferred, bitrateEstimate);
        }
    }

    /**
     * Ignored when source is null or no monitor exists. The first source is reported with isChange
     * false. A source whose URL equals the pending fallback URL, or differs from the current URL,
     * is reported with isChange true. The same URL again with no matching fallback is dropped. For
     * example, current "a" and fallback "b": source "b" gives true, "a" is dropped, "c" gives
     * true.
     */
    @Override
    public void onCurrentMediaSet(STRSource source) {
        Monitor monitor2;
        boolean isChange;
        if (source != null && (monitor2 = this.monitor) != null) {
            String videoUrl = source.getVideoUrl();
            String previousUrl = this.currentUrl;
            // On the first source, fallback state is not consulted.
            if (previousUrl == null) {
                isChange = false;
                monitor2.onSourceChange(source, isChange);
                this.currentUrl = source.getVideoUrl();
                this.fallbackUrl = null;
                this.monitor.triggerStart();
                return;
            }
            String pendingFallbackUrl = this.fallbackUrl;
            // When a fallback URL is pending but the source URL differs from it, control reaches
            // the plain URL comparison below.
            if (pendingFallbackUrl == null || !pendingFallbackUrl.equals(videoUrl)) {
                if (!previousUrl.equals(videoUrl)) {
                    isChange = true;
                    monitor2.onSourceChange(source, isChange);
                    this.currentUrl = source.getVideoUrl();
                    this.fallbackUrl = null;
                    this.monitor.triggerStart();
                    return;
                }
                return;
            }
            // The source matches the pending fallback URL, so it is reported as a change even if
            // it also equals the current URL.
            isChange = true;
            this.monitor.onSourceChange(source, isChange);
            this.currentUrl = source.getVideoUrl();
            this.fallbackUrl = null;
            this.monitor.triggerStart();
        }
    }

    /**
     * Only records the URL; the monitor hears about the switch when that URL later reaches
     * onCurrentMediaSet.
     */
    @Override
    public void onFallBackExecuted(String failedUrl, String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void onPlayerError(PlaybackException playbackException) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.onPlayerError(playbackException);
        }
    }

    @Override
    public void onReceiveLifecycleEvent(LifecycleEvent lifecycleEvent) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.onReceiveLifecycleEvent(lifecycleEvent);
        }
    }

    /**
     * Releases and drops the monitor, then clears parked listeners and the info adapter.
     */
    public void release() {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.release();
            this.monitor = null;
        }
        this.pendingListeners.clear();
        this.infoAdapter = null;
    }

    /**
     * Removes the listener from both the live monitor and the pending list, so a later setPlayer
     * does not attach it again.
     */
    @Override
    public void removeEventListener(MonitorEventListener monitorEventListener) {
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.removeEventListener(monitorEventListener);
        }
        this.pendingListeners.remove(monitorEventListener);
    }

    /**
     * Type 0 builds a PlayerMonitor and type 1 a CompositeVideoMonitor; any other type leaves the
     * monitor null and the call does nothing. Once a monitor exists, later calls reuse it whatever
     * the type.
     */
    @Override
    public void setPlayer(int type, MonitorPlayer monitorPlayer) {
        if (this.monitor == null) {
            if (type == 0) {
                this.monitor = new PlayerMonitor(this.context, this.infoAdapter, this.sessionId);
            } else if (type == 1) {
                this.monitor = new CompositeVideoMonitor(this.context, this.infoAdapter, this.sessionId);
            }
        }
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.handleLoaderEvent(monitorPlayer);
            // Pending listeners stay in the list after this loop, so each setPlayer call adds all
            // of them to the monitor again.
            Iterator it = this.pendingListeners.iterator();
            while (it.hasNext()) {
                this.monitor.addEventListener((MonitorEventListener) it.next());
            }
        }
    }
}
