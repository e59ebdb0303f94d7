// Stand-in for the STREAKS Player SDK's ssai.api.ad.SsaiCompanionResource (vendor AAR): a companion ad's size.
package jp.melrovio.streaksplayer.ssai.api.ad;

public class SsaiCompanionResource {
    public String width;
    public String height;
}
