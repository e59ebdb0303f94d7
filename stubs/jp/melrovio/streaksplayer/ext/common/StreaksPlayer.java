// Stand-in for the STREAKS Player SDK's ext.common.StreaksPlayer (its media3 fork, vendor AAR): its Listener,
// a media3 Player.Listener that also gets the timeline and tracks in the SDK's types.
package jp.melrovio.streaksplayer.ext.common;

import androidx.media3.common.Player;

public final class StreaksPlayer {
    private StreaksPlayer() {
    }

    public interface Listener extends Player.Listener {
        default void onStreaksTimelineChanged(Timeline2 timeline, int reason) {
        }

        default void onStreaksTracksChanged(Tracks tracks) {
        }
    }
}
