/*
 * Callback contract for ad events, ad load errors, ad group loading changes and the current ad
 * within a group; only onAdError has an empty default.
 */
package jp.melrovio.streaksplayer.imaad;

import jp.melrovio.streaksplayer.ext.ads.StreaksAdsMediaSource;
import jp.melrovio.streaksplayer.model.STRAd;

public interface AdListener2 {

    /**
     * Value object for the playing flag, group index and index in group; equals compares all three
     * fields.
     */
    class AdStateSnapshot {
        boolean isPlaying;
        int adGroupIndex;
        int adIndexInGroup;

        public AdStateSnapshot(boolean isPlaying, int adGroupIndex, int adIndexInGroup) {
            this.isPlaying = isPlaying;
            this.adGroupIndex = adGroupIndex;
            this.adIndexInGroup = adIndexInGroup;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            AdStateSnapshot that = (AdStateSnapshot) o;
            if (isPlaying != that.isPlaying) return false;
            if (adGroupIndex != that.adGroupIndex) return false;
            return adIndexInGroup == that.adIndexInGroup;
        }

        @Override
        public int hashCode() {
            // Combines the same three fields with the usual multiplier of 31, so snapshots that
            // are equal hash alike.
            int result = (isPlaying ? 1 : 0);
            result = 31 * result + adGroupIndex;
            result = 31 * result + adIndexInGroup;
            return result;
        }
    }

    void onAdEvent(STRAd strAd);

    default void onAdError(StreaksAdsMediaSource.AdLoadException error) {}

    void onAdLoadingChanged(boolean isAdGroupLoading, int adGroupIndex);

    void onAdChanged(boolean isAdGroupLoading, int adGroupIndex, int adIndexInGroupIndex);
}
