// Stand-in for the STREAKS Player SDK's thumbnail.STRThumbnailvttDecoder (vendor AAR): decodes a seek-thumbnail
// WebVTT file into its cues with the SDK's cue parser, each image name resolved against the file's URL. The
// header is checked with media3's WebvttParserUtil; a text that is not WebVTT fails.
package jp.melrovio.streaksplayer.thumbnail;

import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.UriUtil;
import androidx.media3.extractor.text.webvtt.WebvttParserUtil;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;

public final class STRThumbnailvttDecoder {
    private final STRThumbnailvttCueParser cueParser = new STRThumbnailvttCueParser();

    public List<STRThumbnailCue> decode(byte[] data, int length, boolean reset, String url) throws ParserException {
        ParsableByteArray vtt = new ParsableByteArray(data, length);
        WebvttParserUtil.validateWebvttHeaderLine(vtt);
        String line;
        do {
            line = vtt.readLine();
        } while (line != null && !line.isEmpty());
        List<STRThumbnailCue> cues = new ArrayList<>();
        while (vtt.bytesLeft() > 0) {
            STRThumbnailCue.Builder builder = new STRThumbnailCue.Builder();
            if (cueParser.parseCue(vtt, builder)) {
                STRThumbnailCue cue = builder.build();
                cues.add(cue.buildUpon().setFileName(UriUtil.resolve(url, cue.fileName)).build());
            }
        }
        return cues;
    }
}
