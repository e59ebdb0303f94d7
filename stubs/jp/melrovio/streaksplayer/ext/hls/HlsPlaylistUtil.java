// Stand-in for the STREAKS Player SDK's ext.hls.HlsPlaylistUtil (its media3 fork, vendor AAR): the segment that
// plays at a position of a media playlist.
package jp.melrovio.streaksplayer.ext.hls;

import java.util.List;

import jp.melrovio.streaksplayer.ext.hls.playlist.HlsMediaPlaylist;

public final class HlsPlaylistUtil {
    private HlsPlaylistUtil() {
    }

    /** The last segment that starts at or before the position, null for an empty list. */
    public static HlsMediaPlaylist.SegmentBase findSegmentAtPositionUs(List<? extends HlsMediaPlaylist.SegmentBase>
            segments, long positionUs) {
        HlsMediaPlaylist.SegmentBase found = null;
        for (HlsMediaPlaylist.SegmentBase segment : segments) {
            if (segment.relativeStartTimeUs > positionUs) {
                break;
            }
            found = segment;
        }
        return found;
    }
}
