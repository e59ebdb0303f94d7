// Stand-in for the STREAKS Player SDK's model.STRTracks (vendor AAR): the text tracks of a media
// (subtitles, captions, thumbnails) as the Playback API lists them.
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STRTracks implements Serializable {
    private final List<STRTrack> tracks = new ArrayList<>();

    public STRTracks(List<STRTrack> tracks) {
        if (tracks != null) {
            this.tracks.addAll(tracks);
        }
    }

    public List<STRTrack> getTracks() {
        return tracks;
    }

    public static class STRTrack implements Serializable {
        private final String kind;
        private final String src;
        private final String label;
        private final String srclang;

        public STRTrack(String kind, String src, String label, String srclang) {
            this.kind = kind;
            this.src = src;
            this.label = label;
            this.srclang = srclang;
        }

        /** subtitles, captions or thumbnails. */
        public String getKind() {
            return kind;
        }

        public String getType() {
            return kind;
        }

        public String getSrc() {
            return src;
        }

        public String getLabel() {
            return label;
        }

        public String getSrclang() {
            return srclang;
        }

        @Override
        public String toString() {
            return "STRTrack{kind=" + kind + ", label=" + label + ", srclang=" + srclang + ", src=" + src + "}";
        }
    }
}
