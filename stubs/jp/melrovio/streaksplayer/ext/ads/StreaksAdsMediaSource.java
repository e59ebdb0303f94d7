// Stand-in for the STREAKS Player SDK's ext.ads.StreaksAdsMediaSource (its media3 fork, vendor AAR): only its
// ad load error, which the player hands to STRPlayerListener.onAdError as an STRAdLoadException.
package jp.melrovio.streaksplayer.ext.ads;

import java.io.IOException;

public class StreaksAdsMediaSource {
    public static final class AdLoadException extends IOException {
        public static final int TYPE_AD = 0;
        public static final int TYPE_AD_GROUP = 1;
        public static final int TYPE_ALL_ADS = 2;
        public static final int TYPE_UNEXPECTED = 3;

        public final int type;

        public AdLoadException(int type, Exception cause) {
            super(cause);
            this.type = type;
        }

        /** An ad that failed to load or play. */
        public static AdLoadException create(Exception error) {
            return new AdLoadException(TYPE_AD, error);
        }
    }
}
