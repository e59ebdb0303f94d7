// Stand-in for the STREAKS Player SDK's model.STRAdPodInfo (vendor AAR): an ad's place in its pod and the pod's
// place in the content.
package jp.melrovio.streaksplayer.model;

public class STRAdPodInfo {
    private int totalAds;
    private int adPosition;
    private boolean bumper;
    private double maxDuration;
    private int podIndex;
    private double timeOffset;

    public STRAdPodInfo() {
    }

    public STRAdPodInfo(int totalAds, int adPosition) {
        this.totalAds = totalAds;
        this.adPosition = adPosition;
    }

    public int getTotalAds() {
        return totalAds;
    }

    public void setTotalAds(int totalAds) {
        this.totalAds = totalAds;
    }

    /** 1-based. */
    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setBumper(boolean bumper) {
        this.bumper = bumper;
    }

    public void setMaxDuration(double maxDuration) {
        this.maxDuration = maxDuration;
    }

    /** 0 for a pre-roll, -1 for a post-roll, the break's number otherwise. */
    public int getPodIndex() {
        return podIndex;
    }

    public void setPodIndex(int podIndex) {
        this.podIndex = podIndex;
    }

    /** Seconds into the content, -1 for a post-roll. */
    public double getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(double timeOffset) {
        this.timeOffset = timeOffset;
    }

    @Override
    public String toString() {
        return "STRAdPodInfo{totalAds=" + totalAds + ", adPosition=" + adPosition + ", podIndex=" + podIndex
                + ", timeOffset=" + timeOffset + ", maxDuration=" + maxDuration + ", bumper=" + bumper + "}";
    }
}
