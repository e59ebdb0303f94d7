// Stand-in for the STREAKS Player SDK's model.KeySystems (vendor AAR): a source's DRM licence server and system.
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

import jp.melrovio.streaksplayer.enums.DrmType;

public class KeySystems implements Serializable {
    public final String licenseUrl;
    public final DrmType drmType;

    KeySystems(String licenseUrl, DrmType drmType) {
        this.licenseUrl = licenseUrl;
        this.drmType = drmType;
    }

    public static class Builder {
        private String licenseUrl;
        private DrmType drmType;

        public Builder licenseUrl(String licenseUrl) {
            this.licenseUrl = licenseUrl;
            return this;
        }

        public Builder drmType(DrmType drmType) {
            this.drmType = drmType;
            return this;
        }

        public KeySystems build() {
            return new KeySystems(licenseUrl, drmType);
        }
    }
}
