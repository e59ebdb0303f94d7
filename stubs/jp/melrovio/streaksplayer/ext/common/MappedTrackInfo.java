// Stand-in for the STREAKS Player SDK's ext.common.MappedTrackInfo (its media3 fork, vendor AAR): media3's
// Tracks, group by group, as the SDK hands them on.
package jp.melrovio.streaksplayer.ext.common;

import androidx.media3.common.Tracks;

import java.util.ArrayList;
import java.util.List;

public class MappedTrackInfo {
    private final List<MappedTrackGroup> groups = new ArrayList<>();

    public MappedTrackInfo(Tracks tracks) {
        for (Tracks.Group group : tracks.getGroups()) {
            groups.add(new MappedTrackGroup(group));
        }
    }

    public List<MappedTrackGroup> getTrackGroups() {
        return groups;
    }

    public static class MappedTrackGroup {
        public final int length;
        private final Tracks.Group group;

        MappedTrackGroup(Tracks.Group group) {
            this.group = group;
            this.length = group.length;
        }

        public TrackGroup getTrackGroup() {
            return new TrackGroup(group.getMediaTrackGroup());
        }

        public int getAdaptiveSupport() {
            return group.isAdaptiveSupported() ? 1 : 0;
        }

        public boolean isTrackSupported(int index) {
            return group.isTrackSupported(index);
        }
    }
}
