// Stand-in for the VR Interactive Tracking SDK's config, which the repo lacks: which kind of tag it is, whether it is
// switched off, where the app's configs are fetched from and where beacons go (read from XML, see ConfigFile).
package jp.co.cylaro.interactive.domain.config;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Config {
    @Attribute(name = "identity", required = false)
    private String identity;

    @Element(name = "tagType")
    private String tagType;

    @Element(name = "disabled", required = false)
    private boolean disabled;

    @Element(name = "configUrl", required = false)
    private String configUrl;

    @Element(name = "beaconUrl")
    private String beaconUrl;

    @Element(name = "beaconTimeout", required = false)
    private int beaconTimeout = 10;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getTagType() {
        return tagType;
    }

    public boolean getDisabled() {
        return disabled;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getBeaconUrl() {
        return beaconUrl;
    }

    /** Seconds. */
    public int getBeaconTimeout() {
        return beaconTimeout;
    }

    @Override
    public String toString() {
        return tagType + (disabled ? " (disabled) " : " ") + beaconUrl;
    }
}
