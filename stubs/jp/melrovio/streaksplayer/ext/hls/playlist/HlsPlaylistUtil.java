// Stand-in for the STREAKS Player SDK's ext.hls.playlist.HlsPlaylistUtil (its media3 fork, vendor AAR): finding
// where a refreshed live playlist starts within the one before it.
package jp.melrovio.streaksplayer.ext.hls.playlist;

public final class HlsPlaylistUtil {
    private HlsPlaylistUtil() {
    }

    /** The old playlist's segment that the new playlist starts with, null when the old one doesn't hold it. */
    public static HlsMediaPlaylist.Segment findSegment(HlsMediaPlaylist oldPlaylist, HlsMediaPlaylist newPlaylist) {
        long index = newPlaylist.mediaSequence - oldPlaylist.mediaSequence;
        if (index < 0 || index >= oldPlaylist.segments.size()) {
            return null;
        }
        return oldPlaylist.segments.get((int) index);
    }
}
