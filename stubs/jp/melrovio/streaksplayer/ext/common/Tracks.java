// Stand-in for the STREAKS Player SDK's ext.common.Tracks (its media3 fork, vendor AAR): media3's Tracks, as the
// SDK hands them to StreaksPlayer.Listener.
package jp.melrovio.streaksplayer.ext.common;

public class Tracks extends MappedTrackInfo {
    public Tracks(androidx.media3.common.Tracks tracks) {
        super(tracks);
    }
}
