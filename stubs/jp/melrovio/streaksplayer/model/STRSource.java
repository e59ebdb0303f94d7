// Stand-in for the STREAKS Player SDK's model.STRSource (vendor AAR, served by no registry): one playable
// source of a media (stream URL, delivery method, DRM licence, client-side ads), as the Playback API lists it.
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;

public class STRSource implements Serializable {
    private final String videoUrl;
    private final DeliveryMethod deliveryMethod;
    private final String licenseUrl;
    private final DrmType drmType;
    private final List<STRCSAIAd> csaiAds = new ArrayList<>();
    private boolean playbackErrorOccurs;

    public STRSource(String videoUrl, DeliveryMethod deliveryMethod) {
        this(videoUrl, deliveryMethod, null, null);
    }

    public STRSource(String videoUrl, DeliveryMethod deliveryMethod, String licenseUrl, DrmType drmType) {
        this(videoUrl, deliveryMethod, licenseUrl, drmType, null);
    }

    public STRSource(String videoUrl, DeliveryMethod deliveryMethod, String licenseUrl, DrmType drmType,
            List<STRCSAIAd> csaiAds) {
        this.videoUrl = videoUrl;
        this.deliveryMethod = deliveryMethod;
        this.licenseUrl = licenseUrl;
        this.drmType = drmType;
        if (csaiAds != null) {
            this.csaiAds.addAll(csaiAds);
        }
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public DeliveryMethod getDeliveryMethod() {
        return deliveryMethod;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public DrmType getDrmType() {
        return drmType;
    }

    public boolean isDrm() {
        return drmType != null;
    }

    /**
     * The source's analytics settings, its EPG, CDN and programme ids: the Playback API's media JSON that the SDK
     * reads here carries none of them, so the player's analytics monitor stays idle.
     */
    public Object getMetrics() {
        return null;
    }

    public String getSourceId() {
        return null;
    }

    public String getEpg() {
        return null;
    }

    public String getPlaybackPolicy() {
        return null;
    }

    public String getCdn() {
        return null;
    }

    public String getChannel() {
        return null;
    }

    public String getProgram() {
        return null;
    }

    public List<STRCSAIAd> getCsaiAds() {
        return csaiAds;
    }

    public boolean isPlaybackErrorOccurs() {
        return playbackErrorOccurs;
    }

    public void setPlaybackErrorOccurs(boolean playbackErrorOccurs) {
        this.playbackErrorOccurs = playbackErrorOccurs;
    }

    /** A copy without the error mark, for a new try. */
    public STRSource refreshBuild() {
        return new STRSource(videoUrl, deliveryMethod, licenseUrl, drmType, csaiAds);
    }

    public Builder buildUpon() {
        return new Builder(videoUrl, deliveryMethod).keySystems(new KeySystems.Builder().licenseUrl(licenseUrl)
                .drmType(drmType).build()).csaiAds(csaiAds);
    }

    public static class Builder {
        private String videoUrl;
        private DeliveryMethod deliveryMethod;
        private KeySystems keySystems;
        private List<STRCSAIAd> csaiAds;

        public Builder(String videoUrl, DeliveryMethod deliveryMethod) {
            this.videoUrl = videoUrl;
            this.deliveryMethod = deliveryMethod;
        }

        public Builder videoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder deliveryMethod(DeliveryMethod deliveryMethod) {
            this.deliveryMethod = deliveryMethod;
            return this;
        }

        public Builder keySystems(KeySystems keySystems) {
            this.keySystems = keySystems;
            return this;
        }

        Builder csaiAds(List<STRCSAIAd> csaiAds) {
            this.csaiAds = csaiAds;
            return this;
        }

        public STRSource build() {
            return keySystems == null ? new STRSource(videoUrl, deliveryMethod, null, null, csaiAds)
                    : new STRSource(videoUrl, deliveryMethod, keySystems.licenseUrl, keySystems.drmType, csaiAds);
        }
    }
}
