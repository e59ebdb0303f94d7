// Stand-in for Google's Programmatic Access Library (play-services-pal, not served here): what a nonce is asked
// for with (the player and the ad request's context).
package com.google.ads.interactivemedia.pal;

import java.util.Set;

public final class NonceRequest {
    private NonceRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter in this stub drops its argument and build returns an empty request, whereas
     * PAL's builder keeps these values for the nonce it generates.
     */
    public static final class Builder {
        public Builder descriptionURL(String descriptionURL) {
            return this;
        }

        public Builder iconsSupported(boolean iconsSupported) {
            return this;
        }

        public Builder omidPartnerName(String omidPartnerName) {
            return this;
        }

        public Builder omidPartnerVersion(String omidPartnerVersion) {
            return this;
        }

        public Builder playerType(String playerType) {
            return this;
        }

        public Builder playerVersion(String playerVersion) {
            return this;
        }

        public Builder ppid(String ppid) {
            return this;
        }

        public Builder sessionId(String sessionId) {
            return this;
        }

        public Builder supportedApiFrameworks(Set<Integer> supportedApiFrameworks) {
            return this;
        }

        public Builder videoPlayerHeight(Integer videoPlayerHeight) {
            return this;
        }

        public Builder videoPlayerWidth(Integer videoPlayerWidth) {
            return this;
        }

        public Builder willAdAutoPlay(Boolean willAdAutoPlay) {
            return this;
        }

        public Builder willAdPlayMuted(Boolean willAdPlayMuted) {
            return this;
        }

        public NonceRequest build() {
            return new NonceRequest();
        }
    }
}
