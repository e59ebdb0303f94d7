// Stand-in for the STREAKS Player SDK's model.STRCSAIAd (vendor AAR): a client-side ad tag (VAST or VMAP URL)
// and where it plays.
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

public class STRCSAIAd implements Serializable {
    private final String src;
    private final String timeOffset;
    private final String type;

    STRCSAIAd(String src, String timeOffset, String type) {
        this.src = src;
        this.timeOffset = timeOffset;
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public String getTimeOffset() {
        return timeOffset;
    }

    public String getType() {
        return type;
    }

    public Builder buildUpon() {
        return new Builder().src(src).timeOffset(timeOffset).type(type);
    }

    public static class Builder {
        private String src;
        private String timeOffset;
        private String type;

        public Builder src(String src) {
            this.src = src;
            return this;
        }

        public Builder timeOffset(String timeOffset) {
            this.timeOffset = timeOffset;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public STRCSAIAd build() {
            return new STRCSAIAd(src, timeOffset, type);
        }
    }
}
