// Stand-in for the STREAKS Player SDK's streaks_api.EPGChecker (vendor AAR): its VideoPlayer, the player whose
// UTC position the EPG (programme guide) polling compares with the programme times.
package jp.melrovio.streaksplayer.streaks_api;

public final class EPGChecker {
    private EPGChecker() {
    }

    public interface VideoPlayer {
        long getCurrentPositionAsUtc();
    }
}
