// Stand-in for the STREAKS Player SDK's subtitle.inner.CueRenderer (vendor AAR): a view that draws subtitle cues
// with a style and text size (sizeMode 0/1: a fraction of the view's height; 2: pixels).
package jp.melrovio.streaksplayer.subtitle.inner;

import java.util.List;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.subtitle.STRCaptionStyleCompat;

interface CueRenderer {
    void render(List<STRCue> cues, STRCaptionStyleCompat style, float textSize, int sizeMode,
            float bottomPaddingFraction, float displayInsetFraction);
}
