// Stand-in for the STREAKS Player SDK's ssai.api.ad.SsaiAd (vendor AAR): one ad of the STREAKS SSAI ad info, as
// its parser reads it.
package jp.melrovio.streaksplayer.ssai.api.ad;

public class SsaiAd {
    public String adId;
    public String creativeId;
    public String creativeAdId;
    public String adSystem;
    public String title;
    public double duration;
    public double timeOffset;
    public PodInfo adPodInfo;
    public SsaiCompanionAd[] companions;

    public static class PodInfo {
        public int totalAds;
        public int adPosition;
        public double maxDuration;
    }
}
