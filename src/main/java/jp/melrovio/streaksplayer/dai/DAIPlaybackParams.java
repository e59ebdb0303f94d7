/*
 * Holds playback options set through chained setters: autoplay on by default, an optional start
 * position and the media to play.
 */
package jp.melrovio.streaksplayer.dai;

import jp.melrovio.streaksplayer.model.STRMedia;

@SuppressWarnings("unused")
public class DAIPlaybackParams {

    boolean autoPlay = true;
    /**
     * Null means no start position was given; the setter takes a primitive long, so once set it
     * can't be cleared.
     */
    Long startPositionMs = null;
    STRMedia media = null;

    public DAIPlaybackParams() {
    }

    public DAIPlaybackParams autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public DAIPlaybackParams media(STRMedia media) {
        this.media = media;
        return this;
    }

    public DAIPlaybackParams startPositionMs(long startPositionMs) {
        this.startPositionMs = startPositionMs;
        return this;
    }

    @Override
    public String toString() {
        return "DAIPlaybackParams{" +
                "autoPlay=" + autoPlay + ", " +
                "startPositionMs=" + startPositionMs + ", " +
                "media=" + media +
                "}";
    }
}
