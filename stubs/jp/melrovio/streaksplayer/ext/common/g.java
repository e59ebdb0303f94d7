// Stand-in for the STREAKS Player SDK's ext.common.g (vendor AAR, an R8-renamed class of its media3 fork): its
// nested b is a playback position, as one SDK build names it. AdsSdkFactory.PositionInfo is the same.
package jp.melrovio.streaksplayer.ext.common;

public class g {
    public static class b {
        public final int mediaItemIndex;
        public final long positionMs;
        public final int adGroupIndex;
        public final int adIndexInAdGroup;

        public b(int mediaItemIndex, long positionMs, int adGroupIndex, int adIndexInAdGroup) {
            this.mediaItemIndex = mediaItemIndex;
            this.positionMs = positionMs;
            this.adGroupIndex = adGroupIndex;
            this.adIndexInAdGroup = adIndexInAdGroup;
        }
    }
}
