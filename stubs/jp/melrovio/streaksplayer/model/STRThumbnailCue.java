// Stand-in for the STREAKS Player SDK's model.STRThumbnailCue (vendor AAR): one cue of a seek-thumbnail WebVTT
// file: when it shows (µs), its image, and the image's region "x,y,w,h" (its #xywh fragment) if it is a tile.
package jp.melrovio.streaksplayer.model;

public class STRThumbnailCue {
    public final long startTime;
    public final long endTime;
    public final String fileName;
    public final String crwhi;

    STRThumbnailCue(Builder builder) {
        startTime = builder.startTime;
        endTime = builder.endTime;
        fileName = builder.fileName;
        crwhi = builder.crwhi;
    }

    public Builder buildUpon() {
        return new Builder().setStartTime(startTime).setEndTime(endTime).setFileName(fileName).setCrwhi(crwhi);
    }

    public static class Builder {
        private long startTime;
        private long endTime;
        private String fileName;
        private String crwhi;

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setCrwhi(String crwhi) {
            this.crwhi = crwhi;
            return this;
        }

        public STRThumbnailCue build() {
            return new STRThumbnailCue(this);
        }
    }
}
