// Stand-in for the Brightcove SSAI plug-in's AdOverlayConfig (com.brightcove.player:android-ssai-plugin, not served): which counters the ad overlay shows.
package com.brightcove.ssai.ui;

/**
 * Builder flags start false, so a counter stays off unless its setter is called; build copies all
 * three flags into a fixed config.
 */
public final class AdOverlayConfig {
    private final boolean remainingAdBreakDuration;
    private final boolean numberOfRemainingAds;
    private final boolean remainingAdDuration;

    private AdOverlayConfig(Builder builder) {
        remainingAdBreakDuration = builder.remainingAdBreakDuration;
        numberOfRemainingAds = builder.numberOfRemainingAds;
        remainingAdDuration = builder.remainingAdDuration;
    }

    public static class Builder {
        private boolean remainingAdBreakDuration;
        private boolean numberOfRemainingAds;
        private boolean remainingAdDuration;

        public Builder setRemainingAdBreakDurationEnabled(boolean enabled) {
            remainingAdBreakDuration = enabled;
            return this;
        }

        public Builder setNumberOfRemainingAdsEnabled(boolean enabled) {
            numberOfRemainingAds = enabled;
            return this;
        }

        public Builder setRemainingAdDurationEnabled(boolean enabled) {
            remainingAdDuration = enabled;
            return this;
        }

        public AdOverlayConfig build() {
            return new AdOverlayConfig(this);
        }
    }
}
