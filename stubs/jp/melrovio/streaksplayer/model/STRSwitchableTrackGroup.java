// Stand-in for the STREAKS Player SDK's model.STRSwitchableTrackGroup (vendor AAR): the track groups a
// viewer may switch between, for one renderer.
package jp.melrovio.streaksplayer.model;

public class STRSwitchableTrackGroup {
    public final STRTrackGroupArray trackGroupArray;

    public STRSwitchableTrackGroup(STRTrackGroupArray trackGroupArray) {
        this.trackGroupArray = trackGroupArray;
    }

    public STRTrackGroupArray getTrackGroupArray() {
        return trackGroupArray;
    }
}
