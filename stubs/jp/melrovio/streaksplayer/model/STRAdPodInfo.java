// Stand-in for the STREAKS Player SDK's model.STRAdPodInfo (vendor AAR): an ad's place in its pod.
package jp.melrovio.streaksplayer.model;

public class STRAdPodInfo {
    private final int totalAds;
    private final int adPosition;

    public STRAdPodInfo(int totalAds, int adPosition) {
        this.totalAds = totalAds;
        this.adPosition = adPosition;
    }

    public int getTotalAds() {
        return totalAds;
    }

    /** 1-based. */
    public int getAdPosition() {
        return adPosition;
    }
}
