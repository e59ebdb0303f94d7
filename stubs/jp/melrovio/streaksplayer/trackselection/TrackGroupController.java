// Stand-in for the STREAKS Player SDK's trackselection.TrackGroupController (vendor AAR): the tracks a viewer may
// switch between, and switching them. A selection of video variants becomes the track selector's bitrate limits.
package jp.melrovio.streaksplayer.trackselection;

import androidx.media3.common.C;

import jp.melrovio.streaksplayer.ext.PlayerWrapper2;
import jp.melrovio.streaksplayer.ext.common.Tracks;
import jp.melrovio.streaksplayer.ext.trackselection.TrackSelectionParams;
import jp.melrovio.streaksplayer.model.STRSwitchableTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;
import jp.melrovio.streaksplayer.util.STRUtil;

public class TrackGroupController {
    private final PlayerWrapper2 player;
    private final TrackSelectionParams trackSelector;

    public TrackGroupController(PlayerWrapper2 player, TrackSelectionParams trackSelector) {
        this.player = player;
        this.trackSelector = trackSelector;
    }

    /** Null before the player has read its variants. */
    public STRSwitchableTrackGroup[] getSwitchableTracks() {
        androidx.media3.common.Tracks tracks = player.getStreaksTracks();
        if (tracks.isEmpty()) {
            return null;
        }
        return new STRSwitchableTrackGroup[] {new STRSwitchableTrackGroup(STRUtil.convertTracks(new Tracks(tracks)))};
    }

    /** The selected video variants' bitrates become the lowest and highest bitrate the player may use. */
    public void updateTrackSelection(STRSwitchableTrackGroup[] switchableTrackGroups) {
        int min = Integer.MAX_VALUE;
        int max = -1;
        for (STRSwitchableTrackGroup switchable : switchableTrackGroups) {
            for (STRTrackGroupArray.Group group : switchable.getTrackGroupArray().getTrackGroups()) {
                if (group.getType() != C.TRACK_TYPE_VIDEO) {
                    continue;
                }
                for (int i = 0; i < group.selected.length; i++) {
                    if (group.selected[i]) {
                        int bitrate = group.getTrackGroup().getFormat(i).bitrate;
                        min = Math.min(min, bitrate);
                        max = Math.max(max, bitrate);
                    }
                }
            }
        }
        if (max < 0) {
            return;
        }
        trackSelector.setParameters(trackSelector.buildUponParameters().setMinVideoBitrate(min)
                .setMaxVideoBitrate(max));
    }
}
