// Stand-in for the STREAKS Player SDK's player.PlaybackParams (vendor AAR): how a prepared media starts; it plays
// at once unless told otherwise, as the SDK's DAIPlaybackParams does.
package jp.melrovio.streaksplayer.player;

public class PlaybackParams {
    public int connectTimeoutMs = 8000;
    public int readTimeoutMs = 8000;
    public boolean allowCrossProtocolRedirects;
    private boolean autoPlay = true;
    private long startPositionMs;

    public PlaybackParams autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public PlaybackParams startPosition(long startPositionMs) {
        this.startPositionMs = startPositionMs;
        return this;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public long getStartPositionMs() {
        return startPositionMs;
    }
}
