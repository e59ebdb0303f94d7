/*
 * Reads one cue at a time from thumbnail VTT data into an STRThumbnailCue.Builder. The public
 * parseCue accepts a timing line either first or after an id line. The static parseCue then reads
 * the times with WebvttParserUtil and joins the following non-empty lines. parseCueText splits
 * that text into a file name and an optional value after '#'. The StringBuilder is reused across
 * calls on one instance.
 */
package jp.melrovio.streaksplayer.thumbnail;

import android.text.TextUtils;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.text.webvtt.WebvttParserUtil;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;

/**
 * サムネイル用VTTのキューをパースする
 */
public final class STRThumbnailvttCueParser {
    private static final String TAG = STRThumbnailvttCueParser.class.getName();

    private static final char CHAR_HASH = '#';
    /**
     * Group 1 is the start, group 2 the end and group 3 the rest: "00:00:05.000 --> 00:00:10.000
     * x" gives "00:00:05.000", "00:00:10.000" and " x".
     */
    public static final java.util.regex.Pattern CUE_HEADER_PATTERN = java.util.regex.Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");
    /**
     * A lazy key up to the first '=', then a value up to the next whitespace; only the value group
     * is used.
     */
    public static final java.util.regex.Pattern ARGUMENT_PATTERN = java.util.regex.Pattern.compile("(\\S+?)=(\\S+)");

    // Temporary objects.
    private final StringBuilder textBuilder;
    public STRThumbnailvttCueParser() {
        textBuilder = new StringBuilder();
    }
    /**
     * Returns false at the end of data, or when neither of the first two lines is a timing line;
     * lines already read are not put back.
     */
    public boolean parseCue(ParsableByteArray Tvtt, STRThumbnailCue.Builder builder) {
        String firstLine = Tvtt.readLine();
        if (firstLine == null) {
            return false;
        }

        java.util.regex.Matcher cueHeaderMatcher = CUE_HEADER_PATTERN.matcher(firstLine);
        if (cueHeaderMatcher.matches()) {
            // The first line was the timing line.
            return parseCue(/* id= */ null, cueHeaderMatcher, Tvtt, builder, textBuilder);
        }

        // The first line should be the cue id.
        String secondLine = Tvtt.readLine();
        if (secondLine == null) {
            return false;
        }

        cueHeaderMatcher = CUE_HEADER_PATTERN.matcher(secondLine);
        if (cueHeaderMatcher.matches()) {
            // The second line was the timing line.
            return parseCue(
                    firstLine.trim(), cueHeaderMatcher, Tvtt, builder, textBuilder);
        }

        // We couldn't parse the cue.
        return false;
    }

    private static boolean parseCue(
            String id,
            java.util.regex.Matcher cueHeaderMatcher,
            ParsableByteArray Tvtt,
            STRThumbnailCue.Builder builder,
            StringBuilder textBuilder) {
        // Parse timestamp and settings.
        try {
            // A bad timestamp returns false. If only the end is bad, the start has already been
            // set on the builder.
            builder
                    .setStartTime( WebvttParserUtil.parseTimestampUs(cueHeaderMatcher.group(1)) )
                    .setEndTime( WebvttParserUtil.parseTimestampUs(cueHeaderMatcher.group(2)) );
        } catch (NumberFormatException e) {
            // Note: It seems that this line contained the cue id, but it was in the wrong
            // place (i.e. not on the second line immediately preceding the timing line).
            return false;
        }
        // Parse cue text.
        textBuilder.setLength(0);
        String line;
        // readLine returns null at the end of data, which isEmpty treats like a blank line, so the
        // loop stops at either.
        while (!TextUtils.isEmpty((line = Tvtt.readLine()))) {
            if (textBuilder.length() > 0) {
                textBuilder.append("\n");
            }
            textBuilder.append(line.trim());
        }
        parseCueText(textBuilder.toString(), builder);
        return true;
    }

    /**
     * Example: "img.jpg#a=1,2" sets file name "img.jpg" and crwhi "1,2". Without '#' the whole
     * text becomes the file name. With '#' as the last character, or with no key=value after it,
     * only the file name is set. Only the first key=value is used.
     */
    static void parseCueText(String cueTextString, STRThumbnailCue.Builder builder) {
        int end = cueTextString.length();
        int startTag = cueTextString.indexOf(CHAR_HASH);

        if (startTag < 0) {
            builder.setFileName(cueTextString);
        } else {
            builder.setFileName(cueTextString.substring(0, startTag));

            if (startTag < end - 1) {
                final String cueToken = cueTextString.substring(startTag + 1);
                java.util.regex.Matcher argumentMatcher = ARGUMENT_PATTERN.matcher(cueToken);
                if (argumentMatcher.find()) {
                    builder.setCrwhi( argumentMatcher.group(2) );
                }
            }
        }
    }
}
