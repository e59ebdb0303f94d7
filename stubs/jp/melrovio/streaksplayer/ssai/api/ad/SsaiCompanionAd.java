// Stand-in for the STREAKS Player SDK's ssai.api.ad.SsaiCompanionAd (vendor AAR): a companion ad of an SSAI ad.
package jp.melrovio.streaksplayer.ssai.api.ad;

public class SsaiCompanionAd {
    public SsaiCompanionResource resource;
    public String clickThroughUrl;
    public String staticResource;
}
