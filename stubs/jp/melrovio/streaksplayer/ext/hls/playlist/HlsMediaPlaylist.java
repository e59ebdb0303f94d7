// Stand-in for the STREAKS Player SDK's ext.hls.playlist.HlsMediaPlaylist (its media3 fork, vendor AAR): an HLS
// media playlist as media3's parser reads it, in the SDK's types (its segments, and its EXT-X-DATERANGE runs).
package jp.melrovio.streaksplayer.ext.hls.playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.DateRangeParams;

public class HlsMediaPlaylist {
    public final androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist media3;
    public final long startOffsetUs;
    public final long startTimeUs;
    public final int discontinuitySequence;
    public final long mediaSequence;
    public final boolean hasEndTag;
    public final boolean hasProgramDateTime;
    public final List<Segment> segments;
    public final long durationUs;
    /** The playlist's EXT-X-DATERANGE tags, by start; media3's parser reads none. */
    public final List<PlaylistDateRange> dateRanges = Collections.emptyList();

    public HlsMediaPlaylist(androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist media3) {
        this.media3 = media3;
        startOffsetUs = media3.startOffsetUs;
        startTimeUs = media3.startTimeUs;
        discontinuitySequence = media3.discontinuitySequence;
        mediaSequence = media3.mediaSequence;
        hasEndTag = media3.hasEndTag;
        hasProgramDateTime = media3.hasProgramDateTime;
        durationUs = media3.durationUs;
        List<Segment> list = new ArrayList<>();
        for (androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist.Segment segment : media3.segments) {
            list.add(new Segment(segment));
        }
        segments = Collections.unmodifiableList(list);
    }

    public long getDurationUs() {
        return durationUs;
    }

    public HlsMediaPlaylist copyWith(long startTimeUs, int discontinuitySequence) {
        return new HlsMediaPlaylist(media3.copyWith(startTimeUs, discontinuitySequence));
    }

    public static class SegmentBase {
        public final String url;
        public final long durationUs;
        public final int relativeDiscontinuitySequence;
        public final long relativeStartTimeUs;

        /**
         * Only the URL, duration and relative timing are kept; media3's SegmentBase also carries
         * the initialization segment, encryption key and IV, byte range and gap flag.
         */
        SegmentBase(androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist.SegmentBase media3) {
            url = media3.url;
            durationUs = media3.durationUs;
            relativeDiscontinuitySequence = media3.relativeDiscontinuitySequence;
            relativeStartTimeUs = media3.relativeStartTimeUs;
        }
    }

    /**
     * Unlike media3's Segment, no title or partial segments are kept.
     */
    public static final class Segment extends SegmentBase {
        Segment(androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist.Segment media3) {
            super(media3);
        }
    }

    /** The EXT-X-DATERANGE tags that start at one time. */
    public static final class PlaylistDateRange {
        public final long startTimeUs;
        public final List<DateRangeParams> dateRanges;

        public PlaylistDateRange(long startTimeUs, List<DateRangeParams> dateRanges) {
            this.startTimeUs = startTimeUs;
            this.dateRanges = dateRanges;
        }
    }
}
