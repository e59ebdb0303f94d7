// Stand-in for the STREAKS Player SDK's ext.common.AdsSdkFactory (its media3 fork, vendor AAR): the player
// listener an ad loader registers, and a playback position as the analytics callbacks report it.
package jp.melrovio.streaksplayer.ext.common;

import androidx.media3.common.Player;

public final class AdsSdkFactory {
    private AdsSdkFactory() {
    }

    public interface PlayerStateListener extends Player.Listener {
    }

    public static final class PositionInfo extends g.b {
        public PositionInfo(Player.PositionInfo position) {
            super(position.mediaItemIndex, position.positionMs, position.adGroupIndex, position.adIndexInAdGroup);
        }
    }
}
