// Stand-in for the STREAKS Player SDK's subtitle.STRWebvttSubtitle (vendor AAR): the cues of WebVTT subtitles,
// read with media3's WebvttParser, looked up by time.
package jp.melrovio.streaksplayer.subtitle;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.text.webvtt.WebvttParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRCue;

public final class STRWebvttSubtitle {
    private final List<CuesWithTiming> cues;

    public STRWebvttSubtitle(List<CuesWithTiming> cues) {
        this.cues = cues;
    }

    /** Reads a WebVTT text; a text that is not WebVTT throws media3's ParserException. */
    public static List<CuesWithTiming> parse(byte[] webvtt) {
        List<CuesWithTiming> result = new ArrayList<>();
        new WebvttParser().parse(webvtt, 0, webvtt.length, SubtitleParser.OutputOptions.allCues(), result::add);
        return result;
    }

    /** The cues that show at the time (µs): from their start, up to but not at their end. */
    public List<STRCue> getCues(long timeUs) {
        List<STRCue> result = null;
        for (CuesWithTiming timed : cues) {
            if (timed.startTimeUs <= timeUs && timeUs < timed.endTimeUs) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                for (Cue cue : timed.cues) {
                    result.add(new STRCue.Builder().setText(cue.text).setBitmap(cue.bitmap).build());
                }
            }
        }
        return result == null ? Collections.emptyList() : result;
    }
}
