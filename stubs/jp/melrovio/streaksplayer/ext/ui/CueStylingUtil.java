// Stand-in for the STREAKS Player SDK's ext.ui.CueStylingUtil (its media3 fork, vendor AAR): strips a cue's own
// styling when the viewer's style is to be used instead.
package jp.melrovio.streaksplayer.ext.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

import jp.melrovio.streaksplayer.model.STRCue;

public final class CueStylingUtil {
    private CueStylingUtil() {
    }

    /** The text keeps its characters and loses every span. */
    public static void removeAllEmbeddedStyling(STRCue.Builder cue) {
        if (cue.getText() != null) {
            cue.setText(cue.getText().toString());
        }
    }

    /** The text loses its size spans. */
    public static void removeEmbeddedFontSizes(STRCue.Builder cue) {
        if (!(cue.getText() instanceof Spanned)) {
            return;
        }
        SpannableString text = new SpannableString(cue.getText());
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            if (span instanceof AbsoluteSizeSpan || span instanceof RelativeSizeSpan) {
                text.removeSpan(span);
            }
        }
        cue.setText(text);
    }
}
