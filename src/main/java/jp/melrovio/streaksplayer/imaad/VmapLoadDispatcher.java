/*
 * Connects a VmapLoader to any number of VmapLoadListeners and to a ContentProgressPoller. load
 * hands the progress provider to the poller, registers this object with the loader and starts the
 * fetch. On success, the offset map starts cue tracking before listeners get a VmapResult. On
 * failure, listeners get a VmapLoadError that wraps an IMA LOAD error with the cause. stop clears
 * the provider, so later polls return without reading progress.
 */
package jp.melrovio.streaksplayer.imaad;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.imaad.model.vmap.VMAP;

public class VmapLoadDispatcher implements VmapLoader.Listener {

    /**
     * Copy-on-write list, so listeners can be added or removed while a notification loop runs;
     * addIfAbsent keeps out duplicates.
     */
    private final CopyOnWriteArrayList<VmapLoadDispatcher.VmapLoadListener> listeners;
    private final ContentProgressPoller contentProgressPoller = new ContentProgressPoller();

    public VmapLoadDispatcher() {

        listeners = new CopyOnWriteArrayList<>();
    }

    public void addListener(VmapLoadListener vmapLoadListener) {
        listeners.addIfAbsent(vmapLoadListener);
    }

    @Override
    public void onVmapLoaded(VMAP vmap, SortedMap offsetMap) {
        // Tracking starts before any listener hears of the success.
        contentProgressPoller.startTracking(offsetMap);

        final VmapLoadDispatcher.VmapResult vmapResult = new VmapLoadDispatcher.VmapResult(vmap, offsetMap);
        for (VmapLoadListener vmapLoadListener : listeners) {
            if (vmapLoadListener == null) continue;

            vmapLoadListener.onSucceed(vmapResult);
        }
    }

    public void stop() {
        contentProgressPoller.setProvider(null);
    }

    public void load(VmapLoader vmapLoader, ContentProgressProvider contentProgressProvider) {

        contentProgressPoller.setProvider(contentProgressProvider);
        vmapLoader.addListener(this);

        vmapLoader.fetchVmap();
    }

    public void removeListener(VmapLoadListener vmapLoadListener) {
        listeners.remove(vmapLoadListener);
    }

    @Override
    public void onFailure(Exception e) {

        final VmapLoadError loadError = new VmapLoadError(
            new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, "初期化失敗"),
            e
        );
        for (VmapLoadListener vmapLoadListener : listeners) {
            vmapLoadListener.onFailure(loadError);
        }
    }

    /**
     * Loaded VMAP with its offset keys in map order and the break count; EMPTY has null fields and
     * -1 breaks.
     */
    public static class VmapResult {
        List offsets;
        int adBreakCount = -1;
        VMAP vmap;
        SortedMap offsetMap;
        public static VmapResult EMPTY = new VmapResult();

        private VmapResult() {}

        public VmapResult(VMAP vmap, SortedMap offsetMap) {
            this.vmap = vmap;
            this.offsetMap = offsetMap;

            if (null != offsetMap) {
                // Copies the keys into a new list, so getOffsets does not change with later map
                // edits.
                offsets = new ArrayList<Float>(offsetMap.keySet());
                adBreakCount = offsetMap.size();
            }
        }

        public List getOffsets() {
            return offsets;
        }

        public VMAP getVmap() {
            return vmap;
        }
    }

    public interface VmapLoadListener {
        void onSucceed(VmapResult result);
        void onFailure(VmapLoadError result);
    }
}
