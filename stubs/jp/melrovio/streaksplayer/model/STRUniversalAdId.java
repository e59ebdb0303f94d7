// Stand-in for the STREAKS Player SDK's model.STRUniversalAdId (vendor AAR): a creative's universal ad id.
package jp.melrovio.streaksplayer.model;

public class STRUniversalAdId {
    private String adIdRegistry;
    private String adIdValue;

    public void setAdIdRegistry(String adIdRegistry) {
        this.adIdRegistry = adIdRegistry;
    }

    public void setAdIdValue(String adIdValue) {
        this.adIdValue = adIdValue;
    }
}
