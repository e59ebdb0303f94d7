// Stand-in for the STREAKS Player SDK's model.STRTrackGroupArray (vendor AAR): the track groups of the
// current media, each with which of its tracks are selected.
package jp.melrovio.streaksplayer.model;

public class STRTrackGroupArray {
    public final Group[] trackGroups;

    public STRTrackGroupArray(Group[] trackGroups) {
        this.trackGroups = trackGroups;
    }

    public Group[] getTrackGroups() {
        return trackGroups;
    }

    public static class Group {
        public final STRTrackGroup trackGroup;
        public final boolean[] selected;
        public final int adaptiveSupport;

        public Group(STRTrackGroup trackGroup, boolean[] selected, int adaptiveSupport) {
            this.trackGroup = trackGroup;
            this.selected = selected;
            this.adaptiveSupport = adaptiveSupport;
        }

        public STRTrackGroup getTrackGroup() {
            return trackGroup;
        }

        public int getType() {
            return trackGroup.type;
        }
    }
}
