// Stand-in for the STREAKS Player SDK's model.STRCompanionAd (vendor AAR): a companion ad shown beside a
// linear ad.
package jp.melrovio.streaksplayer.model;

public class STRCompanionAd {
    private String resourceValue;
    private String apiFramework;
    private int width;
    private int height;
    private String companionClickThrough;
    private String staticResource;

    public void setResourceValue(String resourceValue) {
        this.resourceValue = resourceValue;
    }

    public void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCompanionClickThrough(String companionClickThrough) {
        this.companionClickThrough = companionClickThrough;
    }

    public void setStaticResource(String staticResource) {
        this.staticResource = staticResource;
    }
}
