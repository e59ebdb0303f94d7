// Stand-in for the STREAKS Player SDK's model.STRCSAIAd (vendor AAR): a client-side ad tag (VAST or VMAP URL)
// and where it plays. The time offset reads as the SDK's VMAP offsets do: "start", "end", "scte35",
// "NN%", or seconds ("90", "00:01:30").
package jp.melrovio.streaksplayer.model;

import android.text.TextUtils;

import java.io.Serializable;

import jp.melrovio.streaksplayer.imaad.TimeParser;

public class STRCSAIAd implements Serializable {
    private final String src;
    private final String timeOffset;
    private final String type;
    private final String scte35;
    private final boolean enable;

    STRCSAIAd(String src, String timeOffset, String type, String scte35, boolean enable) {
        this.src = src;
        this.timeOffset = timeOffset;
        this.type = type;
        this.scte35 = scte35;
        this.enable = enable;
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

    public String getScte35() {
        return scte35;
    }

    public boolean isEnable() {
        return enable;
    }

    /** 1 for a VMAP tag, 0 for a VAST tag. */
    public int getTypeFlg() {
        return "vmap".equalsIgnoreCase(type) ? 1 : 0;
    }

    /** 0 start, -1 end, 1 at the stream's SCTE-35 marks, 2 seconds, 3 percent of the content, -2 unreadable. */
    public int getOffsetType() {
        if (TextUtils.isEmpty(timeOffset)) {
            return -2;
        }
        switch (timeOffset) {
            case "start":
                return 0;
            case "end":
                return -1;
            case "scte35":
                return 1;
            default:
                if (timeOffset.endsWith("%")) {
                    return getTimeOffsetRate() == null ? -2 : 3;
                }
                return getTimeOffsetS() == null ? -2 : 2;
        }
    }

    /** The offset in seconds, null unless it is given in seconds. */
    public Float getTimeOffsetS() {
        if (TextUtils.isEmpty(timeOffset) || timeOffset.endsWith("%")) {
            return null;
        }
        try {
            return timeOffset.contains(":") ? TimeParser.toSeconds(timeOffset) : Float.parseFloat(timeOffset);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The offset in percent of the content, null unless it is given so. */
    public Float getTimeOffsetRate() {
        if (TextUtils.isEmpty(timeOffset) || !timeOffset.endsWith("%")) {
            return null;
        }
        try {
            return Float.parseFloat(timeOffset.substring(0, timeOffset.length() - 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Builder buildupon() {
        return new Builder().src(src).timeOffset(timeOffset).type(type).scte35(scte35).enable(enable);
    }

    @Override
    public String toString() {
        return "STRCSAIAd{src=" + src + ", timeOffset=" + timeOffset + ", type=" + type + "}";
    }

    public static class Builder {
        private String src;
        private String timeOffset;
        private String type;
        private String scte35;
        private boolean enable = true;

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

        public Builder scte35(String scte35) {
            this.scte35 = scte35;
            return this;
        }

        public Builder enable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public STRCSAIAd build() {
            return new STRCSAIAd(src, timeOffset, type, scte35, enable);
        }
    }
}
