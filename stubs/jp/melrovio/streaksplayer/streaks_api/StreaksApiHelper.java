// Stand-in for the STREAKS Player SDK's streaks_api.StreaksApiHelper (vendor AAR): hands out the callers of
// the STREAKS APIs.
package jp.melrovio.streaksplayer.streaks_api;

public final class StreaksApiHelper {
    private StreaksApiHelper() {
    }

    /** A new caller for each use, bound to the calling thread's looper. */
    public static PlaybackModelLoader getPlaybackApiCaller() {
        return new PlaybackModelLoader();
    }
}
