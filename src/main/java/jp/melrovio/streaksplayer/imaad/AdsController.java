/*
 * Defines an ad controller that requests an ad for a pod and tag, skips ads and releases its
 * resources, plus small holders for its state. AdsListener receives events back and supplies
 * volume and content progress. AdIndexes tracks the current ad group, its tag list and the
 * position within it. set starts a group, incrementAdIndexInGroupIndex steps through it,
 * isFinishAllAdsInOffset reports when the list is used up, and clear ends it.
 */
package jp.melrovio.streaksplayer.imaad;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;

import java.util.List;

import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAdPodInfo;

public interface AdsController {
    void skipAd();

    void release();

    void destroyAdsManager();

    void releaseAdsLoader();

    void releaseAdDisplayContainer();

    boolean isSetupFinished();

    AdDisplayContainer getAdDisplayContainer();

    void requestAd(STRAdPodInfo adPodInfo, String adTag);

    interface AdsListener {

        void onAdEvent(STRAd adEvent);

        void onAdLoaded(String adLoaderName);

        void onAdFail(Exception e);

        void onSetupFinished();

        int getVolume();

        ContentProgress getContentProgress();
    }

    class ContentProgress {
        public final long currentTime;
        public final long duration;

        public ContentProgress(long currentTime, long duration) {
            this.currentTime = currentTime;
            this.duration = duration;
        }
    }

    class AdIndexes {

        public static final String TAG = "AdIndexes";
        /**
         * -1 while no group is active.
         */
        public int currentAdGroupIndex = -1;
        public List<Object> currentAdTags = null;
        /**
         * -1 after set or clear, so the first increment points at tag 0.
         */
        public int currentAdIndexInGroupIndex = -1;

        // 広告ロード中かどうかのフラグ
        public boolean isLoading = false;

        // 各広告のオフセット
        public long startPositionMs = -2;

        public STRAdPodInfo getAdPodInfo() {
            final STRAdPodInfo adPodInfo = new STRAdPodInfo();
            // -1 passes through unchanged as the end offset; other values convert ms to seconds,
            // so 15000 becomes 15.0.
            adPodInfo.setTimeOffset(startPositionMs == -1 ? -1 : ((double)startPositionMs) /  1000);
            adPodInfo.setPodIndex(currentAdGroupIndex);
            return adPodInfo;
        }

        public Object getCurrentAdTag() {
            return getAdTag(currentAdIndexInGroupIndex);
        }

        /**
         * Returns null when there are no tags or the index is at or past the list size.
         */
        public Object getAdTag(int index) {
            if (null != currentAdTags && !currentAdTags.isEmpty() &&
                currentAdTags.size() > index) {
                return currentAdTags.get(index);
            }
            return null;
        }

        public void set(long startPositionMs, int currentAdGroupIndex, List currentAdTags) {
            this.startPositionMs = startPositionMs;
            this.currentAdGroupIndex = currentAdGroupIndex;
            this.currentAdTags = currentAdTags;

            // Resetting the in-group index makes isFinishAllAdsInOffset report finished until the
            // first increment.
            this.currentAdIndexInGroupIndex = -1;
        }

        /**
         * Leaves startPositionMs unchanged.
         */
        public void clear() {
            currentAdGroupIndex = -1;
            currentAdTags = null;
            currentAdIndexInGroupIndex = -1;
            isLoading = false;
        }

        public List<Object> getAllAdTags() {
            return this.currentAdTags;
        }

        /**
         * True when no group is active, no ad is selected yet, or the index has passed the last
         * tag; with 2 tags, index 2 is finished.
         */
        public boolean isFinishAllAdsInOffset() {
            if (currentAdTags == null || currentAdTags.isEmpty() || currentAdIndexInGroupIndex < 0 ) {
                return true;
            }
            return currentAdTags.size() <= currentAdIndexInGroupIndex;
        }

        public void incrementAdIndexInGroupIndex() {
            ++ currentAdIndexInGroupIndex;
        }

        /**
         * Active means a tag list is set, even an empty one.
         */
        public boolean isActive() {
            return this.currentAdTags != null;
        }
    }
}
